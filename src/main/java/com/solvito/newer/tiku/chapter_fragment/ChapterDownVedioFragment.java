package com.solvito.newer.tiku.chapter_fragment;

import android.content.Intent;

import com.solvito.tiku.chapter.download.DownloadChapterService;
import com.solvito.tiku.chapter.download.DownloadInfo;
import com.solvito.tiku.chapter.util.DataSetVadio;
import com.solvito.tiku.chapter.util.ParamsUtil;
import com.solvito.tiku.info.TreeElementInfo;

/**
 * 章节课下载：选择要下载的视频，加入下载列表(等待)并启动视频下载服务
 */
public class ChapterDownVedioFragment extends ChapterDownFragment {

	@Override
	protected String getChapterType() {
		return "1";
	}

	@Override
	protected String getNoun() {
		return "视频";
	}

	@Override
	protected boolean isListItem(TreeElementInfo info) {
		return info.getIsUpload() != 0 && hasVideo(info);
	}

	@Override
	protected String getDownloadId(TreeElementInfo info) {
		return info.getVideoId();
	}

	@Override
	protected boolean hasDownloadInfo(String id) {
		return DataSetVadio.hasDownloadInfo(id);
	}

	@Override
	protected int getDownloadState(String id) {
		return DataSetVadio.getDownloadStateById(id);
	}

	@Override
	protected void addDownloadInfo(DownloadInfo downloadInfo, TreeElementInfo info) {
		downloadInfo.setChapterSize(info.getChapterSize());
		DataSetVadio.addDownloadInfo(downloadInfo);
		DataSetVadio.saveData();
	}

	@Override
	protected Intent getServiceIntent(DownloadInfo downloadInfo) {
		Intent intent = new Intent(getActivity(), DownloadChapterService.class);
		intent.putExtra("videoId", downloadInfo.getVideoId());
		return intent;
	}

	@Override
	protected String getSizeText(TreeElementInfo info) {
		return ParamsUtil.byteToM(info.getChapterSize() * 1024.0) + " M";
	}
}
