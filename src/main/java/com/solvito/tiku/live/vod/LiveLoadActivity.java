/*
 * Shows a course's recorded live sessions as a paged pull-to-refresh list and lets the user queue
 * each one for download. OnLineLiveRunnable fetches and parses a page off the main thread and
 * posts the result to mHandler, which replaces or extends the shared list and switches the pull
 * mode by comparing it with the total count. Each row reads its download status from DatabaseUtil.
 * Tapping a row's state label asks VodSite for a vod object, marks the row as waiting in the
 * database and, once onVodObject fires, broadcasts the vod id. LiveReceiver listens for broadcasts
 * carrying the download list and redraws the rows and the disk-usage bar.
 */
package com.solvito.tiku.live.vod;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.colorUi.widget.ColorListView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.view.MyPullToRefreshListView;
import com.solvito.tiku.db.DatabaseUtil;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.PageModelInfo;
import com.solvito.tiku.json.LiveVod;
import com.solvito.tiku.live.LiveVodBean;
import com.solvito.tiku.service.LiveDownloadService;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.gensee.common.ServiceType;
import com.gensee.download.VodDownLoadStatus;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * VodSite.OnVodListener supplies the callbacks for getVodObject requests; only onVodObject and
 * onVodErr have bodies here.
 */
public class LiveLoadActivity extends BaseActivity implements View.OnClickListener,
        VodSite.OnVodListener {
    private TextView mChapterLoadNumber;
    private LinearLayout mChapterLoadnumberLin;
    private MyPullToRefreshListView mPullToRefreshListView;
    private ProgressBar mProgressBar;
    private TextView mDiskSpace;
    private LayoutInflater inflater;
    private View include_network;
    private Button reLoading;
    /**
     * Backing data for LiveAdapter; mHandler replaces its contents on the Success message and
     * appends to it on Success_Next.
     */
    private List<LiveVodBean> list;
    /**
     * Paging state; after each parse it is replaced with the parser's object, so the next pull-up
     * request uses that object's page index.
     */
    private PageModelInfo mPageModelInfo;
    private MyDialog mMyDialog;
    private LiveAdapter liveAdapter = null;
    /**
     * The receiver and its filter are created only when initData finds a network connection;
     * onPause and onResume rely on the null check.
     */
    private LiveLoadActivity.LiveReceiver receiver;
    private IntentFilter filter;
    private VodSite vodSite;
    private String mCourseId;

    /**
     * Created only in the online branch of initData; every row drawn by LiveAdapter queries it for
     * download status.
     */
    private DatabaseUtil baseUtil;
    /**
     * Message codes for mHandler; only their being distinct matters.
     */
    private final int Success = 273;
    private final int Failed = 546;
    private final int Success_Next = 819;
    private final int Failed_Next = 1092;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.new_activity_topic_live);
        Intent getIntent = getIntent();
        // The course id is formatted into each page request URL.
        mCourseId = getIntent.getStringExtra("CourseId");
        findViewById();
        initData();
        refreshDiskSpace();
    }

    private void findViewById() {
        mChapterLoadNumber = (TextView) findViewById(R.id.chapter_loadnumber);
        mChapterLoadnumberLin = (LinearLayout) findViewById(R.id.chapter_loadnumber_lin);
        mChapterLoadnumberLin.setOnClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mDiskSpace = (TextView) findViewById(R.id.disk_space);
        mPullToRefreshListView = (MyPullToRefreshListView) findViewById(R.id.list);
        // Pull-up only until the first page result sets the mode from the total count.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        inflater = getLayoutInflater();

        // 网络异常提示
        include_network = findViewById(R.id.include_network);
        reLoading = (Button) findViewById(R.id.reLoading);
        reLoading.setOnClickListener(this);
    }

    /**
     * 递归求取目录大小
     *
     * @param f
     * @return
     */
    public static long getDirSize(File f) {
        // Returns 0 for a missing path and the file length for a plain file; for a directory it
        // sums its children recursively. A null listFiles result counts that directory as 0
        // instead of failing.
        long size = 0;
        if (f.exists()) {
            if (!f.isDirectory()) {
                size = f.length();
            } else {
                File flist[] = f.listFiles();
                if (flist == null) {
                    return size;
                }
                for (File file : flist) {
                    size = size + getDirSize(file);
                }
            }
        }
        return size;
    }

    /**
     * 刷新进度条和使用情况的TextView
     */
    public void refreshDiskSpace() {
        // Disk usage is measured from the GSVod folder at the root of external storage.
        File file = new File(Environment.getExternalStorageDirectory()
                .toString() + "/GSVod/");
        long DownSize = getDirSize(file);
        long SdcardDir = Utils.getAvailSdcardDir();

        mDiskSpace.setText("已下载 " + Utils.blockSizeFormat(DownSize) + " 剩余"
                + Utils.blockSizeFormat(SdcardDir) + "可用");
        // Percentage of the downloaded size out of downloaded plus free space; for example, 200 MB
        // downloaded and 800 MB free give 100*200/1000 = 20.
        double proSize = (double) (100 * DownSize)
                / (double) (SdcardDir + DownSize);

        Log.v("SDcardDir", "progressSize = " + proSize);
        // A share between 0 and 1 would truncate to 0 in the int cast, so it is raised to 1 to
        // keep a small download visible; 0.4 shows as 1.
        if (proSize < 1 && proSize > 0) {
            mProgressBar.setProgress(1);
        } else {
            mProgressBar.setProgress((int) proSize);
        }
    }

    private void initData() {
        Intent getIntent = getIntent();
        // The title comes from the "name" extra of the launching intent.
        setTitle(getIntent.getStringExtra("name"));

        /**
         * 判断网络
         */
        if (!Utils.isNetConnected(LiveLoadActivity.this)) {
            include_network.setVisibility(View.VISIBLE);
        } else {
            include_network.setVisibility(View.GONE);
            baseUtil = new DatabaseUtil(this);
            /**
             * 直播视频下载部分
             */
            vodSite = new VodSite(this);
            // This activity receives the VodSite callbacks, including onVodObject for later
            // downloads.
            vodSite.setVodListener(this);
            // The download service is started before the first request.
            startService(new Intent(this, LiveDownloadService.class));

            mPullToRefreshListView.setAdapter(liveAdapter);
            receiver = new LiveLoadActivity.LiveReceiver();
            filter = new IntentFilter();
            // LiveReceiver acts only on this action, so the filter and the check in onReceive must
            // stay in step.
            filter.addAction("com.solvito.WNKshiyeDW.tiku.live.vod.notifyWTKlist");

            onRefreshScrollViewListener();
            // The list must exist before the adapter is attached, because getCount reads its size.
            list = new ArrayList<LiveVodBean>();

            liveAdapter = new LiveAdapter();
            mPullToRefreshListView.setAdapter(liveAdapter);
            mPageModelInfo = new PageModelInfo();
            mMyDialog = new MyDialog(LiveLoadActivity.this, R.style.dialog);
            mMyDialog.setTextTip("正在加载数据");
            // The loading dialog is dismissed by mHandler on every message kind, including
            // failure.
            mMyDialog.show();

            // Starts by loading the first page as a replacement, not an append.
            Utils.executeTask(new OnLineLiveRunnable(mPageModelInfo, false));
        }
    }

    @Override
    public void onClick(View v) {
        // The storage row opens the downloaded-folder screen; the retry button runs the whole
        // online setup again and registers the receiver.
        switch (v.getId()) {
            case R.id.chapter_loadnumber_lin:
                Intent intentLoadnumber = new Intent(this,
                        LiveFloderActivity.class);
                startActivity(intentLoadnumber);
                overridePendingTransition(R.anim.animation_right_in,
                        R.anim.animation);
                break;
            case R.id.reLoading:
                initData();
                if (receiver != null) {
                    registerReceiver(receiver, filter);
                }
                break;
            default:
                break;
        }
    }

    private void onRefreshScrollViewListener() {
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ColorListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ColorListView> refreshView) {

                        // Pull-down resets paging to a new PageModelInfo, so the request starts
                        // again from its page index and the result replaces the list.
                        mPageModelInfo = new PageModelInfo();
                        Utils.executeTask(new OnLineLiveRunnable(mPageModelInfo,
                                false));
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ColorListView> refreshView) {

                        // Pull-up keeps the paging object returned by the last parse, so the next
                        // page is fetched and appended.
                        Utils.executeTask(new OnLineLiveRunnable(mPageModelInfo,
                                true));
                    }

                });
    }

    /**
     * onBackTopPressed （从actionbar返回事件）
     */
    @Override
    public void onBackTopPressed() {
        // Records the analytics event before closing with the slide-out animation.
        MobclickAgent.onEvent(this, "BackTop");
        finish();
        overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
    }

    /**
     * 当用户按返回键的时候
     */
    @Override
    public void onBackPressed() {
        // Same exit path as the action-bar back, under a different event name.
        MobclickAgent.onEvent(this, "BackEvent");
        finish();
        overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The receiver exists only when the online setup ran.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Re-registers on every resume so list broadcasts are received while the screen is
        // visible.
        if (receiver != null) {
            registerReceiver(receiver, filter);
        }

        // 延迟通知 Service 刷新列表
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(
                        "com.solvito.WNKshiyeDW.tiku.live.vod.notifylist.service");
                sendBroadcast(intent);
            }
        }, 500);
    }

    /**
     * Builds the VodSite request from the bean's domain, number and join password. The login
     * fields are fixed literals and the service type is always ST_CASTLINE.
     */
    protected InitParam getInitParams(LiveVodBean bean) {
        InitParam param = new InitParam();
        param.setDomain(bean.domain);
        param.setNumber(bean.number);
        // 学员帐号
        param.setLoginAccount("account");
        // 学员密码
        param.setLoginPwd("pwd");
        // 点播密码
        param.setVodPwd(bean.joinpwd);
        // 昵称
        param.setNickName("nickname");
        // 点播方式
        param.setServiceType(ServiceType.ST_CASTLINE);
        return param;
    }

    @Override
    public void onVodDetail(VodObject vodObject) {

    }

    @Override
    public void onVodErr(final int errCode) {
        // The callback's work is posted to the UI thread before the toast is shown.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String strErr = getErrMsg(errCode);
                // Error codes with no mapping give an empty message, so they are skipped silently.
                if (!"".equals(strErr)) {
                    Toast.makeText(LiveLoadActivity.this, strErr,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onVodObject(String vodId) {
        // The vod id produced by a getVodObject request is passed on in a broadcast under the
        // "vodId" extra.
        Intent intentVodObject = new Intent(
                "com.solvito.WNKshiyeDW.tiku.live.vod.add");
        intentVodObject.putExtra("vodId", vodId);
        sendBroadcast(intentVodObject);
    }

    /**
     * Maps VodSite error codes to user messages; any code outside the switch returns an empty
     * string.
     */
    private String getErrMsg(int errCode) {
        String errMsg = "";
        switch (errCode) {
            case -100:
                errMsg = "domain 不正确";
                break;
            case -106:
                errMsg = "请检查填写的serviceType";
                break;
            case 14:
                errMsg = "调用getVodObject失败";
                break;
            case 15:
                errMsg = "点播编号不存在或点播不存在";
                break;
            case 16:
                errMsg = "点播密码错误";
                break;
            case 17:
                errMsg = "登录帐号或登录密码错误";
                break;
            case -107:
                errMsg = "请检查参数";
                break;
            case -104:
                errMsg = "无网络请检查网络连接";
                break;
            case -101:
                errMsg = "超时";
                break;
            case -103:
                errMsg = "站点不可用";
                break;
            case -105:
                errMsg = "数据过期";
                break;
            case 18:
                errMsg = "不支持移动设备";
                break;
            case -201:
                errMsg = "请先调用getVodObject";
                break;
            default:
                break;
        }

        return errMsg;
    }

    public void notifyData(List<VodDownEntity> list) {
        // Rows are redrawn, which re-reads each status from the database, and then disk usage is
        // recomputed.
        liveAdapter.notifyDataSetChanged();
        refreshDiskSpace();

    }

    @Override
    public void onQaHistory(String arg0, List<QAMsg> arg1, int arg2,
            boolean arg3) {

    }

    @Override
    public void onChatHistory(String arg0, List<ChatMsg> arg1, int arg2,
            boolean arg3) {

    }

    /**
     * Only the notifyWTKlist action that carries a "vodentity" extra triggers a redraw.
     */
    protected class LiveReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.solvito.WNKshiyeDW.tiku.live.vod.notifyWTKlist".equals(action)) {
                Log.v("LiveLoad", "LiveReceiver -- action: " + action);
                if (intent.hasExtra("vodentity")) {
                    notifyData((List<VodDownEntity>) intent
                            .getSerializableExtra("vodentity"));
                }
            }
        }

    }

    public class LiveAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row count follows the shared list directly, so the list must not be null while the
            // adapter is attached.
            return list.size();
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View view, ViewGroup arg2) {

            // Standard view-holder reuse: a new row is inflated only when no recycled view is
            // supplied.
            ViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.live_down_item, null);
                holder = new ViewHolder();
                holder.mTvName = (TextView) view.findViewById(R.id.live_name);
                holder.mTvSize = (TextView) view.findViewById(R.id.live_size);
                holder.mTvState = (ColorTextView) view
                        .findViewById(R.id.live_btn_state);
                holder.mProgress = (ProgressBar) view
                        .findViewById(R.id.live_progress);
                holder.mLinear = (LinearLayout) view
                        .findViewById(R.id.fram_control);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final LiveVodBean liveVodBean = list.get(pos);

            holder.mTvName.setText(liveVodBean.sectionname);
            holder.mTvSize.setText(liveVodBean.vediosize);

            // Status is looked up by the bean's number; an empty status means the video has not
            // been queued, so the download icon is shown.
            LiveVod liveVod = baseUtil.queryByNumber(liveVodBean.number);
            final String string = liveVod.status;
            if ("".equals(string)) {
                holder.mTvState.setText("");
                holder.mTvState.setDrawRight(R.attr.chapter_download);
            } else {
                // The stored status is parsed as an integer; a non-numeric value would throw
                // NumberFormatException here.
                int getnStatus = Integer.parseInt(string);
                if (getnStatus == VodDownLoadStatus.FINISH.getStatus()) {
                    holder.mTvState.setText("已完成");
                    holder.mTvState.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, null, null);
                } else if (getnStatus == VodDownLoadStatus.FAILED.getStatus()
                        || getnStatus == VodDownLoadStatus.STOP.getStatus()
                        || getnStatus == VodDownLoadStatus.DENY.getStatus()) {
                    holder.mTvState.setText("暂停中");
                    holder.mTvState.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, null, null);
                } else if (getnStatus == VodDownLoadStatus.BEGIN.getStatus()
                        || getnStatus == VodDownLoadStatus.START.getStatus()) {
                    holder.mTvState.setText("下载中");
                    holder.mTvState.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, null, null);
                } else if (getnStatus == VodDownLoadStatus.WAIT.getStatus()) {
                    holder.mTvState.setText("等待中");
                    holder.mTvState.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, null, null);
                } else if (getnStatus == 100) {
                    holder.mTvState.setText("加载中");
                    holder.mTvState.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, null, null);
                }
            }

            // A final copy lets the click listener update this row's label.
            final ViewHolder finalholder = holder;
            holder.mTvState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On any network other than WIFI a confirmation dialog is shown first; on WIFI
                    // the download is queued directly.
                    if (!"WIFI".equalsIgnoreCase(Utils
                            .getNetworkType(LiveLoadActivity.this))) {
                        NetWorkWorningDialog dialog = new NetWorkWorningDialog(
                                LiveLoadActivity.this, liveVodBean, string,
                                finalholder);
                        dialog.show();
                    } else {
                        Log.v("LiveLoad", "string -- " + string);
                        // Only a row with no recorded status is queued; rows already in any state
                        // ignore the tap.
                        if ("".equals(string)) {
                            // The result arrives later through onVodObject or onVodErr.
                            vodSite.getVodObject(getInitParams(liveVodBean));
                            finalholder.mTvState.setText("等待中");
                            finalholder.mTvState
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                            null, null, null, null);
                            Log.v("LiveLoad",
                                    "vodId -- " + liveVodBean.vodId
                                            + "sectionname = "
                                            + liveVodBean.sectionname);
                            // The row is marked WAIT in the database by vod id so later redraws
                            // keep showing it as waiting.
                            LiveVod vod = baseUtil
                                    .queryByVodId(liveVodBean.vodId);
                            vod.status = "" + VodDownLoadStatus.WAIT.getStatus();
                            baseUtil.UpdateVodId(vod, liveVodBean.vodId);
                        }
                    }

                }
            });
            // An empty listener makes the control area take taps without doing anything.
            holder.mLinear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            return view;
        }

    }

    class ViewHolder {
        TextView mTvName;
        TextView mTvSize;
        ProgressBar mProgress;
        ColorTextView mTvState;
        public LinearLayout mLinear;
    }

    /**
     * Mobile-data warning shown before a download starts on a non-WIFI network; it carries the
     * row's bean, status and holder so it can do the same queueing as the WIFI path.
     */
    class NetWorkWorningDialog extends Dialog implements View.OnClickListener {

        Activity content;
        TextView tvNegative;
        TextView tvPositive;
        private LiveVodBean liveVodBean;
        private String string;
        private ViewHolder viewHolder;

        public NetWorkWorningDialog(Activity context, LiveVodBean liveVodBean,
                                    String string, ViewHolder viewHolder) {
            // Full-screen, untitled layout using the dialog style.
            super(context, R.style.upgrade_dialog);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            setContentView(R.layout.new_view_dialog);
            ((TextView) findViewById(R.id.tv_message))
                    .setText("您正在使用移动应用网络，继续使用会产生流量费用。还要继续吗？");
            // Taps outside are ignored, so one of the two buttons must be chosen.
            setCanceledOnTouchOutside(false);
            content = context;
            this.liveVodBean = liveVodBean;
            this.string = string;
            this.viewHolder = viewHolder;
            findViewById();
        }

        private void findViewById() {

            tvNegative = (TextView) findViewById(R.id.btn_negative);
            tvPositive = (TextView) findViewById(R.id.btn_positive);

            tvNegative.setOnClickListener(this);
            tvPositive.setOnClickListener(this);

            // The negative button is labelled as continuing the download and the positive one as
            // cancelling; onClick follows the ids, not the labels.
            tvNegative.setText("继续下载");
            tvPositive.setText("取消");
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_negative:
                    dismiss();
                    // Same steps as the WIFI path: request the vod object, show waiting and store
                    // WAIT by vod id.
                    if ("".equals(string)) {
                        vodSite.getVodObject(getInitParams(liveVodBean));
                        viewHolder.mTvState.setText("等待中");
                        viewHolder.mTvState
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        null, null, null, null);
                        LiveVod vod = baseUtil.queryByVodId(liveVodBean.vodId);
                        vod.status = "" + VodDownLoadStatus.WAIT.getStatus();
                        baseUtil.UpdateVodId(vod, liveVodBean.vodId);
                    }
                    break;
                case R.id.btn_positive:
                    dismiss();
                    break;

                default:
                    break;

            }

        }
    }

    /**
     * Fetches one page on a worker thread and reports to mHandler only through messages.
     */
    class OnLineLiveRunnable implements Runnable {
        PageModelInfo pageModelInfo;
        boolean isPullNext;

        public OnLineLiveRunnable(PageModelInfo pageModelInfo,
                                  boolean isPullNext) {
            this.pageModelInfo = pageModelInfo;
            this.isPullNext = isPullNext;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            // Requests the page one past the current index, using the course id from the intent.
            String httpUrl = String.format(
                    getString(R.string.url_Webcast_offline),
                    pageModelInfo.getCurrentPageIndex() + 1, mCourseId);
            try {
                HttpDownload httpDownload = new HttpDownload(httpUrl);
                String content = httpDownload.getContent();
                Log.v("onLineLiveFragment", "content :: " + content);

                LiveVedioLoadParser iDataParser = new LiveVedioLoadParser(
                        baseUtil, LiveLoadActivity.this);

                // A null parse result is reported as failure.
                HashMap<String, Object> hashMaps = iDataParser.parser(content);
                if (hashMaps == null) {
                    mHandler.sendEmptyMessage(Failed);
                    return;
                } else {
                    // The parsed paging object replaces the shared one before the message is sent,
                    // so the handler compares the list against the new total.
                    mPageModelInfo = (PageModelInfo) hashMaps.get("PageModelInfo");
                    List<LiveVodBean> classCourseInfosCache = (List<LiveVodBean>) hashMaps
                            .get("listClassCourseInfo");

                    Message msg = new Message();
                    msg.obj = classCourseInfosCache;
                    // The flag picks the message kind: Success_Next appends and Success replaces.
                    if (isPullNext) {
                        msg.what = Success_Next;
                    } else {
                        msg.what = Success;
                    }
                    mHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(Failed);
            }
        }
    }

    /**
     * Runs message handling on the thread that created the activity, where list and view updates
     * are allowed.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Success:
                    mMyDialog.dismiss();
                    mPullToRefreshListView.onRefreshComplete();
                    List<LiveVodBean> listCache = (List<LiveVodBean>) msg.obj;
                    // A null or empty page leaves the current list as it was.
                    if (listCache != null && listCache.size() > 0) {
                        list.clear();
                        list.addAll(listCache);
                        liveAdapter.notifyDataSetChanged();
                    }

                    // When every item is loaded, only pull-down stays enabled; for example, 20 of
                    // 25 gives BOTH, and 25 of 25 gives PULL_FROM_START.
                    if (list.size() >= mPageModelInfo.getTotalSum()) {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    liveAdapter.notifyDataSetChanged();
                    break;
                case Failed:
                    mMyDialog.dismiss();
                    mPullToRefreshListView.onRefreshComplete();
                    // Failure ends the refresh and shows a toast; the list is not changed.
                    MyToast.show(LiveLoadActivity.this, "加载数据失败", 100);
                    break;
                case Success_Next:
                    mMyDialog.dismiss();
                    mPullToRefreshListView.onRefreshComplete();
                    List<LiveVodBean> listNext = (List<LiveVodBean>) msg.obj;
                    // The next page is appended to what is already loaded, and the same
                    // total-count rule sets the pull mode.
                    list.addAll(listNext);
                    if (list.size() >= mPageModelInfo.getTotalSum()) {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    liveAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

}
