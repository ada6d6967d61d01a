package com.solvito.tiku.chapter.download;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.chapter_activity.CCPlayChapterActivity;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.tiku.chapter.util.DataSetVadio;
import com.solvito.tiku.chapter.util.LocalDataOut;
import com.solvito.tiku.chapter.util.MediaUtil;
import com.solvito.tiku.chapter.util.ParamsUtil;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 下载管理的视频页：subjectId 为 -1 时是正在下载的视频，否则是这一科目下载完成的视频
 * 跟随视频下载服务的广播和 DownloadBinder 刷新进度，可暂停/开始、选择删除
 */
public class ShiPingDownloadFragment extends Fragment {
	private int mSubjectId = -1;
	private View view;
	private ListView mListView;
	private TextView mEmptyView;
	private ShiPingAdapter mAdapter;
	private List<DownloadInfo> mList = new ArrayList<DownloadInfo>();
	private Set<String> mSelectSet = new HashSet<String>();// 选中要删除的 videoId
	private boolean isEdit = false;

	private DownloadChapterService.DownloadBinder binder;
	private ServiceConnection serviceConnection;
	private DownloadReceiver receiver;

	public ShiPingDownloadFragment() {
	}

	public ShiPingDownloadFragment(int subjectId) {
		mSubjectId = subjectId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadList();
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				binder = (DownloadChapterService.DownloadBinder) service;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				binder = null;
			}
		};
		getActivity().bindService(new Intent(getActivity(), DownloadChapterService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
		receiver = new DownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("chapter.chapter.start");
		filter.addAction("com.solvito.WNKshiyeDW.tiku.chapter.folder.notifyKJlist");
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiver, filter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_chapter_download_list, null);
		mListView = (ListView) view.findViewById(R.id.download_list);
		mEmptyView = (TextView) view.findViewById(R.id.download_empty);
		mEmptyView.setText(mSubjectId == -1 ? "没有正在下载的视频" : "还没有下载完成的视频");
		mListView.setEmptyView(mEmptyView);
		mAdapter = new ShiPingAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				onItemClickDownload(mList.get(position));
			}
		});
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
		getActivity().unbindService(serviceConnection);
	}

	private void loadList() {
		mList.clear();
		for (DownloadInfo downloadInfo : DataSetVadio.getDownloadInfos()) {
			if (mSubjectId == -1) {
				if (downloadInfo.getStatus() != 400) {
					mList.add(downloadInfo);
				}
			} else if (downloadInfo.getSubjectId() == mSubjectId && downloadInfo.getStatus() == 400) {
				mList.add(downloadInfo);
			}
		}
		Set<String> selectSet = new HashSet<String>();
		for (DownloadInfo downloadInfo : mList) {
			if (mSelectSet.contains(downloadInfo.getVideoId())) {
				selectSet.add(downloadInfo.getVideoId());
			}
		}
		mSelectSet = selectSet;
	}

	private void notifyActivity() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		if (getActivity() instanceof ChapterDownloadActivity) {
			((ChapterDownloadActivity) getActivity()).refreshPauseStartViewState();
			((ChapterDownloadActivity) getActivity()).refreshSelectDelViewState();
		}
	}

	/** 重新读取下载列表(课程更新信息读到之后) */
	public void refreshShiPingAdapter() {
		loadList();
		notifyActivity();
	}

	/** 进入/退出编辑 */
	public void notifySetChangeShiPing(boolean edit) {
		isEdit = edit;
		mSelectSet.clear();
		notifyActivity();
	}

	private boolean isServiceDownloading() {
		return binder != null && !binder.isStop();
	}

	private void startService(DownloadInfo downloadInfo) {
		Intent intent = new Intent(getActivity(), DownloadChapterService.class);
		intent.putExtra("videoId", downloadInfo.getVideoId());
		getActivity().startService(intent);
	}

	/** 开始(或排队)下载一项 */
	private void startTask(DownloadInfo downloadInfo) {
		downloadInfo.setStatus(100);
		DataSetVadio.updateDownloadInfo(downloadInfo);
		if (isServiceDownloading()) {
			if (downloadInfo.getVideoId().equals(binder.getVideoId())) {
				binder.download();
			} else if (binder.getDownloadStatus() == 200) {
				ExamApplication.setVadioPriorityDownload(downloadInfo);
			} else {
				binder.cancel();
				binder.resetDowloadService();
				startService(downloadInfo);
			}
		} else {
			startService(downloadInfo);
		}
	}

	private void onItemClickDownload(DownloadInfo downloadInfo) {
		if (isEdit) {
			if (mSelectSet.contains(downloadInfo.getVideoId())) {
				mSelectSet.remove(downloadInfo.getVideoId());
			} else {
				mSelectSet.add(downloadInfo.getVideoId());
			}
			notifyActivity();
			return;
		}
		switch (downloadInfo.getStatus()) {
		case 400:
			Intent intent = new Intent(getActivity(), CCPlayChapterActivity.class);
			ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
			list.add(downloadInfo);
			intent.putParcelableArrayListExtra("CCDownloadInfoList", list);
			ExamApplication.examidchapter = downloadInfo.getSiteId();
			startActivity(intent);
			break;
		case 200:
			if (isServiceDownloading() && downloadInfo.getVideoId().equals(binder.getVideoId())) {
				binder.pause();
			}
			break;
		default:
			startTask(downloadInfo);
			break;
		}
		notifyActivity();
	}

	/** 全部开始 */
	public void notifyAllTaskDownload() {
		DataSetVadio.updateAllDownloadWait();
		if (isServiceDownloading() && binder.getDownloadStatus() == 300) {
			binder.download();
		} else if (!isServiceDownloading()) {
			for (DownloadInfo downloadInfo : DataSetVadio.getDownloadInfos()) {
				if (downloadInfo.getStatus() == 100) {
					startService(downloadInfo);
					break;
				}
			}
		}
		loadList();
		notifyActivity();
	}

	/** 全部暂停 */
	public void notifyAllTaskPause() {
		if (binder != null) {
			binder.pause();
		}
		DataSetVadio.updateAllDownloadPause();
		loadList();
		notifyActivity();
	}

	/** 删除选中的项和文件 */
	public void delSelectItem() {
		boolean cancelRunning = false;
		for (String videoId : mSelectSet) {
			if (isServiceDownloading() && videoId.equals(binder.getVideoId())) {
				binder.cancel();
				binder.resetDowloadService();
				cancelRunning = true;
			}
			DataSetVadio.removeDownloadInfo(videoId);
			MediaUtil.delVadioFile(videoId);
		}
		mSelectSet.clear();
		DataSetVadio.saveData();
		if (cancelRunning) {
			for (DownloadInfo downloadInfo : DataSetVadio.getDownloadInfos()) {
				if (downloadInfo.getStatus() == 100) {
					startService(downloadInfo);
					break;
				}
			}
		}
		getActivity().sendBroadcast(new Intent("com.solvito.WNKshiyeDW.tiku.chapter.folder.notifyKJlist"));
		loadList();
		notifyActivity();
	}

	public boolean isSlelctAll() {
		return mList.size() > 0 && mSelectSet.size() == mList.size();
	}

	public void cancelAllItem() {
		mSelectSet.clear();
		notifyActivity();
	}

	public void selectAllItem() {
		for (DownloadInfo downloadInfo : mList) {
			mSelectSet.add(downloadInfo.getVideoId());
		}
		notifyActivity();
	}

	/** 全部开始/全部暂停按钮的状态(ChapterDownloadActivity.VIEW_STATE_*) */
	public int getViewState() {
		boolean hasRunning = false, hasPause = false, hasWait = false;
		for (DownloadInfo downloadInfo : mList) {
			if (downloadInfo.getStatus() == 200) {
				hasRunning = true;
			} else if (downloadInfo.getStatus() == 300) {
				hasPause = true;
			} else if (downloadInfo.getStatus() == 100) {
				hasWait = true;
			}
		}
		if (!hasRunning && !hasPause && !hasWait) {
			return ChapterDownloadActivity.VIEW_STATE_ENABLE_ALL;
		} else if (hasPause) {
			return ChapterDownloadActivity.VIEW_STATE_ENABLE_PAUSE;
		} else if (hasRunning || isServiceDownloading()) {
			return ChapterDownloadActivity.VIEW_STATE_ENABLE_Start;
		} else {
			return ChapterDownloadActivity.VIEW_STATE_ENABLE_NULL;
		}
	}

	public int getDelNumber() {
		return mSelectSet.size();
	}

	public boolean isEmptyData() {
		return mList.isEmpty();
	}

	private class DownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("chapter.chapter.start".equals(intent.getAction()) && intent.getIntExtra("flag", 0) != 0) {
				return;// 讲义的状态
			}
			if (intent.getBooleanExtra("Downloading", false)) {// 进度
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				return;
			}
			loadList();
			notifyActivity();
		}
	}

	class ShiPingAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_chapter_download, null);
				holder = new ViewHolder();
				holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.cb_download_select);
				holder.mTvName = (ColorTextView) convertView.findViewById(R.id.tv_download_name);
				holder.mTvInfo = (TextView) convertView.findViewById(R.id.tv_download_info);
				holder.mTvState = (TextView) convertView.findViewById(R.id.tv_download_state);
				holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.pb_download);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DownloadInfo downloadInfo = mList.get(position);
			holder.mCheckBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			holder.mCheckBox.setChecked(mSelectSet.contains(downloadInfo.getVideoId()));
			holder.mTvName.setText(downloadInfo.getName());
			String size = ParamsUtil.byteToM(downloadInfo.getChapterSize() * 1024.0) + " M";
			if (downloadInfo.getStatus() == 400) {
				holder.mProgressBar.setVisibility(View.GONE);
				holder.mTvInfo.setText(size);
				holder.mTvState.setText(LocalDataOut.getInstance().hasCourerData(downloadInfo.getChapterCourseId() + "")
						? "有更新" : "");
			} else {
				int progress = downloadInfo.getProgress();
				if (downloadInfo.getStatus() == 200 && isServiceDownloading()
						&& downloadInfo.getVideoId().equals(binder.getVideoId())) {
					progress = binder.getProgress();
				}
				holder.mProgressBar.setVisibility(View.VISIBLE);
				holder.mProgressBar.setProgress(progress);
				holder.mTvInfo.setText(progress + "% / " + size);
				switch (downloadInfo.getStatus()) {
				case 200:
					holder.mTvState.setText("正在下载");
					break;
				case 300:
					holder.mTvState.setText("已暂停");
					break;
				default:
					holder.mTvState.setText("等待下载");
					break;
				}
			}
			return convertView;
		}
	}

	class ViewHolder {
		CheckBox mCheckBox;
		ColorTextView mTvName;
		TextView mTvInfo;
		TextView mTvState;
		ProgressBar mProgressBar;
	}
}
