/*
 * Downloads a newer APK, named by an intent's URL and version code, into the wantiku folder on
 * external storage, shows its progress in a custom notification and hands the file to the system
 * installer. onStartCommand first checks for a file already in place; if it passes checkApkFile it
 * is installed straight away, and otherwise the service builds the notification and starts
 * AppUpgradeThread. The thread calls DownloadUtils.download with downloadListener, whose callbacks
 * update the shared notification fields and post DOWNLOAD_SUCCESS or DOWNLOAD_FAIL to mHandler.
 * The handler shows a toast and then installs or clears the notification. ExamApplication.isUpdate
 * is set when the thread starts and cleared in downloaded().
 */
package com.solvito.tiku.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.util.DownloadUtils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.io.File;
import java.util.Arrays;

public class UpdateService extends Service {

	private String mDownloadUrl = null;
	private int mVersionCode = 0;
	/**
	 * Fixed id, so each notify or cancel with it replaces or removes the same single notification.
	 */
	public static final int mNotificationId = 100;
	
	private NotificationManager mNotificationManager = null;
	private Notification mNotification = null;
	private PendingIntent mPendingIntent = null;
	
	private File destDir = null;
	private File destFile = null;
	
	public static final int APP_VERSION_LATEST = 0;
	public static final int APP_VERSION_OLDER = 1;
	
	private static final int DOWNLOAD_SUCCESS = 0;
	private static final int DOWNLOAD_FAIL = -1;
	
