/*
 * Shows downloaded and in-progress live-class recordings grouped into folder rows, with a bar for
 * disk usage. onCreate builds the views, the adapter, the receiver and its filter, and starts
 * LiveDownloadService. onResume registers the receiver and, 500 ms later, broadcasts a request
 * action. Broadcasts on the filtered action that carry a "vodentity" list go to notifyData.
 * notifyData rebuilds the shared list field, which the adapter reads, and refreshes the disk bar.
 * Tapping a row opens LiveDownloadActivity for that group's id.
 */
package com.solvito.tiku.live.vod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_activity.NotificationMessageActivity;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.newer.tiku.view.MyPullToRefreshListView;
import com.solvito.tiku.db.DatabaseUtil;
import com.solvito.tiku.json.LiveVod;
import com.solvito.tiku.service.LiveDownloadService;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;
import com.gensee.download.VodDownLoadStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveFloderActivity extends BaseActivity {

    /**
     * Folder rows read by LiveAdapter. The field is null until the first notifyData call, and
     * getCount treats null as an empty list.
     */
    private List<FloderVodDownEntity> list;
    private DatabaseUtil baseUtil;
    private LayoutInflater inflater;
    private LiveAdapter liveAdapter = null;
    private MyPullToRefreshListView mPullToRefreshListView;

    private TextView mTvDownloadNumber;
    private TextView mDiskSpace;
    private ProgressBar mProgressBar;

    private LiveReceiver receiver;
    private IntentFilter filter;
    /**
     * Created while the activity is constructed, so it posts to the main looper. Its only use is
     * the delayed request broadcast in onResume.
     */
    private Handler mHandler = new Handler(){


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_live_floder);
        findViewById();
        initData();
        refreshDiskSpace();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Pairs with the registration in onResume, so list updates are only received while the
        // screen is in the foreground.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        String packageName = Utils.getPackageName();
        if ("wannengku".equalsIgnoreCase(packageName)) {
            setNotifyTag(0);
        }
        // The receiver is registered before the delayed request broadcast is posted, so it is
        // already listening when the request goes out.
        registerReceiver(receiver, filter);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent livenotify = new Intent("com.solvito.WNKshiyeDW.tiku.live.vod.notifylist.service");
                sendBroadcast(livenotify);
            }
        }, 500);

    }

    /**
     * This private no-argument method is separate from Activity.findViewById(int). It must run
     * before initData, which sets the adapter on mPullToRefreshListView.
     */
    private void findViewById() {
        mTvDownloadNumber = (TextView) findViewById(R.id.tv_download_number);
        mDiskSpace = (TextView) findViewById(R.id.disk_space);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        setTitle("下载管理");
        mPullToRefreshListView = (MyPullToRefreshListView) findViewById(R.id.list);
        // DISABLED turns off the pull-to-refresh gestures; the list is refreshed only by
        // broadcasts.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        inflater = getLayoutInflater();
    }

    /**
     * Usage is shown as the share of downloaded bytes in downloaded plus free space. For 50 MB
     * downloaded and 950 MB free, 100*50/1000 gives 5. For 1 MB downloaded and 999 MB free the
     * result is 0.1, which is raised to 1 so a small download still shows. If both values are 0,
     * 0/0.0 is NaN, both comparisons are false, and (int)NaN sets the bar to 0.
     */
    public void refreshDiskSpace(){
        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/GSVod/");
        long dirSize = getDirSize(dir);
        long availSdcardDir = Utils.getAvailSdcardDir();
        mDiskSpace.setText("已下载 " + Utils.blockSizeFormat(dirSize) + " 剩余" + Utils.blockSizeFormat(availSdcardDir) + "可用");
        double progressSize = 100 * dirSize / ((availSdcardDir + dirSize) * 1.0);
        Log.v("SDcardDir", "progressSize = " + progressSize);
        if (progressSize < 1 && progressSize > 0) {
            mProgressBar.setProgress(1);
        } else {
            mProgressBar.setProgress((int) progressSize);
        }
    }

    /**
     * Recursive byte total. A missing path counts 0, a plain file counts its length, and a
     * directory counts the sum of its children.
     */
    public static long getDirSize(File dir) {
        if (!dir.exists()) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return dir.length();
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        // listFiles() returns null when the directory cannot be read
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            dirSize += getDirSize(file);
        }
        return dirSize;
    }

    /**
     * Also creates the receiver and filter that onResume uses. Because onCreate runs before
     * onResume, receiver is never null when it is registered.
     */
    private void initData() {
        String packageName = Utils.getPackageName();
        if ("wannengku".equalsIgnoreCase(packageName)) {
            /* 万能库显示通知入口 */
            getbtn_right().setVisibility(View.VISIBLE);
            getbtn_right().setDrawRight(R.attr.new_wanneng_notice);
            getbtn_right().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The notification screen opens only from the innermost callback, after both
                    // nested TouristManager.onClick calls invoke their listeners.
                    TouristManager.onClick(LiveFloderActivity.this,
                            1, 0, false, new TouristManager.ClickListener() {

                                @Override
                                public void onClick() {
                                    TouristManager.onClick(LiveFloderActivity.this, 4, 0,
                                            false, new TouristManager.ClickListener() {

                                                @Override
                                                public void onClick() {
                                                    MobclickAgent.onEvent(LiveFloderActivity.this, "V3_PersonalCenterNotify");
                                                    Intent intent = new Intent(LiveFloderActivity.this, NotificationMessageActivity.class);
                                                    intent.putExtra("Flag", "0");
                                                    startActivityForResult(intent, 1638);
                                                    overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                                                }
                                            });
                                }
                            });
                }
            });
        }
        baseUtil = new DatabaseUtil(LiveFloderActivity.this);
        liveAdapter = new LiveAdapter();
        mPullToRefreshListView.setAdapter(liveAdapter);
        Intent intent = new Intent(LiveFloderActivity.this, LiveDownloadService.class);
        startService(intent);
        // 广播接收器，在 onResume 中注册
        receiver = new LiveReceiver();
        filter = new IntentFilter();
        filter.addAction("com.solvito.WNKshiyeDW.tiku.live.vod.notifyWTKlist");
    }

    /**
     * The list is cleared and rebuilt from scratch on every call. An entry is skipped when the
     * database has no row for its download id, or when the row's status is an empty string.
     * Finished entries are grouped by parentId. Every unfinished entry goes into one "-1" group.
     */
    public void notifyData(List<VodDownEntity> mylist) {
        Log.v("notifyData","mylist : " +mylist.size());
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
        for (int i = 0; i < mylist.size(); i++) {
            VodDownEntity vodDownEntity = mylist.get(i);
            LiveVod liveVod = baseUtil.queryByVodId(vodDownEntity.getDownloadId);
            if (liveVod != null && !"".equals(liveVod.status)) {
                if (vodDownEntity.getnStatus == VodDownLoadStatus.FINISH.getStatus()) {
                    // Grouping relies on FloderVodDownEntity.equals matching a probe built from
                    // the id alone. For example, three finished videos of parent "12" with sizes
                    // 100, 200 and 300 become one row with number 3 and length 600.
                    if (!list.contains(new FloderVodDownEntity(liveVod.parentId))) {
                        FloderVodDownEntity floderEntity = new FloderVodDownEntity();
                        floderEntity.getVodSubject = liveVod.parentName;
                        floderEntity.siteId = liveVod.parentId;
                        floderEntity.number = 1;
                        // Long.parseLong throws NumberFormatException if the stored size is not a
                        // plain integer, and the exception ends the whole rebuild.
                        floderEntity.getnLength = Long.parseLong(liveVod.size);

                        list.add(floderEntity);
                    } else {
                        int sum = list.indexOf(new FloderVodDownEntity(liveVod.parentId));
                        list.get(sum).number += 1;
                        list.get(sum).getnLength += Long.parseLong(liveVod.size);
                    }
                }else {
                    if (!list.contains(new FloderVodDownEntity("-1"))) {
                        FloderVodDownEntity floderEntity = new FloderVodDownEntity();
                        floderEntity.getVodSubject = "正在下载";
                        floderEntity.siteId = "-1";
                        floderEntity.number = 1;
                        floderEntity.getnLength = Long.parseLong(liveVod.size);
                        // getnPercent is set only when the "-1" group is created, so it holds the
                        // first unfinished entry's percent. Later entries add only count and size.
                        floderEntity.getnPercent = vodDownEntity.getnPercent;
                        list.add(floderEntity);
                    } else {
                        int sum = list.indexOf(new FloderVodDownEntity("-1"));
                        list.get(sum).number += 1;
                        list.get(sum).getnLength += Long.parseLong(liveVod.size);
                    }

                }
            }
        }
        // Row order comes from FloderVodDownEntity's compareTo.
        Collections.sort(list);
        refreshDiskSpace();
        liveAdapter.notifyDataSetChanged();
        // list is never null at this point. The empty placeholder replaces the list view whenever
        // no group was built.
        if (list == null || list.size() == 0) {
            findViewById(R.id.personal_empty).setVisibility(View.VISIBLE);
            mPullToRefreshListView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.personal_empty).setVisibility(View.GONE);
            mPullToRefreshListView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        ProgressBar mProgress;
        ColorTextView mTvName;
        TextView  mTvSize;
        ImageView mIvFloder;
        TextView mTvStateName;
    }

    public class LiveAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entity. Callers needing the data must index
            // list themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // convertView is reused when the ListView supplies one. Only new rows are inflated and
            // given a holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.live_floder_item, null);
                holder = new ViewHolder();
                holder.mTvName = (ColorTextView) convertView.findViewById(R.id.live_name);
                holder.mTvSize = (TextView) convertView.findViewById(R.id.live_size);
                holder.mProgress = (ProgressBar) convertView.findViewById(R.id.live_progress);
                holder.mTvStateName = (TextView) convertView.findViewById(R.id.live_state);
                holder.mIvFloder = (ImageView) convertView.findViewById(R.id.iv_floder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final FloderVodDownEntity liveVodBean = list.get(position);
            holder.mTvName.setText(liveVodBean.getVodSubject);
            holder.mTvSize.setText(Utils.blockSizeFormat(liveVodBean.getnLength));
            holder.mTvStateName.setText(liveVodBean.number +"个文件");
            // Both branches set the text color, progress-bar visibility and icon, so a recycled
            // row never keeps the state of the row it last showed.
            if ("-1".equals(liveVodBean.siteId)){
                holder.mTvName.setColorResource(R.attr.new_wenzi_hong);
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mProgress.setProgress(liveVodBean.getnPercent);
                holder.mIvFloder.setImageResource(R.drawable.vod_downing);

            }else {
                holder.mTvName.setColorResource(R.attr.new_wenzi_shen);
                holder.mProgress.setVisibility(View.GONE);
                holder.mIvFloder.setImageResource(R.drawable.vod_down_over);
            }
            // A new listener replaces the old one on each bind, capturing this row's final entity
            // so the click uses the current siteId. The "-1" id is passed for the downloading
            // group.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LiveFloderActivity.this, LiveDownloadActivity.class);
                    intent.putExtra("id",liveVodBean.siteId);
                    // CLEAR_TOP reuses an existing LiveDownloadActivity in the task instead of
                    // stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Bytes are floored to whole KB by long division. Above 1024 KB the value is shown in MB with
     * up to two decimals: 3,145,728 bytes gives 3072 KB, then 3.0 and "3M". 524,288 bytes gives
     * "512K". Exactly 1024 KB stays "1024K" because the test is a strict greater-than.
     */
    public String getSize(long length) {
        long sizeKb = length / 1024;
        String str;
        if (sizeKb > 1024) {
            double v = sizeKb / 1024.0;
            DecimalFormat decimalFormat = new DecimalFormat("##.##");
            str = decimalFormat.format(v);
            str = str + "M";
        } else {
            str = sizeKb + "K";
        }

        return str;
    }


    /**
     * Unregistered in onPause and registered again in onResume, so each resume requests a fresh
     * list.
     */
    protected class LiveReceiver extends BroadcastReceiver {

        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The list arrives as a Serializable extra and is cast without checking. Intents on
            // this action without "vodentity" are ignored.
            if ("com.solvito.WNKshiyeDW.tiku.live.vod.notifyWTKlist".equals(action) && intent.hasExtra("vodentity")) {
                List<VodDownEntity> list2 = (List<VodDownEntity>) intent.getSerializableExtra("vodentity");
                notifyData(list2);
            }

        }
    }


}
