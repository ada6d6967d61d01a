/*
 * Runs one video download at a time in a background service, started by onStartCommand with a
 * "videoId" extra and then driven by the downloader's listener callbacks. The listener turns
 * status changes into broadcasts and writes status and progress into the DataSetVadio records.
 * When status 400 arrives, it shows a finished notification and chains to the next item chosen by
 * getNextDownloadId. Progress, progress text, the current id and the stop flag are shared fields
 * that clients read through DownloadBinder, and resetDownloadService clears them between tasks.
 */
package com.solvito.tiku.chapter.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.chapter.util.DataSetVadio;
import com.solvito.tiku.chapter.util.MediaUtil;
import com.solvito.tiku.chapter.util.ParamsUtil;
import com.gensee.rtlib.R;

import java.io.File;
import java.util.List;

/**
 *         下载服务
 * 
 */
public class DownloadChapterService extends Service {

	/**
	 * Non-null only while a task is active; onStartCommand ignores new requests while it is set,
	 * so only one download runs at a time.
	 */
	private Downloader downloader;

	private int progress;// 下载进度

	private DownloadBinder binder;

	private final String TAG = "com.bokecc.sdk.mobile.demo.download.DownloadService";
	private String videoId;// 下载的视频 Id
	private String progressText;// 下载进度文字显示

	private File file;// 下载文件

	private Notification notification;
	private NotificationManager notificationManager;
	/**
	 * Stays true until a downloader is started; handleProcess ignores every callback while it is
	 * true.
	 */
	private boolean stop;
	private final int NOTIFY_ID = 10;
	/**
	 * One intent is reused for every progress broadcast; its extras are overwritten on each
	 * callback.
	 */
	private Intent chapterIntent = new Intent("com.solvito.WNKshiyeDW.tiku.chapter.folder.notifyKJlist");
	/**
	 * Starts as an empty string, so the equals call in updateDownloadInfoByStatus never runs on
	 * null before the first progress callback.
	 */
	private String videoIdHandProgress="";//最近一次回调进度的视频 Id

	/**
	 * The binder is created once per service instance, so every bind returns the same object over
	 * the same fields.
	 */
	public DownloadChapterService() {
		super();
		stop = true;
		binder = new DownloadBinder();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A request is ignored when the intent is null or a download is already running; a missing
		// id or a failed file creation also falls through to return 1, the value of START_STICKY.
		if (intent != null && downloader == null) {
			videoId = intent.getStringExtra("videoId");
			if (videoId != null) {
				file = MediaUtil.createVadioFile(videoId);
				if (file != null) {
					Log.v("DownloadChapterService", "file.path = " + file.getAbsolutePath());
					downloader = new Downloader(file, videoId, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY");
					downloader.setDownloadListener(downloadListener);
					// The notification is built before start so that progress callbacks find its
					// content view.
					setUpNotification();
					stop = false;
					downloader.start();

					// 设置下载状态
					Intent notifyIntent = new Intent("chapter.service.downloading");
					// Status 100 is broadcast for the new id so listeners learn of the task before
					// the first callback.
					notifyIntent.putExtra("status", 100);
					notifyIntent.putExtra("videoId", videoId);
					sendBroadcast(notifyIntent);

					return super.onStartCommand(intent, flags, startId);
				}
			}
		}
		return 1;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		// Swiping the app's task away cancels the running download and clears the shared fields.
		if (downloader != null) {
			downloader.cancel();
			resetDownloadService();
		}
		notificationManager.cancel(NOTIFY_ID);// 取消通知
		super.onTaskRemoved(rootIntent);
	}

	/**
	 * Builds the ongoing notification from a custom layout showing the video id. Assigning
	 * FLAG_ONGOING_EVENT replaces all builder flags, auto-cancel included, so it stays until
	 * cancelled by NOTIFY_ID.
	 */
	private void setUpNotification() {
		RemoteViews view = new RemoteViews(getPackageName(), com.solvito.wantiku.R.layout.notification_layout);
		view.setTextViewText(com.solvito.wantiku.R.id.fileName, videoId);
		Notification.Builder builder = new Notification.Builder(getApplicationContext())
				.setContentTitle("开始下载").setContent(view)
				.setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis())
				.setAutoCancel(true);
		notification = builder.getNotification();
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notificationManager.notify(NOTIFY_ID, notification);
	}

