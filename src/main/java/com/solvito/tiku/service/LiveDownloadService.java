/*
 * Keeps recorded-video downloads running in the background and mirrors their progress into the
 * local database and to the UI. Commands arrive as broadcasts to LiveReceiver, which adds,
 * deletes, starts or stops downloads on the shared VodDownLoader. The loader reports back through
 * the OnDownloadListener callbacks, and each callback writes the new status into the matching
 * LiveVod row before calling notifyData. notifyData takes a snapshot of the loader's whole
 * download list and broadcasts it, so receivers always get the full list rather than a single
 * change.
 */
package com.solvito.tiku.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.solvito.tiku.db.DatabaseUtil;
import com.solvito.tiku.json.LiveVod;
import com.solvito.tiku.live.vod.VodDownEntity;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoadStatus;
import com.gensee.download.VodDownLoader;
import com.gensee.rtlib.ChatResource;
import com.gensee.utils.GenseeLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveDownloadService extends Service implements VodDownLoader.OnDownloadListener {
	private static final String TAG = "DownloadService";
	private VodDownLoader mVodDownLoader;
	private final static int DURTIME = 2000;
	private DatabaseUtil baseUtil;
	private String currentVodId;
	private IntentFilter filter;
	private LiveReceiver receiver;
	/**
	 * Static, so the counter keeps rising across instances of the service in the same process, and
	 * each broadcast carries the next value.
	 */
	private static int index = 0;

	protected class LiveReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			Log.v("LiveLoad", "action: " + action);
			// Add goes through download(), which turns the loader's result code into a toast.
			if ("com.solvito.WNKshiyeDW.tiku.live.vod.add".equals(action)) {
				String vodId = intent.getStringExtra("vodId");
				download(vodId);
			} else if ("com.solvito.WNKshiyeDW.tiku.live.vod.delete".equals(action)) {
				// Delete, begin and stop call the loader directly and show no result toast, then
				// broadcast the refreshed list.
				mVodDownLoader.delete(intent.getStringArrayListExtra("vodlist"));
				notifyData(1);
			} else if ("com.solvito.WNKshiyeDW.tiku.live.vod.begin".equals(action)) {
				mVodDownLoader.download(intent.getStringExtra("vodId"));
				notifyData(2);
			} else if ("com.solvito.WNKshiyeDW.tiku.live.vod.stop".equals(action)) {
				mVodDownLoader.stop(intent.getStringExtra("vodId"));
				notifyData(3);
			} else if ("com.solvito.WNKshiyeDW.tiku.live.vod.notifylist.service".equals(action)) {
				notifyData(4);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		baseUtil = new DatabaseUtil(this);
		ChatResource.initChatResource(this);
		// Registers this service as the listener for every download callback below.
		mVodDownLoader = VodDownLoader.instance(this, this, null);
		// Lets the loader move on to the next queued item once one finishes.
		mVodDownLoader.setAutoDownloadNext(true);
		List<VodDownLoadEntity> downloadList = mVodDownLoader.getDownloadList();
		for (int i = 0; i < downloadList.size(); i++) {
			// Restarts entries left started, begun, waiting or denied, so interrupted downloads
			// resume when the service is created again; entries in any other status stay as they
			// are.
			if (downloadList.get(i).getnStatus() == VodDownLoadStatus.START.getStatus()
					|| downloadList.get(i).getnStatus() == VodDownLoadStatus.BEGIN.getStatus()
					|| downloadList.get(i).getnStatus() == VodDownLoadStatus.WAIT.getStatus()
					|| downloadList.get(i).getnStatus() == VodDownLoadStatus.DENY.getStatus()) {
				mVodDownLoader.download(downloadList.get(i).getDownLoadId());
			}
		}
		receiver = new LiveReceiver();
		filter = new IntentFilter();
		filter.addAction("com.solvito.WNKshiyeDW.tiku.live.vod.add");
		filter.addAction("com.solvito.WNKshiyeDW.tiku.live.vod.delete");
		filter.addAction("com.solvito.WNKshiyeDW.tiku.live.vod.begin");
		filter.addAction("com.solvito.WNKshiyeDW.tiku.live.vod.stop");
		filter.addAction("com.solvito.WNKshiyeDW.tiku.live.vod.notifylist.service");
		// From API 33 a receiver registered at runtime must declare whether it is exported, and
		// RECEIVER_NOT_EXPORTED limits these actions to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onDLFinish(String downLoadId, String localPath) {
		// Each callback expects a LiveVod row for the download id, because the query result is
		// used without a null check.
		LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
		// Statuses are stored as strings, so the numeric enum status is concatenated with ""
		// before saving.
		vodBean.status = (VodDownLoadStatus.FINISH.getStatus()) + "";
		vodBean.localPath = localPath;
		baseUtil.UpdateVodId(vodBean, downLoadId);
		notifyData(5);
		Log.v("LiveLoad", "vodBean.status -- " + vodBean.status + ", localPath= " + localPath);
	}

	@Override
	public void onDLPosition(String downLoadId, int percent) {
		notifyData(6);
	}

	@Override
	public void onDLPrepare(String downLoadId) {
		GenseeLog.i(TAG, "onDLPrepare downLoadId = " + downLoadId);
		// Remembers the download now being prepared.
		currentVodId = downLoadId;
		LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
		// Stores the literal status 100 rather than a VodDownLoadStatus value.
		vodBean.status = 100 + "";
		baseUtil.UpdateVodId(vodBean, downLoadId);
		notifyData(7);
	}

	@Override
	public void onDLStart(String downLoadId) {
		GenseeLog.i(TAG, "onDLStart downLoadId = " + downLoadId);
		LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
		vodBean.status = (VodDownLoadStatus.START.getStatus()) + "";
		baseUtil.UpdateVodId(vodBean, downLoadId);
		notifyData(8);
	}

	@Override
	public void onDLStop(String downLoadId) {
		LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
		// Only rows with a non-empty status are marked stopped and broadcast.
		if ("".equals(vodBean.status)) {
		} else {
			vodBean.status = (VodDownLoadStatus.STOP.getStatus()) + "";
			baseUtil.UpdateVodId(vodBean, downLoadId);
			notifyData(9);
		}
	}

	@Override
	public void onDLError(String downLoadId, int errorCode) {
		LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
		vodBean.status = (VodDownLoadStatus.FAILED.getStatus()) + "";
		baseUtil.UpdateVodId(vodBean, downLoadId);
		notifyData(10);
	}

	@Override
	public void onDestroy() {
		// Unregisters first, so no command reaches the receiver after the loader is released and
		// set to null.
		unregisterReceiver(receiver);
		mVodDownLoader.release();
		mVodDownLoader = null;
		super.onDestroy();
	}

	private void download(String vodId) {

		// Turned on again for every add, so queued items continue in turn.
		mVodDownLoader.setAutoDownloadNext(true);

		// Serialises add requests on the service instance.
		synchronized (this) {
			int ret = mVodDownLoader.download(vodId);
			// Codes 1, 3, 4, 5 and 6 show a message: already in the queue, SD card problem, target
			// missing, empty argument and empty download address. Any other code shows nothing.
			switch (ret) {
			case 1:
				Toast.makeText(this, "录制件已在下载队列中", DURTIME).show();
				break;
			case 3:
				Toast.makeText(this, "SD卡异常", DURTIME).show();
				break;
			case 4:
				Toast.makeText(this, "目标不存在", DURTIME).show();
				break;
			case 5:
				Toast.makeText(this, "传入参数为空", DURTIME).show();
				break;
			case 6:
				Toast.makeText(this, "下载地址为空", DURTIME).show();
				break;
			default:
				break;
			}
		}
	}

	private void notifyData(int tag) {

		List<VodDownLoadEntity> downloadList = mVodDownLoader.getDownloadList();
		List<VodDownEntity> downlist = new ArrayList<VodDownEntity>();
		// Tag 5 comes from onDLFinish and only adds logging of the list size and each item's
		// nickname.
		if (tag == 5) {
			Log.v("LiveLoad", "downloadList : " + downloadList.size());
			for (int i = 0; i < downloadList.size(); i++) {
				Log.v("LiveLoadDownload", "downloadList : " + downloadList.get(i).getNickName());
			}
		}
		// Copies the status, subject, percent, id and length of each loader entry into a
		// VodDownEntity, giving one entity per entry in the same order.
		for (int i = 0; i < downloadList.size(); i++) {
			VodDownEntity entity = new VodDownEntity();
			entity.getnStatus = downloadList.get(i).getnStatus();
			entity.getVodSubject = downloadList.get(i).getVodSubject();
			entity.getnPercent = downloadList.get(i).getnPercent();
			entity.getDownloadId = downloadList.get(i).getDownLoadId();
			entity.getnLength = downloadList.get(i).getnLength();
			downlist.add(entity);
		}
		Intent intent = new Intent("com.solvito.WNKshiyeDW.tiku.live.vod.notifyWTKlist");
		// The ArrayList is put in as a Serializable extra, so each VodDownEntity is serialized
		// along with the list.
		intent.putExtra("vodentity", (Serializable) downlist);
		intent.putExtra("index", index++);
		this.sendBroadcast(intent);
	}
}
