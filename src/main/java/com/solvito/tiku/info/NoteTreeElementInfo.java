package com.solvito.tiku.info;

import java.util.List;

/**
 * 错题/笔记/收藏树的节点(三级考点)
 */
public class NoteTreeElementInfo {
	public int ExamSiteId;
	public String ExamSiteName;
	public int ExamParentId;
	public int SiteLevel;
	public int SubjectId;
	public int ExamFrequency;
	public int TotalQuestions;
	public int UserTotalQuestions;
	public int BuyState;
	public int IsFree;
	public int IsRemark;
	public int IsFavor;
	public int ErrorCount;

	private int position;				//在树中位置，从0开始
	private int level;					//层级
	private NoteTreeElementInfo parent;	//父节点
	private boolean isHasChild;			//是否有子节点
	private boolean isExpanded;			//是否展开
	private List<NoteTreeElementInfo> childList;//子节点list
	private boolean isLastSibling;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setParent(NoteTreeElementInfo parent) {
		this.parent = parent;
	}

	public boolean isHasChild() {
		return isHasChild;
	}

	public void setHasChild(boolean isHasChild) {
		this.isHasChild = isHasChild;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public List<NoteTreeElementInfo> getChildList() {
		return childList;
	}

	public void setChildList(List<NoteTreeElementInfo> childList) {
		this.childList = childList;
	}

	public void setLastSibling(boolean isLastSibling) {
		this.isLastSibling = isLastSibling;
	}
}