	private DownloadListener downloadListener = new DownloadListener() {

		@Override
		public void handleStatus(String videoId, int status) {
			// 更新下载列表和缓存
			Intent intent = new Intent("chapter.service.downloading");
			intent.putExtra("status", status);
			intent.putExtra("videoId", videoId);
			Log.v("DownloadChapterService", "handleStatus" + "--- status= " + status );
			// The stored record is updated before any broadcast, so receivers that reread
			// DataSetVadio see the new status.
			updateDownloadInfoByStatus(status);

			switch (status) {
			case 200:
				sendBroadcast(intent);
				break;
			case 400:
				{
					// Setting contentView to null makes later progress callbacks skip the
					// notification update. The finished notice is posted under id 1, not
					// NOTIFY_ID, so later cancel(NOTIFY_ID) calls leave it visible.
					DownloadChapterService.this.notification.flags = Notification.FLAG_AUTO_CANCEL;
					DownloadChapterService.this.notification.contentView = null;
					notificationManager.cancel(NOTIFY_ID);

					Notification.Builder builder = new Notification.Builder(getApplicationContext()); //获取Builder对象，Android3.0之后版本才可以使用
					builder.setContentTitle("下载完成"); //设置标题
					builder.setContentText("文件已下载完毕"); //设置内容
					builder.setSmallIcon(R.drawable.ic_launcher); //设置小图标
					Notification notification = builder.getNotification(); //获取了Notification对象
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE); //设置Notification消息管理器
					manager.notify(1, notification); //发出消息

					sendBroadcast(new Intent("chapter.service.downloaded"));
					sendBroadcast(new Intent("com.solvito.WNKshiyeDW.tiku.chapter.folder.notifyKJlist"));
					sendBroadcast(intent);

					// Runs after the broadcasts, because it replaces videoId and the downloader.
					StartNextTask();
					break;
				}
			default:
				break;
			}
		}

		// With no next item it stops the service through the binder; otherwise it clears the
		// shared fields and starts a new downloader on the same listener. It does not rebuild the
		// notification, so after a completion the progress callbacks skip the notification
		// updates.
		protected void StartNextTask() {
			DownloadInfo downloadInfo = getNextDownloadId();
			if (downloadInfo == null) {
				Log.v("DownloadChapterService", "无任务下载");
				binder.resetDowloadService();
				return ;
			}
			else{
				Log.v("handleProcess", "handleProcess" + "--- progress= StartNextTask" );
				resetDownloadService();

				videoId = downloadInfo.getVideoId();
				file = MediaUtil.createVadioFile(videoId);
				// By now downloader is null and stop is true, so the service stays running with no
				// task.
				if (file == null) {
					Log.v("DownloadChapterService", "无创建文件");
					return ;
				}
				Log.v("DownloadChapterService", "file.path = " + file.getAbsolutePath());
				downloader = new Downloader(file, videoId, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY");
				stop = false;
				downloader.setDownloadListener(downloadListener);
				downloader.start();
			}
		}

		@Override
		public void handleProcess(long start, long end, String videoId) {
			// 更新进度
			if (!stop) {
				Log.v("handleProcess", "handleProcess" + "--- progress= "+progress+" , -- videoIdProgress = "+videoId+" , 状态== "+DataSetVadio.getDownloadStateById(DownloadChapterService.this.videoId)+",binderID = "+binder.getVideoId());
				videoIdHandProgress = videoId;
				
				// Example: start 2,500,000 and end 10,000,000 give 0.25 × 100 = 25. With end 0 and
				// start above 0 the quotient is Infinity, which casts to Integer.MAX_VALUE and
				// fails the check below; 0/0 is NaN, which casts to 0.
				progress = (int) (((double)start / end) * 100);
				if (progress <= 100) {
					progressText = ParamsUtil.byteToM(start).concat(" M / ")
							.concat(ParamsUtil.byteToM(end).concat(" M"));
					//每10%更新一次通知栏进度
					if(progress%10 == 0 && notification.contentView != null)
					{
						// The percent is an integer, so several callbacks with the same multiple
						// of 10 each repost the notification.
						RemoteViews view = notification.contentView;
						view.setTextViewText(com.solvito.wantiku.R.id.progressRate, progress+"%");
						view.setProgressBar(com.solvito.wantiku.R.id.progress, 100,
								progress, false);
						notificationManager.notify(NOTIFY_ID, notification);
					}
					chapterIntent.putExtra("Downloading", true);
					chapterIntent.putExtra("Progress", progress);
					sendBroadcast(chapterIntent);
					
				}
			}
		}

		@Override
		public void handleException(DreamwinException exception, int status) {
			// 打印错误码和错误信息
			Log.i("Download exception", exception.getErrorCode().Value() + " : " + videoId);
			// The service is stopped and the fields are reset first, but videoId is not cleared,
			// so the failed item's record still receives the status.
			stopSelf();
			binder.resetDowloadService();
			updateDownloadInfoByStatus(status);

			Intent intent = new Intent(
					"chapter.service.downloading");
			intent.putExtra("errorCode", exception.getErrorCode().Value());
			intent.putExtra("videoId",videoId);
			sendBroadcast(intent);

			notificationManager.cancel(NOTIFY_ID);
		}

		@Override
		public void handleCancel(String videoId) {

		}

	};

