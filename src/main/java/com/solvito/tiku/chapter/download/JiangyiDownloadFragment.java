package com.solvito.tiku.chapter.download;

import android.content.Intent;
import android.os.IBinder;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.live.vod.HandoutLookActivity;
import com.solvito.tiku.chapter.util.DataSetHandout;
import com.solvito.tiku.chapter.util.LocalDataOut;
import com.solvito.tiku.chapter.util.MediaUtil;

import java.util.List;

/**
 * 下载管理的讲义页：subjectId 为 -1 时是正在下载的讲义，否则是这一科目下载完成的讲义(点开阅读)，
 * 跟随讲义下载服务(DownloadHandoutService)
 */
public class JiangyiDownloadFragment extends DownloadListFragment {
	private DownloadHandoutService.DownloadBinder binder;

	public JiangyiDownloadFragment() {
	}

	public JiangyiDownloadFragment(int subjectId) {
		super(subjectId);
	}

	/** 重新读取下载列表(讲义更新信息读到之后) */
	public void refreshJiangyiAdapter() {
		refreshList();
	}

	/** 进入/退出编辑 */
	public void notifySetChangeBianji(boolean edit) {
		setEdit(edit);
	}

	@Override
	protected String getNoun() {
		return "讲义";
	}

	@Override
	protected int getFlag() {
		return 1;
	}

	@Override
	protected String getDoneAction() {
		return "handout.service.downloaded";
	}

	@Override
	protected Class<?> getServiceClass() {
		return DownloadHandoutService.class;
	}

	@Override
	protected List<DownloadInfo> getDownloadInfos() {
		return DataSetHandout.getDownloadInfos();
	}

	@Override
	protected String getId(DownloadInfo downloadInfo) {
		return downloadInfo.getHandoutId();
	}

	@Override
	protected void updateDownloadInfo(DownloadInfo downloadInfo) {
		DataSetHandout.updateDownloadInfo(downloadInfo);
	}

	@Override
	protected void removeDownloadInfo(String id) {
		DataSetHandout.removeDownloadInfo(id);
		MediaUtil.delHandoutFile(id);
	}

	@Override
	protected void saveData() {
		DataSetHandout.saveData();
	}

	@Override
	protected void updateAllDownloadWait() {
		DataSetHandout.updateAllDownloadWait();
	}

	@Override
	protected void updateAllDownloadPause() {
		DataSetHandout.updateAllDownloadPause();
	}

	@Override
	protected void setPriorityDownload(DownloadInfo downloadInfo) {
		ExamApplication.setHandoutPriorityDownload(downloadInfo);
	}

	@Override
	protected void putServiceExtras(Intent intent, DownloadInfo downloadInfo) {
		intent.putExtra("handoutId", downloadInfo.getHandoutId());
		intent.putExtra("downloadUrl", downloadInfo.getHandoutURL());
	}

	@Override
	protected void openDownloadInfo(DownloadInfo downloadInfo) {
		Intent intent = new Intent(getActivity(), HandoutLookActivity.class);
		intent.putExtra("HandloutUrl", "file://" + MediaUtil.getHandoutFile(downloadInfo.getHandoutId()).getAbsolutePath());
		intent.putExtra("Tittle", downloadInfo.getName());
		startActivity(intent);
	}

	@Override
	protected String getSizeText(DownloadInfo downloadInfo) {
		return null;
	}

	@Override
	protected boolean isUpdated(DownloadInfo downloadInfo) {
		return LocalDataOut.getInstance().hasLectureData(downloadInfo.getHandoutId());
	}

	@Override
	protected void setBinder(IBinder service) {
		binder = (DownloadHandoutService.DownloadBinder) service;
	}

	@Override
	protected boolean isServiceDownloading() {
		return binder != null && !binder.isStop();
	}

	@Override
	protected String getServiceId() {
		return binder.getHandoutId();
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
