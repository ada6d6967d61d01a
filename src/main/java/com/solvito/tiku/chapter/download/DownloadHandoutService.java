/*
 * Downloads handout files from a URL, one at a time, using DownloaderHandout in a background
 * service with no notifications. onStartCommand needs "handoutId" and "downloadUrl" extras. The
 * listener updates DataSetHandout records and broadcasts on "handout.service.*" actions. On
 * completion or an exception it calls StartNextTask, which takes the priority item from
 * ExamApplication or the first waiting one. The shared fields are exposed through DownloadBinder
 * and cleared by resetDownloadService.
 */
package com.solvito.tiku.chapter.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.chapter.util.DataSetHandout;
import com.solvito.tiku.chapter.util.MediaUtil;
import com.solvito.tiku.chapter.util.ParamsUtil;

import java.io.File;
import java.util.List;

/**
 *         下载服务
 * 
 */
public class DownloadHandoutService extends Service {

	/**
	 * Non-null only while a task is active; onStartCommand returns early while it is set.
	 */
	private DownloaderHandout downloader;

	private int progress;// 下载进度

	private DownloadBinder binder;

	private final String TAG = "com.solvito.tiku.chapter.download.DownloadHandoutService";
	private String handoutId;
	private String progressText;// 下载进度文字显示

	private File file;// 下载文件

	/**
	 * handleProcess ignores callbacks while this is true.
	 */
	private boolean stop;

	private String downloadUrl;

	public DownloadHandoutService() {
		super();
		stop = true;
		binder = new DownloadBinder();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void resetDownloadService() {
		progress = 0;
		progressText = null;
		downloader = null;
		stop = true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			Log.i(TAG, "intent is null.");
			return 1;
		}
		if (downloader != null) {
			Log.i(TAG, "downloader exists.");
			return 1;
		}
		if(binder.getDownloadStatus() == 200){
			Log.i(TAG, "downloader Downloading.");
			return 1;
		}

		// Both extras are required; if either is missing the method returns 1 without starting
		// anything.
		handoutId = intent.getStringExtra("handoutId");
		downloadUrl = intent.getStringExtra("downloadUrl");
		if (handoutId == null) {
			Log.i(TAG, "handoutId is null");
			return 1;
		}
		if (downloadUrl == null) {
			Log.i(TAG, "downloadUrl is null");
			return 1;
		}
		file = MediaUtil.createHandoutFile(handoutId);

		if (file == null) {
			Log.i(TAG, "File is null");
			return 1;
		}

		Log.v("DownloadHandoutService", "file.path = " + file.getAbsolutePath()
				+ " ," + "downloadUrl = " + downloadUrl);

		downloader = new DownloaderHandout(file, downloadUrl, handoutId);
		downloader.setDownloadListener(downloadListener);
		stop = false;
		downloader.start();

		return super.onStartCommand(intent, flags, startId);
	}

	private DownloaderHandout.DownloadListener downloadListener = new DownloaderHandout.DownloadListener() {

		@Override
		public void handleStatus(String handoutId, int status) {
			// 更新下载列表和缓存
			Intent intent = new Intent(
					"handout.service.downloading");
			intent.putExtra("status", status);
			intent.putExtra("videoId", handoutId);
			Log.v("DownloadHandoutService", "handleStatus" + "--- status= " + status );
			// The record is updated before any broadcast, as in the chapter service.
			updateDownloadInfoByStatus(status);

			switch (status) {
			case 200:
				sendBroadcast(intent);
				Log.i(TAG, "download");
				break;
			case 300:
				Log.i(TAG, "pause");
				break;
			// Completion sends the downloaded broadcast, then the status broadcast, then starts
			// the next task.
			case 400:
				//下载完成时发送广播
				sendBroadcast(new Intent("handout.service.downloaded"));
				sendBroadcast(intent);
				StartNextTask();
				Log.i(TAG, "download finished.");
				break;
			default:
				break;
			}
		}

		@Override
		public void handleProcess(long start, long end, String handoutId) {
			// 更新进度
			if (!stop) {
				// Progress is only stored in fields here; clients poll it through the binder, and
				// it reaches the record at the next status change. Example: 512,000 of 2,048,000
				// bytes gives 25.
				progress = (int) (((double) start / end) * 100);
				if (progress <= 100) {
					progressText = ParamsUtil.byteToKb(start).concat(" K / ")
							.concat(ParamsUtil.byteToKb(end).concat(" K"));
				}
				
				Log.v("handleProcess","start = " + start + ",end = " + end +",progress = "+progress+",progressText = "+progressText);
			}
		}

		// The status broadcast carries no id. A failure moves on to the next task instead of
		// stopping the service, as the chapter service does.
		@Override
		public void handleException(Exception exception, int status) {
			// 打印错误信息
			Log.i("DownloadHandoutService",
					exception.toString()+" : "+DownloadHandoutService.this.handoutId);
			Intent intent = new Intent(
					"handout.service.downloading");
			intent.putExtra("status", status);
			sendBroadcast(intent);
			
			updateDownloadInfoByStatus(status);
			
			StartNextTask();
		}

		@Override
		public void handleCancel(String handoutId) {
			Log.i(TAG, "cancle download, videoId: " + handoutId);
		}

	};