	/**
	 * Leaves videoId, file and the notification alone; callers replace or cancel those themselves.
	 */
	private void resetDownloadService() {
		progress = 0;
		progressText = null;
		downloader = null;
		stop = true;
	}

	/**
	 * An in-process binder whose methods read and act on the service's fields directly.
	 */
	public class DownloadBinder extends Binder {

		public String getVideoId() {
			return videoId;
		}

		public String getHandVideoIdProgess() {
			return videoIdHandProgress;
		}
		
		public int getProgress() {
			return progress;
		}

		public void setProgress(int progress) {
			DownloadChapterService.this.progress = progress;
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
		 * A downloader at status 100 is started; at 300 it is restarted when its record was
		 * created over 5 × 60 × 60 × 1000 = 18,000,000 ms (5 hours) ago, otherwise resumed.
		 */
		public void download() {
			if (downloader != null) {
				if(downloader.getStatus() == 100)
					downloader.start();
				if(downloader.getStatus() == 300)
				{
					DownloadInfo downloadInfo = DataSetVadio.getDownloadInfo(videoId);
					
					if(System.currentTimeMillis() - downloadInfo.getCreateTime() > 5 * 60 * 60 * 1000)//下载时间超过5小时，重新下载
					{
						downloader.start();
					}else
					{
						downloader.resume();
					}
				}
			}
		}

		public void cancel() {
			if (downloader != null) {
				downloader.cancel();
				Log.v("DownloadChapterService", "downloader.cancel()");
			}
		}

		/**
		 * Returns 100 when idle, the same status that getNextDownloadId treats as waiting.
		 */
		public int getDownloadStatus() {
			return downloader == null ? 100 : downloader
					.getStatus();
		}

		/**
		 * Stops the service, removes the ongoing notification and clears the shared fields.
		 */
		public void resetDowloadService() {
			stopSelf();
			notificationManager.cancel(NOTIFY_ID);
			resetDownloadService();
		}

	}
	
	/**
	 * Writes the status, and writes progress only when the last progress callback was for the
	 * current videoId, so numbers from an earlier task are not copied over.
	 */
	private void updateDownloadInfoByStatus(int status) {
		DownloadInfo downloadInfo = DataSetVadio.getDownloadInfo(videoId);
		if (downloadInfo != null) {
			downloadInfo.setStatus(status);
			Log.v("Handler", "updateDownloadInfoByStatus" + "= "+progress+" , -- videoIdProgress = "+binder.getHandVideoIdProgess()+" , 状态== "+DataSetVadio.getDownloadStateById(DownloadChapterService.this.videoId)+",binderID = "+binder.getVideoId());
			if(binder.getHandVideoIdProgess().equals(binder.getVideoId()))
			{
				if (progress > 0) {
					downloadInfo.setProgress(progress);
				}
				if (progressText != null) {
					downloadInfo.setProgressText(progressText);
				}
			}
			DataSetVadio.updateDownloadInfo(downloadInfo);
			// saveData is called only when the activity flag is false or the status is 400; other
			// updates go through updateDownloadInfo alone.
			if(!ExamApplication.bActivityIsAction || status == 400)//程序退出 或者 下载完成
			{
				DataSetVadio.saveData();
			}
			Intent intent = new Intent("chapter.chapter.start");
			// Flag 0 marks a video update; the handout service sends flag 1 on the same action.
			intent.putExtra("flag", 0);
			sendBroadcast(intent);
		}

	}

	// 返回下一个任务
	public DownloadInfo getNextDownloadId() {

		// A priority entry set in ExamApplication wins whatever its status, and it is cleared so
		// it is used once. Otherwise the first entry in list order with status 100 is returned.
		// The result is null for a null or empty list, or when nothing matches.
		List<DownloadInfo> downloadInfos = DataSetVadio.getDownloadInfos();
		DownloadInfo PriDownload = null;
		if (downloadInfos == null)
			Log.v("DownloadChapterService", "DownloadChapterService:: null ");
		else if (downloadInfos.isEmpty()) {
			Log.v("DownloadChapterService", "DownloadChapterService:: isEmpty ");
		} else {
			DownloadInfo downloadInfo = null;
			Log.v("DownloadChapterService", "downloadInfos.size()::" + downloadInfos.size());

			if (ExamApplication.getVadioPriorityDownload() == null) {
				for (int i = 0; i < downloadInfos.size(); i++) {
					downloadInfo = downloadInfos.get(i);
					if (downloadInfo.getStatus() == 100) {
						PriDownload = downloadInfo;
						break;
					}
				}
			} else {
				PriDownload = ExamApplication.getVadioPriorityDownload();
				Log.v("DownloadedReceiver", "ExamApplication.getPriorityVideoId() = " + PriDownload.getProgress() + " , VideoId = " + PriDownload.getVideoId());
				ExamApplication.setVadioPriorityDownload(null);
			}

		}

		return PriDownload;
	}
}
