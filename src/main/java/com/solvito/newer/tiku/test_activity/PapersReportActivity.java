/*
 * Shows the practice report for one user exam paper. onCreate binds the views, builds a loading
 * dialog, reads the intent extras and starts PapersReportRunnable on a background task. The
 * runnable downloads and parses the report into mCapacityMap and three typed fields, then posts
 * Success or Failed to CaptacityReportHanlder. On Success the handler fills the score summary, the
 * capability lists and the answer cart; on Failed it shows a toast. The buttons and cart items
 * open the analysis screen with a bundle rebuilt from the extras, and going back may first show a
 * login prompt to a tourist.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.login.LoginPhoneActivity;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.tiku.adapter.CapacityCompareTreeViewAdapter;
import com.solvito.tiku.adapter.CapacityReportTreeViewAdapter;
import com.solvito.tiku.adapter.PaperAnswerCartAdapter;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.CapabilityReportCompareInfo;
import com.solvito.tiku.info.PaperAnswerCartInfo;
import com.solvito.tiku.info.PapersReportInfo;
import com.solvito.tiku.info.TreeElementReportExamInfo;
import com.solvito.tiku.json.PapersReportParser;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyExpanbleListView;
import com.solvito.tiku.view.MyListView;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class PapersReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes that the worker posts to CaptacityReportHanlder; only their difference
     * matters.
     */
    private final int Success = 0x111;
    private final int Failed = 0x222;
    /**
     * initData copies these from the intent extras, and every bundle sent to the analysis screen
     * forwards them unchanged.
     */
    private int mExamType;
    private String mExamSiteId;
    private String mPaperID;
    private String mSubjectID;
    private String mParseMark;
    private String mUserExamPaperId;
    /**
     * Comes from the account info rather than the extras and is placed in the report URL.
     */
    private int mUserId;
    /**
     * Loading dialog: initData shows it and both handler branches dismiss it.
     */
    private MyDialog mMyDialog;
    private MyExpanbleListView mMyExapanbleListView;
    private PaperAnswerCartAdapter mPaperAnswerCartAdapter;
    private CheckedTextView mCheckedDataStatistics;
    private Button mBtnSolutionWrong, mBtnSolutionAll;
    /**
     * These report fields are written by the worker thread and read on the main thread only after
     * Success, which the runnable posts only when all three are non-null.
     */
    private List<TreeElementReportExamInfo> mReportExamTreeInfoListFirst;
    private MyListView mCapacityReportList, mCapacityCompareList;
    private CapacityReportTreeViewAdapter mCapacityReportTreeViewAdapter;
    private CapacityCompareTreeViewAdapter mCapacityCompareTreeViewAdapter;
    private PapersReportInfo mPapersReportInfo;
    private List<CapabilityReportCompareInfo> mCapabilityCompareList;

    private TextView mTvCapactityRight, mTvBeatStudent, mTvAvgScore, mTvRigthRatio, mTvPaperTotalScore;
    /**
     * Parsed report map, null until the worker returns; onClick null-checks it, while
     * refreshAnswerCart reads ParentList and PaperAnswerCartMap from it after Success.
     */
    private Map<String, Object> mCapacityMap;
    private LinearLayout mLinCapacityCompare;
    private String mDisplayTitle;
    private boolean mIsExercise;
    private LinearLayout mContainLin;
    private ColorImageView im_user_result;
    private TextView tx_paper_exam_contain;
    private String contentStr, appStr;
    private Bitmap viewBitmap;
    private Bitmap bitmap;

    /**
     * The order of the init calls matters: initPopupView must create mMyDialog before initData
     * calls show on it, and findViewById must bind the buttons before initView sets their
     * listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.new_activity_papers_report);
        contentStr = getResources().getString(R.string.share_text);
        appStr = getResources().getString(R.string.app_name);
        findViewById();
        initView();
        initPopupView();
        initData();
    }

    private void initPopupView() {
        mMyDialog = new MyDialog(this, R.style.dialog, true);
        mMyDialog.setTextTip(getString(R.string.tip_report));
    }

    /**
     * Most views are looked up on the content view; the result image and exam-content label use
     * the activity's own lookup over the whole window.
     */
    private void findViewById() {
        mMyExapanbleListView = (MyExpanbleListView) getContentView().findViewById(R.id.report_cart_list);
        mBtnSolutionWrong = (Button) getContentView().findViewById(R.id.btn_solution_wrong);
        mBtnSolutionAll = (Button) getContentView().findViewById(R.id.btn_solution_all);
        mTvCapactityRight = (TextView) getContentView().findViewById(R.id.tv_capactity_right);
        mTvBeatStudent = (TextView) getContentView().findViewById(R.id.tv_beat_student);
        mTvAvgScore = (TextView) getContentView().findViewById(R.id.tv_avgScore);
        mTvRigthRatio = (TextView) getContentView().findViewById(R.id.tv_rigthRatio);
        mTvPaperTotalScore = (TextView) getContentView().findViewById(R.id.tv_paper_total_score);
        mCheckedDataStatistics = (CheckedTextView) getContentView().findViewById(R.id.checked_data_statistics);
        mCapacityReportList = (MyListView) getContentView().findViewById(R.id.capacity_report_exam_content_list);
        mCapacityCompareList = (MyListView) getContentView().findViewById(R.id.capacity_report_compare_list);
        mLinCapacityCompare = (LinearLayout) getContentView().findViewById(R.id.lin_capacity_compare);
        mContainLin = (LinearLayout) getContentView().findViewById(R.id.contain_lin);
        im_user_result = (ColorImageView) findViewById(R.id.im_user_result);
        tx_paper_exam_contain = (TextView) findViewById(R.id.tx_paper_exam_contain);
        // The header's left button goes through onBackTopPressed, so it acts like the system back
        // key, including the tourist prompt.
        getbtn_left().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackTopPressed();
            }
        });
        setHeadLine(View.GONE);
        setTitle("练习报告");
    }

    private void initView() {
        mBtnSolutionWrong.setOnClickListener(this);
        mBtnSolutionAll.setOnClickListener(this);
    }

    /**
     * A missing int or boolean extra reads as 0 or false and a missing string as null; these
     * values are only passed on to the URL and the analysis bundles.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        mExamType = bundle.getInt("ExamType");
        mExamSiteId = bundle.getString("ExamSiteId");
        mPaperID = bundle.getString("PaperID");
        mSubjectID = bundle.getString("SubjectID");
        mParseMark = bundle.getString("ParseMark");
        mUserExamPaperId = bundle.getString("UserExamPaperId");
        mUserId = ExamApplication.getAccountInfo().userId;
        mDisplayTitle = bundle.getString("DisplayTitle");
        mIsExercise = bundle.getBoolean("IsExercise");
        // The dialog is shown before the task starts so it covers the whole download and parse.
        mMyDialog.show();
        Utils.executeTask(new PapersReportRunnable(mSubjectID, mUserId, mUserExamPaperId));

    }

    /**
     * The adapters stay null until the first Success, hence the checks; refreshing here redraws
     * the lists when the user returns from the analysis screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPaperAnswerCartAdapter != null)
            mPaperAnswerCartAdapter.notifyDataSetChanged();
        if (mCapacityReportTreeViewAdapter != null)
            mCapacityReportTreeViewAdapter.notifyDataSetChanged();
        if (mCapacityCompareTreeViewAdapter != null)
            mCapacityCompareTreeViewAdapter.notifyDataSetChanged();
    }

    /**
     * 游客提示登录/注册
     */
    private void ToursitRegistDialog() {
        new DialogUtils(this, 2,
                "你已经完成一次练习，建议立即登录/注册，将练习数据永久保存到你的账号", new String[] { "不用了", "登录/注册" },
                false, new OnDialogListener() {

                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        if (ExamApplication.getAccountInfo().isTourist) {
                            startActivity(new Intent(PapersReportActivity.this, LoginPhoneActivity.class));
                            overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
                        }
                    }
                }).setPostiveTextColor(R.attr.new_wenzi_cheng);

    }

    /**
     * The ReportTourist preference is set before the prompt is shown, so a tourist sees it only
     * once while that stored value stays true; on that press the activity stays open, and the next
     * back press clears the paper cache and finishes.
     */
    @Override
    public void onBackTopPressed() {

        if (!MySharedPreferences.getMySharedPreferences(this).getbooleanValue("ReportTourist", false)
                && ExamApplication.getAccountInfo().isTourist) {
            MySharedPreferences.getMySharedPreferences(this).setbooleanValue("ReportTourist", true);
            ToursitRegistDialog();
        } else {
            Utils.ClearPapersCache();// 删除本地缓存
            finish();
            overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
        }

    }

    /**
     * Same logic as onBackTopPressed for the hardware back key; the two branches must stay in
     * step.
     */
    @Override
    public void onBackPressed() {// 监听返回键
        if (!MySharedPreferences.getMySharedPreferences(this).getbooleanValue("ReportTourist", false)
                && ExamApplication.getAccountInfo().isTourist) {
            MySharedPreferences.getMySharedPreferences(this).setbooleanValue("ReportTourist", true);
            ToursitRegistDialog();
        } else {

            Utils.ClearPapersCache();// 删除本地缓存
            finish();
            overridePendingTransition(R.anim.animation, R.anim.animation_right_out);

        }

    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage runs where
     * views may be touched, while the runnable posts to it from its worker thread.
     */
    Handler CaptacityReportHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Success:
                    mMyDialog.dismiss();
                    // refreshView fills the summary and capability lists, then refreshAnswerCart
                    // builds the cart; both read data the worker stored before posting Success.
                    refreshView();
                    refreshAnswerCart();
                    break;
                case Failed:
                    // Hides the exam-content label when loading fails.
                    tx_paper_exam_contain.setVisibility(View.GONE);
                    mMyDialog.dismiss();
                    MyToast.show(PapersReportActivity.this, getString(R.string.collect_failed),
                            Toast.LENGTH_LONG);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_solution_all:
                MobclickAgent.onEvent(PapersReportActivity.this, "V3_btn_solution_all");
                startDisplayAnalysis(false, false);
                break;
            case R.id.btn_solution_wrong:
                MobclickAgent.onEvent(PapersReportActivity.this, "V3_btn_solution_wrong");
                // If the map or its cart list is missing, the analysis screen still opens; only a
                // present list that Utils.isAllRight accepts replaces it with the all-correct
                // toast.
                List<PaperAnswerCartInfo> PaperAnswerCartInfoList = null;
                if (mCapacityMap != null && mCapacityMap.get("PaperAnswerCartInfoList") != null) {
                    PaperAnswerCartInfoList = (List<PaperAnswerCartInfo>) mCapacityMap
                            .get("PaperAnswerCartInfoList");
                }
                if (PaperAnswerCartInfoList != null && Utils.isAllRight(PaperAnswerCartInfoList)) {
                    MyToast.show(PapersReportActivity.this, "亲，你全对了，没错题~", Toast.LENGTH_LONG);
                } else
                    startDisplayAnalysis(true, false);
                break;
            case R.id.checked_share:
                MobclickAgent.onEvent(PapersReportActivity.this, "ReportShare");
                onClickShare();
                break;

        }

    }

    private void onClickShare() {

    }

    /**
     * analysisAll goes straight into the AnalysisAll key: the all-questions button passes false
     * and the wrong-questions button passes true, and both shown callers pass false for flag.
     */
    private void startDisplayAnalysis(boolean analysisAll, boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putInt("ExamType", mExamType);
        bundle.putString("ExamSiteId", mExamSiteId);
        bundle.putString("PaperID", mPaperID);
        bundle.putString("SubjectID", mSubjectID);
        bundle.putString("ParseMark", mParseMark);
        bundle.putString("UserExamPaperId", mUserExamPaperId);
        bundle.putString("ParseMark", mParseMark);
        bundle.putString("DisplayTitle", mDisplayTitle);
        bundle.putBoolean("AnalysisAll", analysisAll);
        bundle.putBoolean("IsExercise", mIsExercise);
        bundle.putBoolean("flag", flag);
        IntentUtil.startDisplayAnalysisActivity(this, bundle);

    }

    /**
     * Captures the ids when it is built, so later changes to the activity fields do not affect a
     * running request.
     */
    class PapersReportRunnable implements Runnable {

        // 成员变量
        String SubjectId;
        int UserId;
        String UserExamPaperId;

        // 构造方法
        public PapersReportRunnable(String _subjectId, int _userId, String _userExamPaperId) {
            SubjectId = _subjectId;
            UserId = _userId;
            UserExamPaperId = _userExamPaperId;

        }

        // 重写run方法
        @Override
        public void run() {
            // Builds a code for the GetPaperReport action that getPapersReportURL appends to the
            // end of the URL.
            String Md5 = Utils.buildSecureCode("GetPaperReport");
            String url = getPapersReportURL(Md5);
            try {
                // The network read and parse run here, off the main thread; any exception from
                // either posts Failed and prints the stack trace.
                HttpDownload downloader = new HttpDownload(url);
                PapersReportParser PapersReportParser = new PapersReportParser();
                mCapacityMap = PapersReportParser.parser(downloader.getContent());
                // A null parse result means the response could not be used, so the report is
                // treated as failed.
                if (mCapacityMap == null) {
                    CaptacityReportHanlder.sendEmptyMessage(Failed);
                } else {
                    mPapersReportInfo = (PapersReportInfo) mCapacityMap.get("PapersReportInfo");
                    mCapabilityCompareList = (List<CapabilityReportCompareInfo>) mCapacityMap
                            .get("capabilityReportList");
                    mReportExamTreeInfoListFirst = (List<TreeElementReportExamInfo>) mCapacityMap
                            .get("ReportExamTreeInfoListFirst");

                    // All three entries must be present for Success, so refreshView can use them
                    // without its own null checks; the first missing one posts Failed.
                    if (mPapersReportInfo == null)
                        CaptacityReportHanlder.sendEmptyMessage(Failed);
                    else if (mCapabilityCompareList == null)
                        CaptacityReportHanlder.sendEmptyMessage(Failed);
                    else if (mReportExamTreeInfoListFirst == null)
                        CaptacityReportHanlder.sendEmptyMessage(Failed);
                    else
                        CaptacityReportHanlder.sendEmptyMessage(Success);
                }
            } catch (Exception e) {
                CaptacityReportHanlder.sendEmptyMessage(Failed);
                e.printStackTrace();
            }
        }

        /**
         * The string resource is a format pattern whose placeholders take, in order, the subject
         * id, the user id and the user exam paper id; the secure code is concatenated after the
         * formatted text.
         */
        private String getPapersReportURL(String md5) {
            String url = String.format(getString(R.string.url_papers_report), SubjectId, UserId,
                    UserExamPaperId) + md5;
            return url;
        }
    }

    /**
     * Builds the answer cart from the parsed group titles and the per-group question lists, then
     * opens every group and keeps them open.
     */
    protected void refreshAnswerCart() {
        List<String> parentList = (List<String>) mCapacityMap.get("ParentList");
        Map<String, List<PaperAnswerCartInfo>> paperAnswerCartMap = (Map<String, List<PaperAnswerCartInfo>>) mCapacityMap
                .get("PaperAnswerCartMap");

        mPaperAnswerCartAdapter = new PaperAnswerCartAdapter(false, parentList, paperAnswerCartMap, mExamType,
                this);
        mMyExapanbleListView.setAdapter(mPaperAnswerCartAdapter);
        // With every group still collapsed, the flat item count covers the group rows, so the loop
        // expands each group once.
        int groupCount = mMyExapanbleListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            mMyExapanbleListView.expandGroup(i);
        }
        // Returning true consumes the group click, so a tap cannot collapse a group.
        mMyExapanbleListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {// 设置点击时不会自动收缩

                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        return true;
                    }
                });
        mMyExapanbleListView.setSelector(android.R.color.white);
        // After the list is filled, focus moves to the date view.
        mCheckedDataStatistics.setFocusable(true);
        mCheckedDataStatistics.setFocusableInTouchMode(true);
        mCheckedDataStatistics.requestFocus();
    }

    protected void refreshView() {
        // RigthRatio is a fraction given as a decimal string, scaled to a percentage. For example,
        // "0.75" gives 75, which shows the normal image; 80 or more shows the smile image and
        // below 60 the failed image, so exactly 60 counts as normal.
        float FRatio = Float.parseFloat(mPapersReportInfo.getRigthRatio()) * 100;
        if (FRatio >= 80) {
            im_user_result.setImageRes(R.attr.new_report_smail);
        } else if (FRatio < 60) {
            im_user_result.setImageRes(R.attr.new_report_failed);
        } else {
            im_user_result.setImageRes(R.attr.new_report_normal);
        }
        // The "0.00" pattern keeps two decimals. For example, a beat count of "0.8523" becomes
        // 85.23 and is shown as "85.23%".
        String strBeatStudent = new DecimalFormat("0.00").format(Float.parseFloat(mPapersReportInfo.getBeatCount()) * 100) + "%";
        String strRigthRatio = new DecimalFormat("0.00").format(Float.parseFloat(mPapersReportInfo.getRigthRatio()) * 100) + "%";
        String strPaperTotalScore = String.format(getString(R.string.papers_total_score),
                mPapersReportInfo.getPaperTotalScore());
        mTvCapactityRight.setText(mPapersReportInfo.getUserScore() + "");
        mTvBeatStudent.setText(strBeatStudent);
        mTvAvgScore.setText(mPapersReportInfo.getAvgScore() + getString(R.string.fen));
        mTvPaperTotalScore.setText(strPaperTotalScore);
        mTvRigthRatio.setText(strRigthRatio);

        mCapacityReportTreeViewAdapter = new CapacityReportTreeViewAdapter(PapersReportActivity.this,
                R.layout.adapter_capacity_report_tree_item, mReportExamTreeInfoListFirst);
        // The exam-content label appears only when there is at least one tree entry; the adapter
        // is still set on an empty list.
        if (mReportExamTreeInfoListFirst.size() > 0) {
            tx_paper_exam_contain.setVisibility(View.VISIBLE);
        } else {
            tx_paper_exam_contain.setVisibility(View.GONE);
        }
        mCapacityReportList.setAdapter(mCapacityReportTreeViewAdapter);
        mCheckedDataStatistics.setText(mPapersReportInfo.getCreateDate());
        // The compare adapter is created only for a non-empty list, so it can stay null, which is
        // why onResume checks it; otherwise the whole compare block is hidden.
        if (mCapabilityCompareList.size() > 0) {
            mLinCapacityCompare.setVisibility(View.VISIBLE);
            mCapacityCompareTreeViewAdapter = new CapacityCompareTreeViewAdapter(PapersReportActivity.this,
                    R.layout.adapter_capacity_compare_tree, mCapabilityCompareList);
            mCapacityCompareList.setAdapter(mCapacityCompareTreeViewAdapter);
        } else {
            mLinCapacityCompare.setVisibility(View.GONE);
        }
    }

    /**
     * 打开所选题目的解析页面
     * 
     * @param paperAnswerCartInfo
     */
    public void startAsynsisPapers(PaperAnswerCartInfo paperAnswerCartInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("ExamType", mExamType);
        bundle.putString("ExamSiteId", mExamSiteId);
        bundle.putString("PaperID", mPaperID);
        bundle.putString("SubjectID", mSubjectID);
        bundle.putString("ParseMark", mParseMark);
        bundle.putString("UserExamPaperId", mUserExamPaperId);
        bundle.putString("ParseMark", mParseMark);
        bundle.putString("QuestionID", paperAnswerCartInfo.qustionId);
        bundle.putString("DisplayTitle", mDisplayTitle);
        bundle.putBoolean("IsExercise", mIsExercise);
        IntentUtil.startDisplayAnalysisActivity(this, bundle);
    }

    /**
     * Same bundle as the one-argument overload plus flag set to true; the b parameter is not read,
     * so any value gives the same result.
     */
    public void startAsynsisPapers(PaperAnswerCartInfo paperAnswerCartInfo, boolean b) {
        Bundle bundle = new Bundle();
        bundle.putInt("ExamType", mExamType);
        bundle.putString("ExamSiteId", mExamSiteId);
        bundle.putString("PaperID", mPaperID);
        bundle.putString("SubjectID", mSubjectID);
        bundle.putString("ParseMark", mParseMark);
        bundle.putString("UserExamPaperId", mUserExamPaperId);
        bundle.putString("ParseMark", mParseMark);
        bundle.putString("QuestionID", paperAnswerCartInfo.qustionId);
        bundle.putString("DisplayTitle", mDisplayTitle);
        bundle.putBoolean("IsExercise", mIsExercise);
        bundle.putBoolean("flag", true);
        IntentUtil.startDisplayAnalysisActivity(this, bundle);
    }

    /**
     * Forwards the result to the Umeng SSO handler registered for this request code so a share
     * login can finish; for other request codes the handler is null and nothing more happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.umeng.share").getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
