/*
 * Bean for a shared question stem: its id, title, formatted text and a list of image strings.
 */
package com.solvito.tiku.info;

import java.util.List;

/**
 * 题干实体类
 */
public class ContextQuestionsInfo {
	private int ContextId;
	private String FormatContent;
	private String ContextTitle;
	private List<String> FormatImages;

	public String getContextTitle() {
		return ContextTitle;
	}

	public void setContextTitle(String contextTitle) {
		ContextTitle = contextTitle;
	}

	public int getContextId() {
		return ContextId;
	}

	public void setContextId(int contextId) {
		ContextId = contextId;
	}

	public String getFormatContent() {
		return FormatContent;
	}

	public void setFormatContent(String formatContent) {
		FormatContent = formatContent;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes made through it show up in
	 * this object. It is null until setFormatImages runs.
	 */
	public List<String> getFormatImages() {
		return FormatImages;
	}

	public void setFormatImages(List<String> formatImages) {
		FormatImages = formatImages;
	}

}