	public class DownloadBinder extends Binder {

		public String getDownloadUrl() {
			return downloadUrl;
		}

		public String getHandoutId() {
			return handoutId;
		}

		public int getProgress() {
			return progress;
		}

		public String getProgressText() {
			return progressText;
		}

		public boolean isStop() {
			return stop;
		}

		public void pause() {
			if (downloader != null) {
				downloader.pause();
			}
		}

		/**
		 * Always calls start; there is no resume branch as in the chapter binder.
		 */
		public void download() {
			if (downloader != null) {
				downloader.start();
			}
		}

		public void cancel() {
			if (downloader != null) {
				downloader.cancel();
			}
		}

		/**
		 * 获取下载任务的下载状态。
		 */
		public int getDownloadStatus() {
			return downloader == null ? 100 : downloader
					.getStatus();
		}

		/**
		 * 停止服务并初始化DownloadService实例中的变量。
		 */
		public void resetDowloadService() {
			// No notification is used here, so stopping and clearing the fields is all that is
			// needed.
			stopSelf();
			resetDownloadService();
		}

	}

	/**
	 * Progress is written without checking which id it came from. saveData runs only when the
	 * activity flag is false, and the broadcast uses flag 1.
	 */
	protected void updateDownloadInfoByStatus(int status) {
		DownloadInfo downloadInfo = DataSetHandout
				.getDownloadInfo(handoutId);
		if (downloadInfo != null) {
			downloadInfo.setStatus(status);
			if (progress > 0)
				downloadInfo.setProgress(progress);
			if (progressText != null)
				downloadInfo.setProgressText(progressText);
			DataSetHandout.updateDownloadInfo(downloadInfo);
			if(!ExamApplication.bActivityIsAction)//程序退出
			{
				DataSetHandout.saveData();
			}

			Intent intent = new Intent("chapter.chapter.start");
			intent.putExtra("flag", 1);
			sendBroadcast(intent);
		}

	}

	protected void StartNextTask() {
		DownloadInfo downloadInfo = getNextDownloadId();
		if (downloadInfo == null) {
			Log.v("DownloadHandoutService", "无任务下载");
			binder.resetDowloadService();
			return;
		}
		// The fields are cleared before handoutId and downloadUrl are replaced from the chosen
		// record.
		resetDownloadService();
		
		
		Log.v("DownloadHandoutService", "downlaod ：：" + downloadInfo.getHandoutId());
		handoutId = downloadInfo.getHandoutId();
		downloadUrl = downloadInfo.getHandoutURL();
		file = MediaUtil.createHandoutFile(handoutId);

		// The service stays running with no downloader when the file cannot be created.
		if (file == null) {
			Log.v("DownloadHandoutService", "无创建文件");
			return;
		}

		Log.v("DownloadHandoutService", "file.path = " + file.getAbsolutePath());

		downloader = new DownloaderHandout(file, downloadUrl, handoutId);
		downloader.setDownloadListener(downloadListener);
		stop = false;
		downloader.start();
	}

	// 返回下一个任务
	private DownloadInfo getNextDownloadId() {

		// Follows the same choice as the chapter service, using the handout priority slot, which
		// is cleared after one use.
		List<DownloadInfo> downloadInfos = DataSetHandout.getDownloadInfos();
		DownloadInfo PriDownload = null;
		if (downloadInfos != null && !downloadInfos.isEmpty()) {
			DownloadInfo downloadInfo = null;

			if (ExamApplication.getHandoutPriorityDownload() == null) {
				for (int i = 0; i < downloadInfos.size(); i++) {
					downloadInfo = downloadInfos.get(i);
					if (downloadInfo.getStatus() == 100) {
						PriDownload = downloadInfo;
						break;
					}
				}
			} else {
				PriDownload = ExamApplication.getHandoutPriorityDownload();
				Log.v("DownloadedHandoutService", "getHandoutPriorityDownload() = "
						+ ExamApplication.getHandoutPriorityDownload());
				ExamApplication.setHandoutPriorityDownload(null);
			}

		}

		return PriDownload;
	}

}
