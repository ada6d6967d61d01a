/*
 * Turns an exam-site level into a tree node by adding a parent link, child list, depth, position
 * and expanded and last-sibling flags, plus lecture, video, chapter and purchase details. Callers
 * build the tree by setting parent and childList on each node themselves; nothing here keeps the
 * two in step or derives isHasChild from the child list. The class is Serializable and has its own
 * SiteLevel field that hides the inherited one.
 */
package com.solvito.tiku.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields of the superclass, which does not implement Serializable, are not written by Java
 * serialization; on reading, its no-argument constructor sets them again, so height and height0
 * come back as -1 and the rest as 0 or null.
 */
public class TreeElementInfo extends SpecialExamLevelInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * These overrides read and write this class's own SiteLevel, so code reading the public
	 * SiteLevel field through a SpecialExamLevelInfo reference sees the inherited field, which
	 * these setters never change.
	 */
	@Override
	public int getSiteLevel() {
		return SiteLevel;
	}

	@Override
	public void setSiteLevel(int siteLevel) {
		SiteLevel = siteLevel;
	}

	private int RealCoursePrice;
	// 隐藏父类的同名字段
	public  int SiteLevel;

	public int getRealCoursePrice() {
		return RealCoursePrice;
	}

	public void setRealCoursePrice(int realCoursePrice) {
		RealCoursePrice = realCoursePrice;
	}

	private int position;				//在树中位置，从0开始
	private int ChapterCourseId;
	

	public  int getChapterCourseId() {
		return ChapterCourseId;
	}

	public void setChapterCourseId(int ChapterCourseId) {
		this.ChapterCourseId = ChapterCourseId;
		
	}

	public int getPosition(){
		return position;
	}

	public void setPosition(int position){
		this.position = position;
	}

	// 是否是冲刺营级别的数据;
	private boolean isSprint;
	
	private int level;					//层级
	
	/**
	 * parent and childList hold links in both directions; when a node is serialized, its parent
	 * and children are written with it.
	 */
	private TreeElementInfo parent;	//父节点
	
	
	private boolean isHasChild;		//是否有子节点
	
	private boolean isExpanded;		//是否展开
	
	private List<TreeElementInfo> childList;//子节点list
	
	private boolean isLastSibling;
	

	
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public TreeElementInfo getParent() {
		return parent;
	}

	public void setParent(TreeElementInfo parent) {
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

	public List<TreeElementInfo> getChildList() {
		return childList;
	}

	public void setChildList(List<TreeElementInfo> childList) {
		this.childList = childList;
	}

	public boolean isLastSibling() {
		return isLastSibling;
	}

	public void setLastSibling(boolean isLastSibling) {
		this.isLastSibling = isLastSibling;
	}



	private int LectureId;
	private String LectureURL;//听课视频url
	private String VideoId;//视频id
	private int isGuide; //试听标志
	private String learncount;//课程人数
	private int IsUpload;
	private float chapterSize;//视频大小
	private int chapterSiteId;
	private int chapterExamSiteId;

	/**
	 * Both name lists are created empty here and never replaced, so their getters never return
	 * null.
	 */
	private List chapterSiteName = new ArrayList<>();

	private List examSiteNameArr = new ArrayList<>();

	private int isBuyChapter = 0;
	/**
	 * chapterBuyId starts at -1 and isBuyChapter at 0, so a node whose purchase details were never
	 * set reads as those values.
	 */
	private int chapterBuyId = -1;

	// 是否是冲刺营冲刺期的课程
	private boolean isSprintFirst;

	public boolean isSprintFirst() {
		return isSprintFirst;
	}

	public void setSprintFirst(boolean sprintFirst) {
		isSprintFirst = sprintFirst;
	}

	public boolean isSprint() {
		return isSprint;
	}

	public void setSprint(boolean sprint) {
		isSprint = sprint;
	}


	public int getIsUpload() {
		return IsUpload;
	}
	public void setIsUpload(int IsUpload) {
		this.IsUpload = IsUpload;
	}
	public String getLearncount() {
		return learncount;
	}
	public void setLearncount(String learncount) {
		this.learncount = learncount;
	}
	public float getChapterSize() {
		return chapterSize;
	}
	public void setChapterSize(float chapterSize) {
		this.chapterSize = chapterSize;
	}
	public int getIsGuide() {
		return isGuide;
	}
	public void setIsGuide(int isGuide) {
		this.isGuide = isGuide;
	}
	public String getVideoId() {
		return VideoId;
	}
	public void setVideoId(String VideoId) {
		this.VideoId = VideoId;
	}
	public String getLectureURL() {
		return LectureURL;
	}
	public void setLectureURL(String LectureURL) {
		this.LectureURL = LectureURL;
	}
	public int getLectureId() {
		return LectureId;
	}
	public void setLectureId(int LectureId) {
		this.LectureId = LectureId;
	}

	public int getChapterSiteId() {
		return chapterSiteId;
	}

	public void setChapterSiteId(int chapterSiteId) {
		this.chapterSiteId = chapterSiteId;
	}

	public int getChapterExamSiteId() {
		return chapterExamSiteId;
	}

	public void setChapterExamSiteId(int chapterExamSiteId) {
		this.chapterExamSiteId = chapterExamSiteId;
	}

	public List<String> getChapterSiteName() {
		return chapterSiteName;
	}

	/**
	 * Appends rather than replaces: calling it with ["a"] and then ["b"] leaves ["a", "b"], and
	 * passing null makes addAll throw a NullPointerException.
	 */
	public void setChapterSiteName(List<String> chapterSiteName) {
		this.chapterSiteName.addAll(chapterSiteName);
	}

	public List<String> getExamSiteNameArr() {
		return examSiteNameArr;
	}

	public void setExamSiteNameArr(List<String> examSiteNameArr) {
		this.examSiteNameArr.addAll(examSiteNameArr);
	}

	public void setIsBuyChapter(int isBuyChapter){
		this.isBuyChapter = isBuyChapter;
	}

	public int getIsBuyChapter(){
		return isBuyChapter;
	}

	public void setChapterBuyId(int chapterBuyId){
		this.chapterBuyId = chapterBuyId;
	}

	public int getChapterBuyId(){
		return chapterBuyId;
	}
}
