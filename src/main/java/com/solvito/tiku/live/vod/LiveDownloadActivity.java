/*
 * Shows video downloads in one of two modes: unfinished ones when the intent id is "-1", or
 * finished ones belonging to one parent id. The list arrives by broadcast: initData registers
 * LiveReceiver and then broadcasts a request, and each reply goes through notifyData. notifyData
 * filters the entities against the local database and redraws. Each row reads its status, size and
 * path from DatabaseUtil by download id, and each row action is sent back as a begin, stop or
 * delete broadcast. The right title button toggles an edit mode in which each entity's bChecked
 * flag drives select-all and delete.
 */
package com.solvito.tiku.live.vod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.view.MyPullToRefreshListView;
import com.solvito.tiku.db.DatabaseUtil;
import com.solvito.tiku.json.LiveVod;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.gensee.download.VodDownLoadStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LiveDownloadActivity extends BaseActivity implements
		View.OnClickListener{
	private MyPullToRefreshListView mPullToRefreshListView;
	/**
	 * Rows currently displayed, rebuilt by each notifyData call; each entity's bChecked flag is
	 * the edit-mode selection.
	 */
	private List<VodDownEntity> list = new ArrayList<VodDownEntity>();
	private LayoutInflater inflater;
	private LiveAdapter liveAdapter = null;
	private DatabaseUtil baseUtil;
	private LiveReceiver receiver;
	private IntentFilter filter;
	private String siteid;
	private String parentName = "";
	private TextView mDiskSpace;
	private ProgressBar mProgressBar;
	private ColorButton mBtnAllSelect;
	private ColorButton mBtnAllDel;
	/**
	 * True while edit mode is on; getView reads it to show the checkbox in place of the state
	 * button.
	 */
	private boolean bBianji;
	private TextView mTvDownloadNumber;
	private LinearLayout mLinControl;// 控制全选和删除部分

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_live_download);
		baseUtil = new DatabaseUtil(getApplicationContext());
		siteid = getIntent().getStringExtra("id");
		// "-1" selects the unfinished-download list with a fixed title; any other value is a
		// parent id whose name is looked up in the database.
		if (siteid.equals("-1")) {
			parentName = "正在下载";
		} else {
			parentName = baseUtil.queryById(siteid);
		}
		// parentName must already be set here, because this step calls setTitle with it.
		findViewById();
		initView();
		// Registers the receiver and requests the list, so rows only appear once a reply broadcast
		// arrives.
		initData();
		refreshDiskSpace();
	}
	
	/**
	 * A no-argument overload that is distinct from Activity.findViewById(int); it binds the views
	 * and configures the title bar.
	 */
	private void findViewById(){
		mBtnAllSelect = (ColorButton) findViewById(R.id.btn_all_select);
		mBtnAllDel = (ColorButton) findViewById(R.id.btn_all_del);
		mTvDownloadNumber = (TextView) findViewById(R.id.tv_download_number);
		mDiskSpace = (ColorTextView) findViewById(R.id.disk_space);
		mProgressBar=(ProgressBar) findViewById(R.id.progress);
		mLinControl = (LinearLayout) findViewById(R.id.lin_control);
		getbtn_right().setVisibility(View.VISIBLE);
		getbtn_right().setText("编辑");
		getbtn_right().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickBianJi();
			}
		});
		setTitle(parentName);
		mPullToRefreshListView = (MyPullToRefreshListView) findViewById(R.id.list);
		// Pull-to-refresh is turned off, so the list changes only through received broadcasts.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		inflater = getLayoutInflater();
	}

	/**
	 * Caches one row's child views on the row through setTag, so recycled rows skip repeated
	 * lookups.
	 */
	class ViewHolder {
		TextView mTvName, mTvSize,mTvStateName;
		ColorTextView mTvState;
		ProgressBar mProgress;
		public LinearLayout mLinear;
		ColorImageView imCheckSelect;
	}

	/**
	 * Reads the activity's list field directly; getItem returns the position, not the entity.
	 */
	public class LiveAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.live_downing_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.mTvName = (TextView) convertView
						.findViewById(R.id.live_name);
				viewHolder.mTvSize = (TextView) convertView
						.findViewById(R.id.live_size);
				viewHolder.mTvState = (ColorTextView) convertView
						.findViewById(R.id.live_btn_state);
				viewHolder.mProgress = (ProgressBar) convertView
						.findViewById(R.id.live_progress);
				viewHolder.mLinear = (LinearLayout) convertView.findViewById(R.id.fram_control);
				viewHolder.imCheckSelect = (ColorImageView) convertView
						.findViewById(R.id.im_check_select);
				viewHolder.mTvStateName = (TextView) convertView.findViewById(R.id.live_state); 
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final VodDownEntity liveVodBean = list.get(position);
			viewHolder.mTvName.setText(liveVodBean.getVodSubject);
			// Downloaded bytes are the stored total times the percent divided by 100, multiplying
			// first to keep integer precision. For example, a total of 10485760 at 50 percent
			// gives 5242880, shown as "5M/10M".
			viewHolder.mTvSize.setText(getSize(Long
					.parseLong(baseUtil.queryByVodId(liveVodBean.getDownloadId).size)
					* liveVodBean.getnPercent/ 100)
					+ "/"
					+ getSize(Long
							.parseLong(baseUtil.queryByVodId(liveVodBean.getDownloadId).size)));
			// Re-shown on every bind because a recycled row may have hidden it in the finished
			// state.
			viewHolder.mProgress.setVisibility(View.VISIBLE);
			viewHolder.mProgress.setProgress(liveVodBean.getnPercent);
			if(bBianji){
				viewHolder.imCheckSelect.setVisibility(View.VISIBLE);
				viewHolder.mTvState.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.imCheckSelect.setVisibility(View.GONE);
				viewHolder.mTvState.setVisibility(View.VISIBLE);
			}
			if(liveVodBean.bChecked){
				viewHolder.imCheckSelect.setImageRes(R.attr.download_checkbox_on);
			}else{
				viewHolder.imCheckSelect.setImageRes(R.attr.download_checkbox_off);
			}
			// The listener is rebound on every bind, so it always toggles the entity now shown in
			// this row.
			viewHolder.imCheckSelect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					liveVodBean.bChecked=!liveVodBean.bChecked;
					notifyDataSetChanged();
					refreshSelectDelViewState();
				}
			});
			// Status and path come from the database record, not from the entity's getnStatus; an
			// empty status means not downloaded.
			final String liveVodId = liveVodBean.getDownloadId;
			final String statusText = baseUtil.queryByVodId(liveVodId).status;
			final String localPath = baseUtil.queryByVodId(liveVodId).localPath;
			if ("".equals(statusText)) {
				viewHolder.mTvState.setText("");
				viewHolder.mTvState.setDrawRight(R.attr.chapter_download);
				viewHolder.mTvStateName.setText("未下载");
			} else {
				int getnStatus = Integer.parseInt(statusText);
				if (getnStatus == VodDownLoadStatus.FINISH.getStatus()) {
					viewHolder.mTvState
							.setDrawRight(R.attr.chapter_play_local);
					viewHolder.mTvStateName.setText("已下载");
					viewHolder.mProgress.setVisibility(View.GONE);
				} else if (getnStatus == VodDownLoadStatus.FAILED.getStatus()
						|| getnStatus == VodDownLoadStatus.STOP.getStatus()
						|| getnStatus == VodDownLoadStatus.DENY.getStatus()) {
					viewHolder.mTvState.setDrawRight(R.attr.chapter_download);
					viewHolder.mTvStateName.setText("暂停中");
				} else if (getnStatus == VodDownLoadStatus.BEGIN.getStatus()
						|| getnStatus == VodDownLoadStatus.START.getStatus()) {
					viewHolder.mTvStateName.setText("正在下载");
					viewHolder.mTvState.setDrawRight(R.attr.chapter_pause);
				} else if (getnStatus == VodDownLoadStatus.WAIT.getStatus()) {
					viewHolder.mTvStateName.setText("等待中");
					viewHolder.mTvState.setDrawRight(R.attr.chapter_wait);
				}else if (getnStatus == 100) {
					viewHolder.mTvStateName.setText("加载中");
					viewHolder.mTvState.setDrawRight(R.attr.chapter_pause);
				}
			}
			// A final copy so the click listener can update this row's views.
			final ViewHolder holder = viewHolder;
			// Acts on the status captured when the row was bound, not re-read at click time.
			viewHolder.mTvState.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!"".equals(statusText)) {
						int getnStatus = Integer.parseInt(statusText);
						if (getnStatus == VodDownLoadStatus.FINISH.getStatus()) {
							String loacalPath=localPath;
							// When a finished file is missing, the record's status and path are
							// cleared and a delete broadcast is sent for this id.
							if(!new File(localPath).exists()){
								ArrayList<String> list = new ArrayList<String>();
								MyToast.show(getApplicationContext(), "本地视频不存在", Toast.LENGTH_SHORT);
								LiveVod live = baseUtil.queryByVodId(liveVodId);
								if (live != null) {
									live.status = "";
									live.localPath = "";
									baseUtil.UpdateVodId(live, liveVodId);
								}
								list.add(liveVodId);
								Intent intent = new Intent("com.solvito.WNKshiyeDW.tiku.live.vod.delete");
								intent.setPackage(getPackageName());
								intent.putStringArrayListExtra("vodlist", list);
								sendBroadcast(intent);
								notifyDataSetChanged();
							}else{
								Intent intent = new Intent(LiveDownloadActivity.this,
										PlayerSingleVodActivity.class);
								intent.putExtra("play_path", loacalPath);
								startActivity(intent);
							}
						} else if (getnStatus == VodDownLoadStatus.FAILED
								.getStatus()
								|| getnStatus == VodDownLoadStatus.STOP
										.getStatus()
								|| getnStatus == VodDownLoadStatus.DENY
										.getStatus()) {
							// Failed, stopped or denied downloads are marked WAIT in the database
							// and shown as waiting at once, then a begin broadcast is sent.
							holder.mTvStateName.setText("等待中");
							holder.mTvState
									.setCompoundDrawablesWithIntrinsicBounds(
											null,
											null,
											getResources().getDrawable(
													R.drawable.chapter_wait),
											null);
							LiveVod live = baseUtil.queryByVodId(liveVodId);
							live.status = "" + VodDownLoadStatus.WAIT.getStatus();
							baseUtil.UpdateVodId(live, liveVodId);
							Intent begin = new Intent("com.solvito.WNKshiyeDW.tiku.live.vod.begin");
							begin.setPackage(getPackageName());
							begin.putExtra("vodId", liveVodId);
							sendBroadcast(begin);
						} else if (getnStatus == VodDownLoadStatus.BEGIN
								.getStatus()
								|| getnStatus == VodDownLoadStatus.START
										.getStatus() || getnStatus == 100) {
							// For running or loading rows only a stop broadcast is sent; the
							// database and row text stay unchanged until the next list update.
							Intent stop = new Intent("com.solvito.WNKshiyeDW.tiku.live.vod.stop");
							stop.setPackage(getPackageName());
							stop.putExtra("vodId", liveVodBean.getDownloadId);
							sendBroadcast(stop);

						} else if (getnStatus == VodDownLoadStatus.WAIT.getStatus()) {
							// A waiting download is marked STOP in the database, shown as paused,
							// and a stop broadcast is sent.
							holder.mTvStateName.setText("暂停中");
							holder.mTvState
									.setCompoundDrawablesWithIntrinsicBounds(
											null,
											null,
											getResources()
													.getDrawable(
															R.drawable.chapter_downbg),
											null);
							LiveVod live = baseUtil.queryByVodId(liveVodId);
							live.status = "" + VodDownLoadStatus.STOP.getStatus();
							baseUtil.UpdateVodId(live, liveVodId);
							Intent stop = new Intent("com.solvito.WNKshiyeDW.tiku.live.vod.stop");
							stop.setPackage(getPackageName());
							stop.putExtra("vodId", liveVodId);
							sendBroadcast(stop);
						}
					}
				}
			});

			return convertView;
		}

	}

	private void initView(){
		mBtnAllSelect.setOnClickListener(this);
		mBtnAllDel.setOnClickListener(this);
	}

	/**
	 * Shows bytes used under the GSVod folder against free space. The bar is used / (free + used)
	 * as a percent: 1 GB used with 99 GB free gives 1.
	 */
	public void refreshDiskSpace() {
		File sdcardDir = new File(Environment.getExternalStorageDirectory()
				.toString() + "/GSVod/");
		long video_file_size = getDirSize(sdcardDir);
		long nSDCardAvailSize = Utils.getAvailSdcardDir();
		mDiskSpace
				.setText("已下载 " + Utils.blockSizeFormat(video_file_size) + " 剩余"
						+ Utils.blockSizeFormat(nSDCardAvailSize) + "可用");
		double percent = 100L * video_file_size
				/ ((nSDCardAvailSize + video_file_size) * 1.0);
		Log.v("SDcardDir", "progressSize = " + percent);
		// Any nonzero share below 1 percent is raised to 1 so a small usage still shows. If both
		// sizes are 0 the ratio is NaN, both comparisons fail, and the cast yields 0.
		if (percent < 1.0 && percent > 0) {
			mProgressBar.setProgress(1);
		} else {
			mProgressBar.setProgress((int) percent);
		}
	}

	/**
	 * Recursively sums file lengths and returns 0 for a path that does not exist. If an exception
	 * is thrown, the size summed at that level so far is returned.
	 */
	public static long getDirSize(File dir) {
		long size = 0;
		try {
			if (dir.exists()) {
				if (dir.isDirectory()) {
					for (File f : dir.listFiles()) {
						size += getDirSize(f);
					}
				} else {
					size = dir.length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	private void initData() {
		// Replaces the database helper created in onCreate with one built on the activity context.
		baseUtil = new DatabaseUtil(this);
		liveAdapter=new LiveAdapter();
		mPullToRefreshListView.setAdapter(liveAdapter);
		receiver = new LiveReceiver();
		filter = new IntentFilter();
		// The receiver must be registered before the request goes out, or the reply could be
		// missed.
		filter.addAction("com.solvito.WNKshiyeDW.tiku.live.vod.notifyWTKlist");
		this.registerReceiver(receiver, filter);
		Intent intent1 = new Intent("com.solvito.WNKshiyeDW.tiku.live.vod.notifylist.service");
		intent1.setPackage(getPackageName());
		sendBroadcast(intent1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData.
		this.unregisterReceiver(receiver);
	}

	/**
	 * Accepts only the list-update action and passes the serialized entity list to notifyData.
	 */
	protected class LiveReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.solvito.WNKshiyeDW.tiku.live.vod.notifyWTKlist".equals(action)) {
				// Broadcasts without the entity extra are ignored.
				if (intent.hasExtra("vodentity")) {
					List<VodDownEntity> listCache = (List<VodDownEntity>) intent
							.getSerializableExtra("vodentity");
					notifyData(listCache);
				}
			}
	    }
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_all_select:
			onBtnAllSelect();
			break;
		case R.id.btn_all_del:
			onBtnAllDel();
			break;
		}
	}
	/**
	 * Enters edit mode only when the control bar is hidden and rows exist. Otherwise it leaves
	 * edit mode, including when the list is empty.
	 */
	private void onClickBianJi(){
		if(mLinControl.getVisibility()==View.GONE && !isEmptyData()){
			mLinControl.setVisibility(View.VISIBLE);
			getbtn_right().setText("取消");
			notifySetChangeShiPing(true);
			refreshSelectDelViewState();
		}else{
			mLinControl.setVisibility(View.GONE);
			getbtn_right().setText("编辑");
			notifySetChangeShiPing(false);
			refreshSelectDelViewState();
		}
		
	}
	
	/**
	 * Back first leaves edit mode, and only closes the screen when edit mode is already off.
	 */
	@Override
	public void onBackPressed() {
		if (mLinControl.getVisibility()!=View.GONE) {
			mLinControl.setVisibility(View.GONE);
			getbtn_right().setText("编辑");
			notifySetChangeShiPing(false);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Rows are not removed here; they disappear only when a later list broadcast omits them.
	 */
	private void onBtnAllDel() {
		delSelectItem();
		refreshSelectDelViewState();
	}
	/**
	 * Acts as a toggle: when every row is checked it clears all, otherwise it checks all.
	 */
	private void onBtnAllSelect() {
		if(isSlelctAll()){
			cancelAllItem();
		}else{
			selectAllItem();
		}
		refreshSelectDelViewState();
	}
	
	
	/**
	 * The delete button is enabled and shows a count only when at least one row is checked. The
	 * select button is disabled on an empty list, and reads "cancel all" once every row is
	 * checked.
	 */
	public void refreshSelectDelViewState() {
		int delNumber = getDelNumber();
		Log.v("refreshPauseStartViewState", "delNumber = " + delNumber);
		if (delNumber > 0) {
			mBtnAllDel.setEnabled(true);
			mBtnAllDel.setTextColorResource(R.attr.new_wenzi_hong);
			mBtnAllDel.setText("删除" + " ( " + delNumber + " )");
		} else {
			mBtnAllDel.setEnabled(false);
			mBtnAllDel.setTextColorResource(R.attr.new_wenzi_shen);
			mBtnAllDel.setText("删除");
		}
		Log.v("refreshPauseStartViewState", "isSlelctAll() = " + isSlelctAll());
		if(isEmptyData()){
			mBtnAllSelect.setText("全选");
			mBtnAllSelect.setEnabled(false);
			mBtnAllSelect.setTextColorResource(R.attr.new_wenzi_shen);
		}else if (isSlelctAll()) {
			mBtnAllSelect.setText("取消全选");
			mBtnAllSelect.setEnabled(true);
			mBtnAllSelect.setTextColorResource(R.attr.new_wenzi_cheng);
		} else {
			mBtnAllSelect.setText("全选");
			mBtnAllSelect.setEnabled(true);
			mBtnAllSelect.setTextColorResource(R.attr.new_wenzi_cheng);
		}
	}
	
	/**
	 * Leaves edit mode without updating the select and delete button states.
	 */
	public void refreshDelState(){
		if(mLinControl.getVisibility()!=View.GONE){
			mLinControl.setVisibility(View.GONE);
			getbtn_right().setText("编辑");
			notifySetChangeShiPing(false);
		}
	}
	private void notifyData(List<VodDownEntity> listCache) {
		if (this.list == null) {
			this.list = new ArrayList<VodDownEntity>();
		}

		// Copies checked flags from old rows onto matching incoming entities, matched through
		// contains/indexOf and so through the entity's equals. This keeps the selection across
		// refreshes.
		for (int m = 0; m < this.list.size(); m++) {
			if(listCache.contains(list.get(m))){
				listCache.get(listCache.indexOf(list.get(m))).bChecked=list.get(m).bChecked;
			}
		}
		
		// Entities with no database record are skipped. In "-1" mode only unfinished ones are
		// kept; otherwise only finished ones whose parentId equals siteid.
		this.list.clear();
		for (int i = 0; i < listCache.size(); i++) {
			VodDownEntity vodDownEntity = listCache.get(i);
			LiveVod liveVod = baseUtil.queryByVodId(vodDownEntity
					.getDownloadId);
			if (liveVod == null) {
				continue;
			}
			if (("-1".equals(siteid))
					&& vodDownEntity.getnStatus != VodDownLoadStatus.FINISH
							.getStatus()) {
				this.list.add(vodDownEntity);
			} else if (!("-1".equals(siteid))
					&& vodDownEntity.getnStatus == VodDownLoadStatus.FINISH
							.getStatus()
					&& liveVod.parentId.equals(siteid)) {
				this.list.add(vodDownEntity);
			}
		}
		refreshDiskSpace();
		liveAdapter.notifyDataSetChanged();
		refreshSelectDelViewState();
		// An empty result closes the screen, for example after every row is deleted or, in "-1"
		// mode, after every download finishes.
		if(list.size()==0){
			finish();
		}
	}

	/**
	 * Converts bytes to whole kilobytes by integer division, and above 1024 K shows megabytes with
	 * up to two decimals. For example, 1536000 bytes is 1500 K, shown as "1.46M"; exactly 1024 K
	 * stays "1024K".
	 */
	public String getSize(long getnLength) {
		long getnLengths = getnLength / 1024;
		if (getnLengths > 1024) {
			DecimalFormat df = new DecimalFormat("##.##");
			double dbs = getnLengths / 1024.0;
			return df.format(dbs) + "M";
		} else {
			return getnLengths + "K";
		}
	}

	/**
	 * Stores the mode in the field the adapter reads and redraws every row.
	 */
	public void notifySetChangeShiPing(boolean bBianji) {
		this.bBianji=bBianji;
		liveAdapter.notifyDataSetChanged();		
	}

	/**
	 * Clears the status and path of each checked record and broadcasts all checked ids in one
	 * intent. The broadcast is sent even when no row is checked.
	 */
	public void delSelectItem() {
		ArrayList<String> ids = new ArrayList<String>();
		List<VodDownEntity> listCache = list;
		for(int i=0;i<listCache.size();i++){
			boolean selectState=listCache.get(i).bChecked;
			if(selectState){
				ids.add(listCache.get(i).getDownloadId);
				LiveVod live = baseUtil.queryByVodId(listCache.get(i).getDownloadId);
				if (live != null) {
					live.status = "";
					live.localPath = "";
					baseUtil.UpdateVodId(live, listCache.get(i).getDownloadId);
				}
			}
		}
		Intent intent = new Intent("com.solvito.WNKshiyeDW.tiku.live.vod.delete");
		intent.setPackage(getPackageName());
		intent.putStringArrayListExtra("vodlist", ids);
		sendBroadcast(intent);
	}

	/**
	 * Returns true for an empty list, because no row fails the check.
	 */
	public boolean isSlelctAll() {
		boolean isSlelctAll=true;
		for(int i=0;i<list.size();i++){
			if(!list.get(i).bChecked){
				isSlelctAll=false;
			}
		}
		return isSlelctAll;
	}

	public void cancelAllItem() {
		for(int i=0;i<list.size();i++){
			list.get(i).bChecked=false;
		}
		liveAdapter.notifyDataSetChanged();
		refreshSelectDelViewState();
	}

	public void selectAllItem() {
		for(int i=0;i<list.size();i++){
			list.get(i).bChecked=true;
		}
		liveAdapter.notifyDataSetChanged();
		refreshSelectDelViewState();
	}

	/**
	 * Counts checked rows; refreshSelectDelViewState uses the count for the delete button label.
	 */
	public int getDelNumber() {
		int delNumber = 0;
		for(int i=0;i<list.size();i++){
			if(list.get(i).bChecked){
				delNumber ++;
			}
		}
		return delNumber;
	}

	public boolean isEmptyData(){
		return list.size()==0;
	}
	
}
