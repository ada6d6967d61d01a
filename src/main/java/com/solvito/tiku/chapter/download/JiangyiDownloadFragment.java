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
import com.solvito.tiku.live.vod.HandoutLookActivity;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.tiku.chapter.util.DataSetHandout;
import com.solvito.tiku.chapter.util.LocalDataOut;
import com.solvito.tiku.chapter.util.MediaUtil;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 下载管理的讲义页：subjectId 为 -1 时是正在下载的讲义，否则是这一科目下载完成的讲义
 * 跟随讲义下载服务的广播和 DownloadBinder 刷新状态，可暂停/开始、选择删除
 */
public class JiangyiDownloadFragment extends Fragment {
	private int mSubjectId = -1;
	private View view;
	private ListView mListView;
	private TextView mEmptyView;
	private JiangyiAdapter mAdapter;
	private List<DownloadInfo> mList = new ArrayList<DownloadInfo>();
	private Set<String> mSelectSet = new HashSet<String>();// 选中要删除的讲义id
	private boolean isEdit = false;

	private DownloadHandoutService.DownloadBinder binder;
	private ServiceConnection serviceConnection;
	private DownloadReceiver receiver;

	public JiangyiDownloadFragment() {
	}

	public JiangyiDownloadFragment(int subjectId) {
		mSubjectId = subjectId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadList();
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				binder = (DownloadHandoutService.DownloadBinder) service;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				binder = null;
			}
		};
		getActivity().bindService(new Intent(getActivity(), DownloadHandoutService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
		receiver = new DownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("chapter.chapter.start");
		filter.addAction("handout.service.downloaded");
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
		mEmptyView.setText(mSubjectId == -1 ? "没有正在下载的讲义" : "还没有下载完成的讲义");
		mListView.setEmptyView(mEmptyView);
		mAdapter = new JiangyiAdapter();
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
		for (DownloadInfo downloadInfo : DataSetHandout.getDownloadInfos()) {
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
			if (mSelectSet.contains(downloadInfo.getHandoutId())) {
				selectSet.add(downloadInfo.getHandoutId());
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

	/** 重新读取下载列表(讲义更新信息读到之后) */
	public void refreshJiangyiAdapter() {
		loadList();
		notifyActivity();
	}

	/** 进入/退出编辑 */
	public void notifySetChangeBianji(boolean edit) {
		isEdit = edit;
		mSelectSet.clear();
		notifyActivity();
	}

	private boolean isServiceDownloading() {
		return binder != null && !binder.isStop();
	}

	private void startService(DownloadInfo downloadInfo) {
		Intent intent = new Intent(getActivity(), DownloadHandoutService.class);
		intent.putExtra("handoutId", downloadInfo.getHandoutId());
		intent.putExtra("downloadUrl", downloadInfo.getHandoutURL());
		getActivity().startService(intent);
	}

	/** 开始(或排队)下载一项 */
	private void startTask(DownloadInfo downloadInfo) {
		downloadInfo.setStatus(100);
		DataSetHandout.updateDownloadInfo(downloadInfo);
		if (isServiceDownloading()) {
			if (downloadInfo.getHandoutId().equals(binder.getHandoutId())) {
				binder.download();
			} else if (binder.getDownloadStatus() == 200) {
				ExamApplication.setHandoutPriorityDownload(downloadInfo);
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
			if (mSelectSet.contains(downloadInfo.getHandoutId())) {
				mSelectSet.remove(downloadInfo.getHandoutId());
			} else {
				mSelectSet.add(downloadInfo.getHandoutId());
			}
			notifyActivity();
			return;
		}
		switch (downloadInfo.getStatus()) {
		case 400:
			Intent intent = new Intent(getActivity(), HandoutLookActivity.class);
			intent.putExtra("HandloutUrl", "file://" + MediaUtil.getHandoutFile(downloadInfo.getHandoutId()).getAbsolutePath());
			intent.putExtra("Tittle", downloadInfo.getName());
			startActivity(intent);
			break;
		case 200:
			if (isServiceDownloading() && downloadInfo.getHandoutId().equals(binder.getHandoutId())) {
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
		DataSetHandout.updateAllDownloadWait();
		if (isServiceDownloading() && binder.getDownloadStatus() == 300) {
			binder.download();
		} else if (!isServiceDownloading()) {
			for (DownloadInfo downloadInfo : DataSetHandout.getDownloadInfos()) {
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
		DataSetHandout.updateAllDownloadPause();
		loadList();
		notifyActivity();
	}

	/** 删除选中的项和文件 */
	public void delSelectItem() {
		boolean cancelRunning = false;
		for (String handoutId : mSelectSet) {
			if (isServiceDownloading() && handoutId.equals(binder.getHandoutId())) {
				binder.cancel();
				binder.resetDowloadService();
				cancelRunning = true;
			}
			DataSetHandout.removeDownloadInfo(handoutId);
			MediaUtil.delHandoutFile(handoutId);
		}
		mSelectSet.clear();
		DataSetHandout.saveData();
		if (cancelRunning) {
			for (DownloadInfo downloadInfo : DataSetHandout.getDownloadInfos()) {
				if (downloadInfo.getStatus() == 100) {
					startService(downloadInfo);
					break;
				}
			}
		}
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
			mSelectSet.add(downloadInfo.getHandoutId());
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
			if ("chapter.chapter.start".equals(intent.getAction()) && intent.getIntExtra("flag", 0) != 1) {
				return;// 视频的状态
			}
			loadList();
			notifyActivity();
		}
	}

	class JiangyiAdapter extends BaseAdapter {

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
			holder.mCheckBox.setChecked(mSelectSet.contains(downloadInfo.getHandoutId()));
			holder.mTvName.setText(downloadInfo.getName());
			if (downloadInfo.getStatus() == 400) {
				holder.mProgressBar.setVisibility(View.GONE);
				holder.mTvInfo.setText("");
				holder.mTvState.setText(LocalDataOut.getInstance().hasLectureData(downloadInfo.getHandoutId())
						? "有更新" : "");
			} else {
				int progress = downloadInfo.getProgress();
				if (downloadInfo.getStatus() == 200 && isServiceDownloading()
						&& downloadInfo.getHandoutId().equals(binder.getHandoutId())) {
					progress = binder.getProgress();
				}
				holder.mProgressBar.setVisibility(View.VISIBLE);
				holder.mProgressBar.setProgress(progress);
				holder.mTvInfo.setText(progress + "%");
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
