/*
 * Serializable bean for one chapter folder of files. It holds the subject, chapter name, file
 * count and size, plus a download state and progress value that its setters overwrite freely.
 */
package com.solvito.tiku.info;

import java.io.Serializable;

/**
 * 章节-文件夹实体类
 *
 */
public class ChapterFolderInfo implements Serializable {
	/**
	 * Fixed at 1L so that serialized folders stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	
	private int subjectId;//科目ID
	private String chapterName;//章节名称
	private int fileNume;//文件个数
	private float fileLeng;//文件大小
	private int downLoadState;//下载状态
	/**
	 * progress and downLoadState are plain ints with no range set in this class, so any bounds
	 * come from the code that updates them.
	 */
	private int progress;
	
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public int getDownLoadState() {
		return downLoadState;
	}
	public void setDownLoadState(int downLoadState) {
		this.downLoadState = downLoadState;
	}
	public int getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	public String getChapterName() {
		return chapterName;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
	public int getFileNume() {
		return fileNume;
	}
	public void setFileNume(int fileNume) {
		this.fileNume = fileNume;
	}
	public float getFileLeng() {
		return fileLeng;
	}
	public void setFileLeng(float fileLeng) {
		this.fileLeng = fileLeng;
	}
}