	/**
	 * Built while the service object is constructed, which Android does on the main thread, so
	 * messages sent from AppUpgradeThread or the download callbacks are handled there and the
	 * toasts and install start run on that thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_SUCCESS:
				MyToast.show(getApplicationContext(), "新版本下载成功,开始安装.", 1000);
				install(destFile);
				break;
			case DOWNLOAD_FAIL:
				MyToast.show(getApplicationContext(), "新版本下载失败，请稍后再试.", 1000);
				mNotificationManager.cancel(mNotificationId);
				break;
			}
		};
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent arrives when the system restarts the service; there is no URL or version
		// then, so nothing is started.
		if(intent == null){
			return super.onStartCommand(intent, flags, startId);
		}
		mDownloadUrl = intent.getStringExtra("downloadUrl");
		mVersionCode = intent.getIntExtra("versioncode", 0);
		// The file name joins ExamApplication.getPageName() and the version code, e.g. version 25
		// gives <name>25.apk in this folder; AppUpgradeThread builds the same path, so a file left
		// by an earlier run is found again.
		destDir = new File(Environment.getExternalStorageDirectory(),"wantiku");
		if(destDir.exists()){
			File destFile = new File(destDir.getPath()+"/"+ExamApplication.getPageName()+mVersionCode+
					".apk");
			if(destFile.exists() && destFile.isFile()){
				 // Only an archive with this app's package name and signatures is installed
				 // directly; any other existing file falls through and is downloaded over.
				 if(checkApkFile(destFile.getPath())){
					install(destFile);
					stopSelf();
					return super.onStartCommand(intent, flags, startId);
				}
			}
		}
		
		mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		mNotification = new Notification();
		mNotification.contentView = new RemoteViews(getApplication().getPackageName(), R.layout.app_upgrade_notification);
		
		Intent completingIntent = new Intent();
		completingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		completingIntent.setClass(getApplication().getApplicationContext(), UpdateService.class);
		mPendingIntent = PendingIntent.getActivity(this, R.string.app_name, completingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		mNotification.icon = com.gensee.rtlib.R.drawable.ic_launcher;
		mNotification.tickerText = "开始下载";
		mNotification.contentIntent = mPendingIntent;
		// The progress maximum is 100, matching the percent values later passed to downloading().
		mNotification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, 0, false);
		mNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "0%");
		
		// Cancelling first drops a notification left by an earlier run before the fresh one
		// showing 0% is posted.
		mNotificationManager.cancel(mNotificationId);
		mNotificationManager.notify(mNotificationId, mNotification);
		
		new AppUpgradeThread().start();
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	class AppUpgradeThread extends Thread{
		@Override
		public void run() {
			ExamApplication.isUpdate=true;
			if(destDir == null){
				destDir = new File(Environment.getExternalStorageDirectory(),"wantiku");
			}
			// mkdirs() only runs when the folder is missing; if it cannot be created, no download
			// is tried and the service just stops.
			if(destDir.exists() || destDir.mkdirs()){
				destFile = new File(destDir.getPath()+"/"+ExamApplication.getPageName()+mVersionCode+
						".apk");
				if(destFile.exists() && destFile.isFile()){ 
					if(checkApkFile(destFile.getPath())){
						install(destFile);
					} else {
						try {
							DownloadUtils.download(mDownloadUrl, destFile, false, downloadListener);
						} catch (Exception e) {
							// Exceptions from the download are reported through mHandler, so the
							// toast and the notification cancel happen on the handler's thread.
							Message msg = mHandler.obtainMessage();
							msg.what = DOWNLOAD_FAIL;
							mHandler.sendMessage(msg);
							e.printStackTrace();
						}
					}
				} else {
					try {
						DownloadUtils.download(mDownloadUrl, destFile, false, downloadListener);  
					} catch (Exception e) {
						Message msg = mHandler.obtainMessage();
						msg.what = DOWNLOAD_FAIL;
						mHandler.sendMessage(msg);
						e.printStackTrace();
					}
				}
			}
			stopSelf();
		}
	}
	
	private DownloadUtils.DownloadListener downloadListener = new DownloadUtils.DownloadListener() {
		
		@Override
		public void downloading(int progress) {
			// Reuses the single Notification object and re-notifies with the same id, so the shown
			// progress bar and text are replaced rather than stacked.
			mNotification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, progress, false);
			mNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, progress+"%");
			mNotificationManager.notify(mNotificationId, mNotification);
		}
		
		@Override
		public void downloaded() {
			mNotification.contentView.setViewVisibility(R.id.app_upgrade_progressblock, View.GONE);
			mNotification.defaults=Notification.DEFAULT_SOUND;
			mNotification.contentIntent = mPendingIntent;
			mNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "下载完成。");
			mNotificationManager.notify(mNotificationId, mNotification);
			// The downloaded file is checked the same way as a cached one before DOWNLOAD_SUCCESS
			// is posted; the install itself then runs in mHandler.
			if(destFile.exists() && destFile.isFile() ){  
				 if(checkApkFile(destFile.getPath())){
					Message msg = mHandler.obtainMessage();
					msg.what = DOWNLOAD_SUCCESS;
					mHandler.sendMessage(msg);
				}
			}
			mNotificationManager.cancel(mNotificationId);
			ExamApplication.isUpdate=false;
		}
	};
	
	public boolean checkApkFile(String apkFilePath) {
		boolean result = false;
		try {
			// getPackageArchiveInfo returns null when the file cannot be parsed as a package,
			// which counts as not valid.
			PackageInfo pInfo = getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_SIGNATURES);
			if(pInfo == null){
				result = false;
			} else {
				PackageInfo installedInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				result = getPackageName().equals(pInfo.packageName)
						&& sameSignatures(pInfo.signatures, installedInfo.signatures);
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Arrays.equals compares element by element, in order, with Signature.equals; null on either
	 * side or an unsigned archive (empty array) gives false, so two unsigned packages never match.
	 */
	private static boolean sameSignatures(Signature[] archive, Signature[] installed) {
		return archive != null && installed != null && archive.length > 0
				&& Arrays.equals(archive, installed);
	}

	public void install(File apkFile) {
		Uri uri = Uri.fromFile(apkFile);  
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A Service is not an Activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}
	
}
