package com.solvito.tiku.chapter.download;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 章节视频/讲义的下载信息，也是播放列表、讲义列表里的一项
 * status: 100 等待 200 下载中 300 暂停 400 完成；chapterSize 单位 KB
 */
public class DownloadInfo implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	private String videoId;
	private int progress;
	private String progressText;
	private int status;
	private String name;
	private int chapterCourseId;
	private int handoutId;
	private String handoutURL;
	private int siteId;
	private float chapterSize;
	private int parentSiteId;
	private int subjectId;
	private long createTime;

	private int chapterSiteId;// 同步练习考点
	private int examSiteId;// 自选练习考点
	private int isBuyChapter;// 同步练习是否已购买
	private int chapterBuyId;// 同步练习购买id
	private List<String> chapterSiteName;
	private List<String> examSiteNameArr;

	public DownloadInfo() {
		this.status = 100;
		this.createTime = System.currentTimeMillis();
	}

	public DownloadInfo(String videoId, int chapterCourseId, int handoutId, String handoutURL, String name,
			int siteId, int parentSiteId, int subjectId) {
		this.videoId = videoId;
		this.chapterCourseId = chapterCourseId;
		this.handoutId = handoutId;
		this.handoutURL = handoutURL;
		this.name = name;
		this.siteId = siteId;
		this.parentSiteId = parentSiteId;
		this.subjectId = subjectId;
		this.status = 100;
		this.createTime = System.currentTimeMillis();
	}

	public DownloadInfo(String videoId, int progress, String progressText, int status, String name,
			int chapterCourseId, int handoutId, String handoutURL, int siteId, float size, int parentSiteId,
			int subjectId, long createTime) {
		this.videoId = videoId;
		this.progress = progress;
		this.progressText = progressText;
		this.status = status;
		this.name = name;
		this.chapterCourseId = chapterCourseId;
		this.handoutId = handoutId;
		this.handoutURL = handoutURL;
		this.siteId = siteId;
		this.chapterSize = size;
		this.parentSiteId = parentSiteId;
		this.subjectId = subjectId;
		this.createTime = createTime;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getProgressText() {
		return progressText;
	}

	public void setProgressText(String progressText) {
		this.progressText = progressText;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getChapterCourseId() {
		return chapterCourseId;
	}

	public void setChapterCourseId(int chapterCourseId) {
		this.chapterCourseId = chapterCourseId;
	}

	/** 讲义id，下载讲义时作为键 */
	public String getHandoutId() {
		return handoutId + "";
	}

	public void setHandoutId(int handoutId) {
		this.handoutId = handoutId;
	}

	public String getHandoutURL() {
		return handoutURL;
	}

	public void setHandoutURL(String handoutURL) {
		this.handoutURL = handoutURL;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public float getChapterSize() {
		return chapterSize;
	}

	public void setChapterSize(float chapterSize) {
		this.chapterSize = chapterSize;
	}

	public int getParentSiteId() {
		return parentSiteId;
	}

	public void setParentSiteId(int parentSiteId) {
		this.parentSiteId = parentSiteId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getChapterSiteId() {
		return chapterSiteId;
	}

	public void setChapterSiteId(int chapterSiteId) {
		this.chapterSiteId = chapterSiteId;
	}

	public int getExamSiteId() {
		return examSiteId;
	}

	public void setExamSiteId(int examSiteId) {
		this.examSiteId = examSiteId;
	}

	public int getIsBuyChapter() {
		return isBuyChapter;
	}

	public void setIsBuyChapter(int isBuyChapter) {
		this.isBuyChapter = isBuyChapter;
	}

	public int getChapterBuyId() {
		return chapterBuyId;
	}

	public void setChapterBuyId(int chapterBuyId) {
		this.chapterBuyId = chapterBuyId;
	}

	public List<String> getChapterSiteName() {
		return chapterSiteName;
	}

	public void setChapterSiteName(List<String> chapterSiteName) {
		this.chapterSiteName = chapterSiteName;
	}

	public List<String> getExamSiteNameArr() {
		return examSiteNameArr;
	}

	public void setExamSiteNameArr(List<String> examSiteNameArr) {
		this.examSiteNameArr = examSiteNameArr;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(videoId);
		dest.writeInt(progress);
		dest.writeString(progressText);
		dest.writeInt(status);
		dest.writeString(name);
		dest.writeInt(chapterCourseId);
		dest.writeInt(handoutId);
		dest.writeString(handoutURL);
		dest.writeInt(siteId);
		dest.writeFloat(chapterSize);
		dest.writeInt(parentSiteId);
		dest.writeInt(subjectId);
		dest.writeLong(createTime);
		dest.writeInt(chapterSiteId);
		dest.writeInt(examSiteId);
		dest.writeInt(isBuyChapter);
		dest.writeInt(chapterBuyId);
		dest.writeInt(chapterSiteName == null ? 0 : 1);
		if (chapterSiteName != null) {
			dest.writeStringList(chapterSiteName);
		}
		dest.writeInt(examSiteNameArr == null ? 0 : 1);
		if (examSiteNameArr != null) {
			dest.writeStringList(examSiteNameArr);
		}
	}

	public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
		@Override
		public DownloadInfo createFromParcel(Parcel source) {
			DownloadInfo info = new DownloadInfo(source.readString(), source.readInt(), source.readString(),
					source.readInt(), source.readString(), source.readInt(), source.readInt(), source.readString(),
					source.readInt(), source.readFloat(), source.readInt(), source.readInt(), source.readLong());
			info.chapterSiteId = source.readInt();
			info.examSiteId = source.readInt();
			info.isBuyChapter = source.readInt();
			info.chapterBuyId = source.readInt();
			if (source.readInt() != 0) {
				info.chapterSiteName = new ArrayList<String>();
				source.readStringList(info.chapterSiteName);
			}
			if (source.readInt() != 0) {
				info.examSiteNameArr = new ArrayList<String>();
				source.readStringList(info.examSiteNameArr);
			}
			return info;
		}

		@Override
		public DownloadInfo[] newArray(int size) {
			return new DownloadInfo[size];
		}
	};
}
