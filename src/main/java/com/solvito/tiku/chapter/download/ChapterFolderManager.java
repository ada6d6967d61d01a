/*
 * Shows chapter downloads as a list with one aggregate "正在下载" row for unfinished items and one row
 * per exam subject that has finished files, plus a disk-usage line and bar. onCreate binds views,
 * registers a broadcast receiver, builds the adapter and fills the list, then draws disk usage.
 * Each broadcast either moves the aggregate row's progress bar through mHashMap or rebuilds the
 * whole list, and then redraws disk usage. Tapping a row opens ChapterDownloadActivity for that
 * subject id. The receiver is unregistered in onDestroy.
 */
package com.solvito.tiku.chapter.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.bean.ExamSubject;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_activity.NotificationMessageActivity;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.newer.tiku.view.MyPullToRefreshListView;
import com.solvito.tiku.chapter.util.DataSetVadio;
import com.solvito.tiku.chapter.util.ParamsUtil;
import com.solvito.tiku.info.ChapterFolderInfo;
import com.solvito.tiku.util.StaticMemberUtils;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChapterFolderManager extends BaseActivity {

	private MyPullToRefreshListView chapter_folder_list;
	private ChapterFolderReceiver chapterFolderReceiver;
	private IntentFilter filter;
	private List<ChapterFolderInfo> mListChapterFolder;
	private LiveAdapter mLiveAdapter;
	private TextView mDiskSpace;
	private ProgressBar mProgressBar;
	/**
	 * Maps a subject id as a string to the ViewHolder last bound for it, with "-1" for the
	 * aggregate row. It is filled only in getView, so a row that was never drawn has no entry.
	 * Entries are never removed, and a recycled holder stays under every key it was bound to.
	 */
	private HashMap<String, ViewHolder> mHashMap;
	// Downloading---------------------------------------------------------
	private static final int Downlaoding = 0x111;
	/**
	 * State codes stored on ChapterFolderInfo: Downlaoding marks the aggregate row and Downlaoded
	 * marks the per-subject rows.
	 */
	private static final int Downlaoded = 0x222;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_folder_manager);
		// Must run before initData, which sets the adapter on chapter_folder_list and relies on
		// mHashMap existing.
		findViewbyId();
		initData();
		refreshDiskSpace();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String packageName = Utils.getPackageName();
		if ("wannengku".equalsIgnoreCase(packageName)) {
			setNotifyTag(0);
		}
	}

	private void initData() {
		String packageName = Utils.getPackageName();
		if ("wannengku".equalsIgnoreCase(packageName)) {
			// 设置右侧通知
			getbtn_right().setVisibility(View.VISIBLE);
			getbtn_right().setDrawRight(R.attr.new_wanneng_notice);
			getbtn_right().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Two nested TouristManager checks, with codes 1 and then 4. Only the inner
					// callback logs the event and opens the notification screen with request code
					// 1638.
					TouristManager.onClick(ChapterFolderManager.this,
							1, 0, false,
							new TouristManager.ClickListener() {
								@Override
								public void onClick() {
									// 判断是否是游客
									TouristManager
											.onClick(
													ChapterFolderManager.this,
													4,
													0,
													false,
													new TouristManager.ClickListener() {
														@Override
														public void onClick() {
															MobclickAgent
																	.onEvent(
																			ChapterFolderManager.this,
																			"V3_PersonalCenterNotify");
															Intent intent = new Intent(
																	ChapterFolderManager.this,
																	NotificationMessageActivity.class);
															intent.putExtra(
																	"Flag", "0");
															startActivityForResult(
																	intent,
																	1638);
															overridePendingTransition(
																	R.anim.animation_right_in,
																	R.anim.animation);
														}
													});
								}
							});
				}
			});
		}
		chapterFolderReceiver = new ChapterFolderReceiver();
		filter = new IntentFilter();
		filter.addAction("com.solvito.WNKshiyeDW.tiku.chapter.folder.notifyKJlist");
		// Registered here and unregistered in onDestroy, so broadcasts are handled only while this
		// activity exists.
		registerReceiver(chapterFolderReceiver, filter);
		mListChapterFolder = new ArrayList<ChapterFolderInfo>();
		mLiveAdapter = new LiveAdapter();
		chapter_folder_list.setAdapter(mLiveAdapter);
		notifySetDataChapterFolder();
	}

	/**
	 * 刷新数据
	 */
	private void notifySetDataChapterFolder() {
		// Refills the same list instance that LiveAdapter reads, then asks the adapter to redraw.
		mListChapterFolder.clear();
		mListChapterFolder.addAll(getChapterListChapterFolder());
		mLiveAdapter.notifyDataSetChanged();
		// The empty placeholder replaces the list whenever no row qualified.
		if (mListChapterFolder == null || mListChapterFolder.size() == 0) {
			findViewById(R.id.personal_empty).setVisibility(View.VISIBLE);
			chapter_folder_list.setVisibility(View.GONE);
		} else {
			findViewById(R.id.personal_empty).setVisibility(View.GONE);
			chapter_folder_list.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 正在下载及各科目已下载完成的章节数据
	 */
	private List<ChapterFolderInfo> getChapterListChapterFolder() {
		ChapterFolderInfo chapterFolderInfo;
		List<DownloadInfo> downloadInfos = DataSetVadio.getDownloadInfos();
		List<DownloadInfo> downloadInfos2;
		List<ChapterFolderInfo> listCache = new ArrayList<ChapterFolderInfo>();
		// When the subject list is null, nothing is built, so the screen shows empty even if
		// downloads are running.
		if (StaticMemberUtils.geSlidingMenuExamList() != null) {
			Log.v("ChapterFolder", "StaticMemberUtils.geSlidingMenuExamList().size() :: " + StaticMemberUtils.geSlidingMenuExamList().size());
			Log.v("ChapterFolder", "downloadInfos.size() :: " + downloadInfos.size());
			chapterFolderInfo = new ChapterFolderInfo();
			chapterFolderInfo.setChapterName("正在下载");
			chapterFolderInfo.setDownLoadState(Downlaoding);
			chapterFolderInfo.setSubjectId(-1);
			float chapterFolderSize = 0;
			int fileNume = 0;
			// Every download whose status is not 400 counts toward the aggregate row. The bar
			// shows the progress of the last status-200 item. Example: statuses 200, 100 and 400
			// with sizes 10, 5 and 20 give size 15 and two files.
			for (DownloadInfo downloadInfo : downloadInfos) {
				if (!(downloadInfo.getStatus() == 400)) {
					Log.v("chapterFolderSize", "downloadInfo.getChapterSize() :: " + downloadInfo.getChapterSize());
					chapterFolderSize += downloadInfo.getChapterSize();
					fileNume++;
					if (downloadInfo.getStatus() == 200) {
						chapterFolderInfo.setProgress(downloadInfo.getProgress());
					}
				}
			}
			chapterFolderInfo.setFileLeng(chapterFolderSize);
			chapterFolderInfo.setFileNume(fileNume);
			// The aggregate row appears only if at least one unfinished download exists.
			if (chapterFolderInfo.getFileNume() != 0) {
				listCache.add(chapterFolderInfo);
			}
			for (int i = 0; i < StaticMemberUtils.geSlidingMenuExamList().size(); i++) {
				ExamSubject examSubject = (ExamSubject) StaticMemberUtils.geSlidingMenuExamList().get(i);
				// This is the same list, not a copy, so every subject scans all downloads.
				downloadInfos2 = downloadInfos;
				chapterFolderInfo = getChapterInfo(downloadInfos2,examSubject);
				Log.v("ChapterFolder", "chapterFolderInfo.getFileNume() :: " + chapterFolderInfo.getFileNume());
				if (chapterFolderInfo.getFileNume() != 0) {
					listCache.add(chapterFolderInfo);
				}
			}
		}
		return listCache;
	}

	/**
	 * Sums only downloads that match the subject id and have status 400. Example: for subject 7,
	 * finished items of sizes 3 and 4 give size 7 and two files, while an unfinished subject-7
	 * item is ignored. A result with zero files is dropped by the caller.
	 */
	private ChapterFolderInfo getChapterInfo(List<DownloadInfo> downloadInfos, ExamSubject examSubject) {
		ChapterFolderInfo chapterFolderInfo;
		chapterFolderInfo = new ChapterFolderInfo();
		chapterFolderInfo.setChapterName(examSubject.getExamName());
		chapterFolderInfo.setDownLoadState(Downlaoded);
		chapterFolderInfo.setSubjectId(examSubject.getSubjectID());
		float chapterFolderSize = 0;
		int fileNume = 0;
		for (DownloadInfo downloadInfo : downloadInfos) {
			// 如果章节已经完成
			if (downloadInfo.getSubjectId() == examSubject.getSubjectID() && (downloadInfo.getStatus() == 400)) {
				
				chapterFolderSize += downloadInfo.getChapterSize();
				fileNume++;
			}
		}
		
		chapterFolderInfo.setFileLeng(chapterFolderSize);
		chapterFolderInfo.setFileNume(fileNume);
		return chapterFolderInfo;
	}

	/**
	 * 注销广播接收者
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (chapterFolderReceiver != null) {
			// The null check matters only if onCreate failed before initData assigned the
			// receiver.
			unregisterReceiver(chapterFolderReceiver);
		}
	}

	/**
	 * 接收者
	 */
	protected class ChapterFolderReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.solvito.WNKshiyeDW.tiku.chapter.folder.notifyKJlist".equals(action)) {
				// A progress tick updates only the bar cached under "-1" and skips the full
				// rebuild. If that row has not been drawn yet, the tick is lost.
				boolean downLoading = intent.getBooleanExtra("Downloading", false);
				if (downLoading) {
					ViewHolder viewHolder = mHashMap.get("-1");
					if (viewHolder != null) {
						viewHolder.mProgress.setProgress(intent.getIntExtra("Progress", 0));
					}
				} else {
					Log.v("ChapterFolder", "notifySetDataChapterFolder");
					// Any other broadcast on this action rebuilds all rows from the download data.
					notifySetDataChapterFolder();
				}
				refreshDiskSpace();
			}
		}
	}

	/**
	 * 查找ID
	 */
	private void findViewbyId() {
		chapter_folder_list = (MyPullToRefreshListView) findViewById(R.id.chapter_folder_list);
		mDiskSpace = (TextView) findViewById(R.id.disk_space);
		mProgressBar = (ProgressBar) findViewById(R.id.progress);
		setTitle("章节课下载管理");
		mHashMap = new HashMap<String, ViewHolder>();
	}

	/**
	 * 刷新磁盘空间文字和ProgressBar
	 */
	private void refreshDiskSpace() {
		long downloadSize = Utils.getDownloadSizeBySql();
		long availSdcardDir = Utils.getAvailSdcardDir();
		mDiskSpace.setText("已下载 " + Utils.blockSizeFormat(downloadSize) + " 剩余" + Utils.blockSizeFormat(availSdcardDir) + "可用");
		// Percentage of downloaded bytes over downloaded plus free bytes. Example: 50 downloaded
		// and 950 free give 5. If both are 0, the result is NaN, which fails the check below and
		// casts to 0.
		double progressSize = downloadSize * 100 / ((availSdcardDir + downloadSize) * 1.0);
		Log.v("SDcardDir", "progressSize = " + progressSize);
		// A value such as 0.3 is raised to 1 so that a small nonzero usage still shows on the bar.
		if (progressSize < 1 && progressSize > 0) {
			mProgressBar.setProgress(1);
		} else {
			mProgressBar.setProgress((int) progressSize);
		}
	}

	/**
	 * ListView的适配器
	 */
	public class LiveAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListChapterFolder == null ? 0 : mListChapterFolder.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the ChapterFolderInfo, so callers must index
			// mListChapterFolder.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
        
       @Override
	public View getView(int position, View view, ViewGroup arg2) {
                final ChapterFolderInfo chapterFolderInfo;
		ViewHolder mViewHolder;
		if (view == null) {
			view = getLayoutInflater().inflate(R.layout.live_floder_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mTvName = (ColorTextView) view
					.findViewById(R.id.live_name);
			mViewHolder.mTvSize = (TextView) view
					.findViewById(R.id.live_size);
			mViewHolder.mProgress = (ProgressBar) view
					.findViewById(R.id.live_progress);
			mViewHolder.mTvStateName = (TextView) view
					.findViewById(R.id.live_state);
			mViewHolder.mIvFloder = (ColorImageView) view
					.findViewById(R.id.iv_floder);
			view.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) view.getTag();
		}

		 chapterFolderInfo = mListChapterFolder
				.get(position);

		// Records this holder so the receiver can update its progress bar without rebinding.
		mHashMap.put(chapterFolderInfo.getSubjectId() + "", mViewHolder);

		mViewHolder.mTvName.setText(chapterFolderInfo.getChapterName());
		// The stored length is multiplied by 1024 before ParamsUtil.byteToM converts it for
		// display.
		double byteToM = ParamsUtil
				.byteToM(chapterFolderInfo.getFileLeng() * 1024.0);
		mViewHolder.mTvSize.setText(byteToM + " M");
		mViewHolder.mTvStateName
				.setText(chapterFolderInfo.getFileNume() + "个文件");
		// Subject id -1 is how the aggregate row is told apart from subject rows. It alone shows
		// the progress bar and the downloading icon.
		if (chapterFolderInfo.getSubjectId() == -1) {
			mViewHolder.mTvName.setColorResource(R.attr.new_wenzi_hong);
			mViewHolder.mProgress.setVisibility(View.VISIBLE);
			mViewHolder.mProgress.setProgress(chapterFolderInfo
					.getProgress());
			mViewHolder.mIvFloder.setImageRes(R.attr.new_vod_downing);
		} else {
			mViewHolder.mTvName.setColorResource(R.attr.new_wenzi_shen);
			// The bar is hidden explicitly because a recycled view may have shown it for the
			// aggregate row.
			mViewHolder.mProgress.setVisibility(View.GONE);
			mViewHolder.mIvFloder.setImageRes(R.attr.new_vod_down_over);
		}

		// The listener is recreated on each bind so it captures the row's current info, not the
		// info of the row the view was recycled from.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ChapterFolderManager.this,
						ChapterDownloadActivity.class);
				// The aggregate row reuses this screen's title, while subject rows pass the
				// subject name. Both pass their subject id, so -1 reaches ChapterDownloadActivity
				// for the aggregate row.
				if (chapterFolderInfo.getSubjectId() == -1) {
					intent.putExtra("TittleName", "章节课下载管理");
				} else {
					intent.putExtra("TittleName",
							chapterFolderInfo.getChapterName());
				}
				intent.putExtra("SubjectId",
						chapterFolderInfo.getSubjectId());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		return view;
	}
   }
   /**
    * Caches the row's child views in the view tag so findViewById runs only when a row is
    * inflated. The same instance is also stored in mHashMap.
    */
   class ViewHolder {
		ColorTextView mTvName;
		TextView mTvSize;
		TextView mTvStateName;
		ProgressBar mProgress;
		ColorImageView mIvFloder;
	}
}
