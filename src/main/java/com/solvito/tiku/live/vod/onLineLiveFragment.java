/*
 * Shows a paged, pull-to-refresh list of live sessions for one course and opens the live player
 * when a session row is tapped. On first visibility it builds the list, adapter and page model,
 * then runs OnLineLiveRunnable on a background task; the runnable downloads and parses one page,
 * replaces mPageModelInfo and posts Success, Success_Next or Failed to mHandler, which updates the
 * list, title and pull mode on the main thread. init must run before the first fetch, because the
 * request URL is built from mCourseId. A row tap checks the kick-out flag, live status and
 * agreement state before either showing an agreement dialog or starting PlayerLiveActivity.
 */
package com.solvito.tiku.live.vod;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorListView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.inter.OnFragmentClick;
import com.solvito.newer.tiku.live_activity.PlayerLiveActivity;
import com.solvito.newer.tiku.test_activity.WebviewActivity;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.newer.tiku.view.MyPullToRefreshListView;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.PageModelInfo;
import com.solvito.tiku.info.SignedAgreementInfo;
import com.solvito.tiku.live.LivePlayInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.CustomToast;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class onLineLiveFragment extends BaseFragment {

    /**
     * Paging state shared by the UI thread and the worker: pull-down replaces it with a fresh
     * instance, and each successful response replaces it with the parsed one, so pull-up continues
     * from the last loaded page.
     */
    private PageModelInfo mPageModelInfo;
    private boolean defaultShowVedio;
    private String mCourseId;
    /**
     * When null, no agreement check runs and a live row opens the player directly.
     */
    private SignedAgreementInfo mSignedAgreementInfo = null;
    private MyPullToRefreshListView mPullToRefreshListView;
    private List<ClassCourseInfo> mClassCourseInfos;
    private OnLineLiveAdapter mOnLineLiveAdapter;
    private TextView live_tittle;
    /**
     * Three distinct message codes that tell mHandler which case a background fetch ended in.
     */
    private final int Success = 273;
    private final int Failed = 546;
    private final int Success_Next = 819;
    private int currentTag;
    /**
     * Called back when the first page comes back empty; may be null.
     */
    private Listener listener = null;

    public interface Listener {
        void toHuikan();
    }

    /**
     * Stores the callback; passing null only disables the empty-list callback.
     */
    @SuppressLint("ValidFragment")
    public onLineLiveFragment(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated layout goes to BaseFragment through setContentView, and the view returned
        // is whatever super.onCreateView builds around it.
        View view = inflater.inflate(
                R.layout.new_fragment_online_live, null);
        setContentView(view);
        initView(view);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView(View view) {
        live_tittle = (TextView) view.findViewById(R.id.live_tittle);
        mPullToRefreshListView = (MyPullToRefreshListView) view.findViewById(R.id.list);
    }

    @Override
    public void onFirstUserVisible() {
        onRefreshScrollViewListener();
        initData();
        showHideLoading(true);
        // false marks a first-page load, so the result replaces the list instead of appending to
        // it.
        Utils.executeTask(new OnLineLiveRunnable(mPageModelInfo, false));
    }

    public void init(String CourseId, int currentTag) {
        mCourseId = CourseId;
    }

    private void initData() {
        mClassCourseInfos = new ArrayList<ClassCourseInfo>();
        mOnLineLiveAdapter = new OnLineLiveAdapter();
        mPullToRefreshListView.setAdapter(mOnLineLiveAdapter);
        mPageModelInfo = new PageModelInfo();
    }

    private void onRefreshScrollViewListener() {
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ColorListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase refreshView) {
                        mPageModelInfo = new PageModelInfo();
                        Utils.executeTask(new OnLineLiveRunnable(mPageModelInfo, false));
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase refreshView) {
                        Utils.executeTask(new OnLineLiveRunnable(mPageModelInfo, true));
                    }

                });
    }

    public void setSignedAgreementInfo(SignedAgreementInfo mSignedAgreementInfo) {
        this.mSignedAgreementInfo = mSignedAgreementInfo;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, success or failure, hides the loading indicator before it is handled.
            showHideLoading(false);
            switch (msg.what) {
                case Success:
                    mPullToRefreshListView.onRefreshComplete();
                    List<ClassCourseInfo> list = (List<ClassCourseInfo>) msg.obj;
                    // The title shows the total count from the newly parsed page model, which the
                    // runnable stored before posting this message.
                    live_tittle.setText(mPageModelInfo.getTotalSum() + "堂直播");
                    if (list != null && list.size() > 0) {
                        mClassCourseInfos.clear();
                        mClassCourseInfos.addAll(list);
                        mOnLineLiveAdapter.notifyDataSetChanged();
                        showContentView(true);
                    } else {
                        // 显示暂无内容
                        showHideEmpty(true, "直播已经结束", null);
                        if (listener != null) {
                            listener.toHuikan();
                        }
                    }
                    // Pull-up loading is switched off once everything is loaded: with a total of
                    // 25 and 10 rows only, mode is BOTH; after the rows reach 25, only pull-down
                    // remains.
                    if (mClassCourseInfos.size() >= mPageModelInfo.getTotalSum()) {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    mOnLineLiveAdapter.notifyDataSetChanged();
                    break;
                case Failed:
                    mPullToRefreshListView.onRefreshComplete();
                    // With nothing on screen, the empty view gets a retry action that restarts
                    // from a fresh page model; with rows already shown, only a toast appears so
                    // the list stays visible.
                    if (mClassCourseInfos == null
                            || mClassCourseInfos.size() == 0) {
                        showHideEmpty(true, "", new OnFragmentClick() {
                            @Override
                            public void onClick() {
                                mPageModelInfo = new PageModelInfo();
                                Utils.executeTask(new OnLineLiveRunnable(mPageModelInfo, false));
                            }
                        });
                    } else {
                        MyToast.show(getActivity(), "加载数据失败", 100);
                    }
                    break;
                case Success_Next:
                    mPullToRefreshListView.onRefreshComplete();
                    List<ClassCourseInfo> listNext = (List<ClassCourseInfo>) msg.obj;
                    // Appends the next page to the rows already loaded, then applies the same
                    // pull-mode rule as a first load.
                    mClassCourseInfos.addAll(listNext);
                    if (mClassCourseInfos.size() >= mPageModelInfo.getTotalSum()) {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    mOnLineLiveAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_Section_Time, Teacher_Section;
        RelativeLayout re_main;
        ImageView im_state;
    }

    class OnLineLiveAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mClassCourseInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mClassCourseInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A null convertView means no recycled row exists, so a new one is inflated and its
            // holder attached; otherwise the holder stored on the recycled row is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_online_live_item, null);
                viewHolder = new ViewHolder();
                viewHolder.im_state = (ImageView) convertView
                        .findViewById(R.id.im_state);
                viewHolder.tv_Section_Time = (TextView) convertView
                        .findViewById(R.id.tv_Section_Time);
                viewHolder.Teacher_Section = (TextView) convertView
                        .findViewById(R.id.Teacher_Section);
                viewHolder.re_main = (RelativeLayout) convertView
                        .findViewById(R.id.re_main);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ClassCourseInfo classCourseInfo = mClassCourseInfos.get(position);
            viewHolder.tv_Section_Time.setText(classCourseInfo.getSectionTime());
            viewHolder.Teacher_Section.setText(classCourseInfo.getTeacherName()
                    + " - " + classCourseInfo.getSectionName());
            // Live sessions get darker text and the bright icon; others get lighter text and the
            // gray icon. Both branches set every value, so a recycled row never keeps the previous
            // row's styling.
            if (classCourseInfo.isIsLive()) {
                viewHolder.tv_Section_Time.setTextColor(Color
                        .parseColor("#666666"));
                viewHolder.Teacher_Section.setTextColor(Color
                        .parseColor("#666666"));
                viewHolder.im_state.setImageResource
                        (R.drawable.live_online_bright);
            } else {
                viewHolder.tv_Section_Time.setTextColor(Color
                        .parseColor("#999999"));
                viewHolder.Teacher_Section.setTextColor(Color
                        .parseColor("#999999"));
                viewHolder.im_state.setImageResource
                        (R.drawable.live_online_gray);
            }

            // The listener is set again on each bind so it captures this position's course rather
            // than the one a recycled row showed before.
            viewHolder.re_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A Kickout value of 1 blocks entry before any other check.
                    if (classCourseInfo.Kickout == 1) {
                        CustomToast.show(getActivity(), "抱歉，您无法进入本场直播！");
                        return;
                    }
                    if (classCourseInfo.isIsLive()) {
                        // An unsigned agreement routes through a dialog: while the trial for this
                        // webcast course is unused the trial-or-sign dialog appears, afterwards
                        // only the sign prompt does.
                        if (mSignedAgreementInfo != null && !mSignedAgreementInfo.HadSignedAgreement) {
                            String id = mSignedAgreementInfo.WebcastCourseId;
                            if (!ExamApplication.getXiyieState(id)) {
                                ShowXiyieFirstDialog(classCourseInfo);
                            } else {
                                ShowXiyieQStDialog();
                            }

                        } else {
                            StartAcitivty(classCourseInfo, classCourseInfo.isDefaultShowVedio());

                        }

                    } else {
                        CustomToast.show(getActivity(), "直播未开始,还无法进入直播间!");

                    }
                }
            });
            return convertView;

        }

    }

    private void ShowXiyieFirstDialog(final ClassCourseInfo classCourseInfo) {
        // The left button uses the single trial and the right one opens the agreement page.
        DialogUtils tipsDialog = new DialogUtils(getActivity(), 2, "为保证你的权益请签署协议<br>你有1次试听机会", new String[]{"试听", "签署"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                // Live status is checked again when the button is pressed, and the trial is marked
                // used only after the player has actually been started.
                if (classCourseInfo.isIsLive()) {
                    StartAcitivty(classCourseInfo, classCourseInfo.isDefaultShowVedio());
                    String id = mSignedAgreementInfo.WebcastCourseId;
                    ExamApplication.setXiyieState(id);
                } else {
                    CustomToast.show(getActivity(), "直播未开始,还无法进入直播间!");

                }
            }

            @Override
            public void onRightButton() {
                // Opens the agreement in WebviewActivity, passing its URL and the webcast course
                // id so that page knows which course it belongs to.
                Intent i = new Intent();
                i.setClass(getActivity(),
                        WebviewActivity.class);
                i.putExtra("Type", "xieyi");
                i.putExtra("Url", mSignedAgreementInfo.AgreementUrl);
                i.putExtra("WebcastCourseId", mSignedAgreementInfo.WebcastCourseId);
                startActivity(i);
            }
        });

        // Button colors are set on the dialog after it is constructed.
        tipsDialog.setPostiveTextColor(R.attr.new_wenzi_cheng);
        tipsDialog.setNegativeTextColor(R.attr.new_wenzi_qian);
    }

    /**
     * Shown once the trial is used: the left button only closes the dialog, and the right one
     * opens the same agreement page as the first dialog.
     */
    private void ShowXiyieQStDialog() {
        DialogUtils tipsDialog = new DialogUtils(getActivity(), 2, "试听课程还不错吧<br>签署协议解锁全部课程吧", new String[]{"稍后", "签署"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {

            }

            @Override
            public void onRightButton() {
                Intent i = new Intent();
                i.setClass(getActivity(),
                        WebviewActivity.class);
                i.putExtra("Type", "xieyi");
                i.putExtra("Url", mSignedAgreementInfo.AgreementUrl);
                i.putExtra("WebcastCourseId", mSignedAgreementInfo.WebcastCourseId);
                startActivity(i);
            }
        });

        tipsDialog.setPostiveTextColor(R.attr.new_wenzi_cheng);
        tipsDialog.setNegativeTextColor(R.attr.new_wenzi_qian);
    }

    /**
     * Copies the session's room, password, teacher, section and URL details into a LivePlayInfo
     * marked as VOD live and hands it to PlayerLiveActivity under the "liveinfo" extra, along with
     * a true "Flag" extra.
     */
    private void StartAcitivty(ClassCourseInfo classCourseInfo, boolean defaultShowVedio) {
        LivePlayInfo mLivePlayInfo = new LivePlayInfo();
        mLivePlayInfo.setDomain(classCourseInfo.getDomain());
        mLivePlayInfo
                .setNumber(classCourseInfo.getRoomNumber());
        mLivePlayInfo.setJoinpwd(classCourseInfo
                .getJoinPassword());
        mLivePlayInfo.setTeacherId(classCourseInfo.getTeacherId());
        mLivePlayInfo.setSectionId(classCourseInfo.getSectionId());
        mLivePlayInfo.setDefauleShowVideo(defaultShowVedio);
        mLivePlayInfo.setShortSlogan(classCourseInfo.getSectionName());
        mLivePlayInfo.setVodLive(true);
        mLivePlayInfo.setLiveUrl(classCourseInfo.getSectionUrl());
        mLivePlayInfo.masterId = classCourseInfo.masterId;
        Intent intent = new Intent();
        intent.putExtra("Flag", true);
        intent.putExtra("liveinfo", mLivePlayInfo);
        intent.setClass(getActivity(), PlayerLiveActivity.class);
        startActivity(intent);
    }

    /**
     * Each fetch captures the page model it was given, so a pull-down that replaces the field does
     * not change the page an older task requests.
     */
    class OnLineLiveRunnable implements Runnable {
        PageModelInfo pageModelInfo;
        boolean isPullNext;

        public OnLineLiveRunnable(PageModelInfo pageModelInfo, boolean pullNext) {
            this.pageModelInfo = pageModelInfo;
            this.isPullNext = pullNext;
        }

        @Override
        public void run() {
            // A fragment that is no longer attached has no activity to read the URL template from,
            // so the task then does nothing and posts no message.
            if (isAdded()) {
                // Pages are 1-based in the URL: a page model whose current index is 2 makes this
                // request ask for page 3.
                String httpUrl = String.format(getActivity()
                        .getString(R.string.url_Webcast_online),
                        pageModelInfo.getCurrentPageIndex() + 1, mCourseId);
                try {
                    HttpDownload httpDownload = new HttpDownload(httpUrl);
                    String content = httpDownload.getContent();
                    Log.v("onLineLiveFragment", "content :: " + content);
                    ClassCourseLiveParser classCourseLiveParser = new ClassCourseLiveParser();
                    HashMap<String, Object> hashMap = classCourseLiveParser.parser(content);
                    // A null parse result counts as a failure, in the same way as any exception
                    // thrown below.
                    if (hashMap == null) {
                        mHandler.sendEmptyMessage(Failed);
                    } else {
                        // The parsed page model replaces the shared field here on the worker
                        // thread before the message is posted, so the handler's total and
                        // pull-mode checks see the new values. A missing "defaultShowVedio" entry
                        // makes the Boolean unboxing throw, which the catch turns into Failed.
                        defaultShowVedio = (Boolean) hashMap.get("defaultShowVedio");
                        mPageModelInfo = (PageModelInfo) hashMap.get("PageModelInfo");
                        List<ClassCourseInfo> classCourseInfosCache;// 课程集合;
                        classCourseInfosCache = (List<ClassCourseInfo>) hashMap.get("listClassCourseInfo");
                        Message msg = new Message();
                        msg.obj = classCourseInfosCache;
                        // The request kind, not the response, picks the message code: a pull-up
                        // load appends and every other load replaces.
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
    }

}
