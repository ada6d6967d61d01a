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

import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 下载管理的一页(视频或讲义)：subjectId 为 -1 时是正在下载的项，否则是这一科目下载完成的项。
 * 跟随下载服务的广播和它的 DownloadBinder 刷新，可暂停/开始、全部开始/暂停、选择删除(连同文件)
 */
public abstract class DownloadListFragment extends Fragment {
	private int mSubjectId = -1;
	private View view;
	private ListView mListView;
	private TextView mEmptyView;
	private DownloadAdapter mAdapter;
	private List<DownloadInfo> mList = new ArrayList<DownloadInfo>();
	private Set<String> mSelectSet = new HashSet<String>();// 选中要删除的项的 id
	private boolean isEdit = false;

	private ServiceConnection serviceConnection;
	private DownloadReceiver receiver;

	public DownloadListFragment() {
	}

	public DownloadListFragment(int subjectId) {
		mSubjectId = subjectId;
	}

	// ---- 视频或讲义：下载列表(DataSet)、下载服务 ----

	/** "视频" 或 "讲义" */
	protected abstract String getNoun();

	/** 下载服务改了状态时广播 chapter.chapter.start 的 flag：0 视频，1 讲义 */
	protected abstract int getFlag();

	/** 下载服务完成时的广播 */
	protected abstract String getDoneAction();

	protected abstract Class<?> getServiceClass();

	protected abstract List<DownloadInfo> getDownloadInfos();

	protected abstract String getId(DownloadInfo downloadInfo);

	protected abstract void updateDownloadInfo(DownloadInfo downloadInfo);

	/** 从下载列表删除，连同文件 */
	protected abstract void removeDownloadInfo(String id);

	protected abstract void saveData();

	protected abstract void updateAllDownloadWait();

	protected abstract void updateAllDownloadPause();

	/** 下载服务忙时，下一个下载这一项 */
	protected abstract void setPriorityDownload(DownloadInfo downloadInfo);

	/** 启动下载服务下载这一项 */
	protected abstract void putServiceExtras(Intent intent, DownloadInfo downloadInfo);

	/** 打开下载完成的一项 */
	protected abstract void openDownloadInfo(DownloadInfo downloadInfo);

	/** 删除之后 */
	protected void onDeleted() {
	}

	/** 大小，null 时不显示 */
	protected abstract String getSizeText(DownloadInfo downloadInfo);

	/** 下载之后课程又更新了(LocalDataOut) */
	protected abstract boolean isUpdated(DownloadInfo downloadInfo);

	// ---- 下载服务的 DownloadBinder ----

	protected abstract void setBinder(IBinder service);

	/** 服务正在下载(绑定了且没有停止) */
	protected abstract boolean isServiceDownloading();

	/** 服务下载的项的 id */
	protected abstract String getServiceId();

	protected abstract int getServiceStatus();

	protected abstract int getServiceProgress();

	protected abstract void servicePause();

	protected abstract void serviceDownload();

	/** 取消服务的下载并停止服务 */
	protected abstract void serviceCancel();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadList();
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				setBinder(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				setBinder(null);
			}
		};
		getActivity().bindService(new Intent(getActivity(), getServiceClass()), serviceConnection,
				Context.BIND_AUTO_CREATE);
		receiver = new DownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("chapter.chapter.start");
		filter.addAction(getDoneAction());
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
		mEmptyView.setText(mSubjectId == -1 ? "没有正在下载的" + getNoun() : "还没有下载完成的" + getNoun());
		mListView.setEmptyView(mEmptyView);
		mAdapter = new DownloadAdapter();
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
		for (DownloadInfo downloadInfo : getDownloadInfos()) {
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
			if (mSelectSet.contains(getId(downloadInfo))) {
				selectSet.add(getId(downloadInfo));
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
	protected void refreshList() {
		loadList();
		notifyActivity();
	}

	/** 进入/退出编辑 */
	protected void setEdit(boolean edit) {
		isEdit = edit;
		mSelectSet.clear();
		notifyActivity();
	}

	private void startService(DownloadInfo downloadInfo) {
		Intent intent = new Intent(getActivity(), getServiceClass());
		putServiceExtras(intent, downloadInfo);
		getActivity().startService(intent);
	}

	/** 开始(或排队)下载一项 */
	private void startTask(DownloadInfo downloadInfo) {
		downloadInfo.setStatus(100);
		updateDownloadInfo(downloadInfo);
		if (isServiceDownloading()) {
			if (getId(downloadInfo).equals(getServiceId())) {
				serviceDownload();
			} else if (getServiceStatus() == 200) {
				setPriorityDownload(downloadInfo);
			} else {
				serviceCancel();
				startService(downloadInfo);
			}
		} else {
			startService(downloadInfo);
		}
	}

	private void onItemClickDownload(DownloadInfo downloadInfo) {
		if (isEdit) {
			if (mSelectSet.contains(getId(downloadInfo))) {
				mSelectSet.remove(getId(downloadInfo));
			} else {
				mSelectSet.add(getId(downloadInfo));
			}
			notifyActivity();
			return;
		}
		switch (downloadInfo.getStatus()) {
		case 400:
			openDownloadInfo(downloadInfo);
			break;
		case 200:
			if (isServiceDownloading() && getId(downloadInfo).equals(getServiceId())) {
				servicePause();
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
		updateAllDownloadWait();
		if (isServiceDownloading() && getServiceStatus() == 300) {
			serviceDownload();
		} else if (!isServiceDownloading()) {
			for (DownloadInfo downloadInfo : getDownloadInfos()) {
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
		servicePause();
		updateAllDownloadPause();
		loadList();
		notifyActivity();
	}

	/** 删除选中的项和文件 */
	public void delSelectItem() {
		boolean cancelRunning = false;
		for (String id : mSelectSet) {
			if (isServiceDownloading() && id.equals(getServiceId())) {
				serviceCancel();
				cancelRunning = true;
			}
			removeDownloadInfo(id);
		}
		mSelectSet.clear();
		saveData();
		if (cancelRunning) {
			for (DownloadInfo downloadInfo : getDownloadInfos()) {
				if (downloadInfo.getStatus() == 100) {
					startService(downloadInfo);
					break;
				}
			}
		}
		onDeleted();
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
			mSelectSet.add(getId(downloadInfo));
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
			if ("chapter.chapter.start".equals(intent.getAction()) && intent.getIntExtra("flag", 0) != getFlag()) {
				return;// 另一种下载的状态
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

	class DownloadAdapter extends BaseAdapter {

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
			holder.mCheckBox.setChecked(mSelectSet.contains(getId(downloadInfo)));
			holder.mTvName.setText(downloadInfo.getName());
			String size = getSizeText(downloadInfo);
			if (downloadInfo.getStatus() == 400) {
				holder.mProgressBar.setVisibility(View.GONE);
				holder.mTvInfo.setText(size == null ? "" : size);
				holder.mTvState.setText(isUpdated(downloadInfo) ? "有更新" : "");
			} else {
				int progress = downloadInfo.getProgress();
				if (downloadInfo.getStatus() == 200 && isServiceDownloading()
						&& getId(downloadInfo).equals(getServiceId())) {
					progress = getServiceProgress();
				}
				holder.mProgressBar.setVisibility(View.VISIBLE);
				holder.mProgressBar.setProgress(progress);
				holder.mTvInfo.setText(progress + "%" + (size == null ? "" : " / " + size));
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
