package com.solvito.tiku.chapter.download;

import android.content.Intent;
import android.os.IBinder;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.chapter_activity.CCPlayChapterActivity;
import com.solvito.tiku.chapter.util.DataSetVadio;
import com.solvito.tiku.chapter.util.LocalDataOut;
import com.solvito.tiku.chapter.util.MediaUtil;
import com.solvito.tiku.chapter.util.ParamsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理的视频页：subjectId 为 -1 时是正在下载的视频，否则是这一科目下载完成的视频(点开播放)，
 * 跟随视频下载服务(DownloadChapterService)
 */
public class ShiPingDownloadFragment extends DownloadListFragment {
	private DownloadChapterService.DownloadBinder binder;

	public ShiPingDownloadFragment() {
	}

	public ShiPingDownloadFragment(int subjectId) {
		super(subjectId);
	}

	/** 重新读取下载列表(课程更新信息读到之后) */
	public void refreshShiPingAdapter() {
		refreshList();
	}

	/** 进入/退出编辑 */
	public void notifySetChangeShiPing(boolean edit) {
		setEdit(edit);
	}

	@Override
	protected String getNoun() {
		return "视频";
	}

	@Override
	protected int getFlag() {
		return 0;
	}

	@Override
	protected String getDoneAction() {
		return "com.solvito.WNKshiyeDW.tiku.chapter.folder.notifyKJlist";
	}

	@Override
	protected Class<?> getServiceClass() {
		return DownloadChapterService.class;
	}

	@Override
	protected List<DownloadInfo> getDownloadInfos() {
		return DataSetVadio.getDownloadInfos();
	}

	@Override
	protected String getId(DownloadInfo downloadInfo) {
		return downloadInfo.getVideoId();
	}

	@Override
	protected void updateDownloadInfo(DownloadInfo downloadInfo) {
		DataSetVadio.updateDownloadInfo(downloadInfo);
	}

	@Override
	protected void removeDownloadInfo(String id) {
		DataSetVadio.removeDownloadInfo(id);
		MediaUtil.delVadioFile(id);
	}

	@Override
	protected void saveData() {
		DataSetVadio.saveData();
	}

	@Override
	protected void updateAllDownloadWait() {
		DataSetVadio.updateAllDownloadWait();
	}

	@Override
	protected void updateAllDownloadPause() {
		DataSetVadio.updateAllDownloadPause();
	}

	@Override
	protected void setPriorityDownload(DownloadInfo downloadInfo) {
		ExamApplication.setVadioPriorityDownload(downloadInfo);
	}

	@Override
	protected void putServiceExtras(Intent intent, DownloadInfo downloadInfo) {
		intent.putExtra("videoId", downloadInfo.getVideoId());
	}

	@Override
	protected void openDownloadInfo(DownloadInfo downloadInfo) {
		Intent intent = new Intent(getActivity(), CCPlayChapterActivity.class);
		ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
		list.add(downloadInfo);
		intent.putParcelableArrayListExtra("CCDownloadInfoList", list);
		ExamApplication.examidchapter = downloadInfo.getSiteId();
		startActivity(intent);
	}

	/** 文件夹页(ChapterFolderManager)也要刷新 */
	@Override
	protected void onDeleted() {
		getActivity().sendBroadcast(new Intent("com.solvito.WNKshiyeDW.tiku.chapter.folder.notifyKJlist"));
	}

	@Override
	protected String getSizeText(DownloadInfo downloadInfo) {
		return ParamsUtil.byteToM(downloadInfo.getChapterSize() * 1024.0) + " M";
	}

	@Override
	protected boolean isUpdated(DownloadInfo downloadInfo) {
		return LocalDataOut.getInstance().hasCourerData(downloadInfo.getChapterCourseId() + "");
	}

	@Override
	protected void setBinder(IBinder service) {
		binder = (DownloadChapterService.DownloadBinder) service;
	}

	@Override
	protected boolean isServiceDownloading() {
		return binder != null && !binder.isStop();
	}

	@Override
	protected String getServiceId() {
		return binder.getVideoId();
	}

	@Override
	protected int getServiceStatus() {
		return binder.getDownloadStatus();
	}

	@Override
	protected int getServiceProgress() {
		return binder.getProgress();
	}

	@Override
	protected void servicePause() {
		if (binder != null) {
			binder.pause();
		}
	}

	@Override
	protected void serviceDownload() {
		binder.download();
	}

	@Override
	protected void serviceCancel() {
		binder.cancel();
		binder.resetDowloadService();
	}
}
