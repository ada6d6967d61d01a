package com.solvito.newer.tiku.chapter_fragment;

import android.content.Intent;

import com.solvito.tiku.chapter.download.DownloadHandoutService;
import com.solvito.tiku.chapter.download.DownloadInfo;
import com.solvito.tiku.chapter.util.DataSetHandout;
import com.solvito.tiku.info.TreeElementInfo;

/**
 * 章节课下载：选择要下载的讲义，加入下载列表(等待)并启动讲义下载服务
 */
public class ChapterDownHandoutFragment extends ChapterDownFragment {

	@Override
	protected String getChapterType() {
		return "2";
	}

	@Override
	protected String getNoun() {
		return "讲义";
	}

	@Override
	protected boolean isListItem(TreeElementInfo info) {
		return info.getIsUpload() != 0 && info.getLectureURL() != null && !info.getLectureURL().equals("")
				&& !info.getLectureURL().equals("-1") && !info.getLectureURL().equals("null");
	}

	@Override
	protected String getDownloadId(TreeElementInfo info) {
		return info.getLectureId() + "";
	}

	@Override
	protected boolean hasDownloadInfo(String id) {
		return DataSetHandout.hasDownloadInfo(id);
	}

	@Override
	protected int getDownloadState(String id) {
		return DataSetHandout.getDownloadStateById(id);
	}

	@Override
	protected void addDownloadInfo(DownloadInfo downloadInfo, TreeElementInfo info) {
		DataSetHandout.addDownloadInfo(downloadInfo);
		DataSetHandout.saveData();
	}

	@Override
	protected Intent getServiceIntent(DownloadInfo downloadInfo) {
		Intent intent = new Intent(getActivity(), DownloadHandoutService.class);
		intent.putExtra("handoutId", downloadInfo.getHandoutId());
		intent.putExtra("downloadUrl", downloadInfo.getHandoutURL());
		return intent;
	}

	@Override
	protected String getSizeText(TreeElementInfo info) {
		return null;
	}
}
