/*
 * Shows the answer sheet for the current paper and submits the answers. onCreate binds the views,
 * reads the intent extras and fills an expandable list from the question list and paper map held
 * in StaticMemberUtils; those shared statics are read again at submit time and in the result
 * handler. Pressing submit builds the answer JSON, posts it on a background task through
 * SubmitPapersRunnable, and that task reports back through submitHandlerPapers. On success the
 * handler opens either a report screen or, for exam type 37, MoKaoMatchActivity, then finishes the
 * submit flow.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.tiku.adapter.PaperAnswerCartAdapter;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.PaperAnswerCartInfo;
import com.solvito.tiku.info.PaperInfo;
import com.solvito.tiku.info.PaperXiaoTiInfo;
import com.solvito.tiku.util.ActivitySubmitPapersUtils;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.StaticMemberUtils;
import com.solvito.tiku.util.UpdateDownloadPapers;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen for the answer sheet; also serves as the analysis sheet when the ClassType extra is true.
 */
public class AnswerCartActivity extends BaseActivity implements View.OnClickListener {


    private Button mBtnSubmitCancle;
    private Button mBtnSubmit;
    private MyDialog mMyDialog;
    /**
     * Set from the ClassType extra: true builds the analysis cart and hides the submit button,
     * false builds the answer cart.
     */
    private boolean mbAnalysis;
    private String mSourcePName;
    private TextView mTvCartName;
    private PaperAnswerCartAdapter mPaperAnswerCartAdapter = null;
    private ExpandableListView mExpandableListView = null;
    private int mExamType;
    /**
     * Message code posted by SubmitPapersRunnable when the server reports S equal to "1".
     */
    public static final int Submit_Sucess = 0x88;
    /**
     * Message code posted on a non-"1" status or on any exception during submission.
     */
    public static final int Submit_Erro = 0x99;

    /**
     * Written by the background task from the server reply and read later in the handler, which
     * forwards it to the report screen.
     */
    private int mUserExamPaperID;

    private int mUserID;
    private int mPaperID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.new_activity_answer_cart);
        findViewById();
        initView();
        initData();
        // The progress dialog is created here so that submitPapers, which shows it, can run as
        // soon as a click arrives.
        initPopupView();
        setTitle("答题卡");
    }

    private void initPopupView() {
        mMyDialog = new MyDialog(this, R.style.dialog, true);
        mMyDialog.setTextTip(getString(R.string.tip_submit));


    }

    private void findViewById() {

        mTvCartName = (TextView) getContentView().findViewById(R.id.tv_cart_name);
        mBtnSubmitCancle = (Button) getContentView().findViewById(R.id.btn_submit_cancle);

        mExpandableListView = (ExpandableListView) getContentView().findViewById(R.id.answer_cart_list);
        mBtnSubmit = (Button) getContentView().findViewById(R.id.btn_submit);

    }

    private void initView() {


        mBtnSubmit.setOnClickListener(this);
        mBtnSubmitCancle.setOnClickListener(this);
        // Assumes the launching intent carries extras; with none, getExtras returns null and the
        // next line fails.
        Bundle bunlde = getIntent().getExtras();
        mExamType = bunlde.getInt("ExamType");
        mSourcePName = bunlde.getString("SourcePName");
        mbAnalysis = bunlde.getBoolean("ClassType");
        mTvCartName.setText(Utils.ToDBC(mSourcePName));
        if (mbAnalysis) {
            mBtnSubmit.setVisibility(View.GONE);
        }


    }

    private void initData() {

        List<PaperXiaoTiInfo> paperXiaoTiInfoList = com.solvito.tiku.util.StaticMemberUtils.getPaperXiaoTiInfoList();
        // The paper map is a shared static whose keys (paperInfo, SubjectID, ExamType and others)
        // are read throughout this class; a missing key would fail on toString.
        HashMap<String, Object> papersHashMap = (HashMap) com.solvito.tiku.util.StaticMemberUtils.getPaperMap();

        List<String> parentList = new ArrayList<String>();
        Map<String, List<PaperAnswerCartInfo>> paperAnswerCartMap = new HashMap<String, List<PaperAnswerCartInfo>>();

        boolean isAnswerCard;
        // Both Utils initialisers fill parentList with group titles and paperAnswerCartMap with
        // each group's entries; isAnswerCard tells the adapter which of the two it got.
        if (mbAnalysis) {

            isAnswerCard = false;
            Utils.initPaperAnalysisCartMember(paperXiaoTiInfoList,
                    parentList, paperAnswerCartMap, papersHashMap, mExamType);
        } else {
            Utils.initPaperAnswerCartMember(paperXiaoTiInfoList, parentList,
                    paperAnswerCartMap, papersHashMap, mExamType);
            isAnswerCard = true;
        }

        mPaperAnswerCartAdapter = new PaperAnswerCartAdapter(isAnswerCard,
                parentList, paperAnswerCartMap, mExamType, this);
        mExpandableListView.setAdapter(mPaperAnswerCartAdapter);

        // Read before any group is expanded, so every row is a collapsed group header and the row
        // count equals the group count.
        int groupCount = mExpandableListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            mExpandableListView.expandGroup(i);
        }

        // 拦截分组点击，使分组保持展开
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        mExpandableListView.setSelector(android.R.color.white);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Records an analytics event before the answers are checked.
                MobclickAgent.onEvent(this,"TestCard");//答题卡页面

                List<PaperXiaoTiInfo> paperXiaoTiInfoList = com.solvito.tiku.util.StaticMemberUtils.getPaperXiaoTiInfoList();
                HashMap<String, Object> papersHashMap = (HashMap) com.solvito.tiku.util.StaticMemberUtils.getPaperMap();
                // When checkPaperAnswer returns true, a confirm dialog warning about unfinished
                // questions is shown first; otherwise the paper is submitted at once.
                boolean bCompletePaperAnswer = Utils.checkPaperAnswer(
                        paperXiaoTiInfoList, papersHashMap);
                if (bCompletePaperAnswer) {
                    SubmitPapersDialog();
                } else {
                    submitPapers();
                }
                break;
            case R.id.btn_submit_cancle:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Two-button dialog: the left button only dismisses, the right button goes on to submitPapers.
     */
    public void SubmitPapersDialog() {
        new DialogUtils(this, 2, "你还有题目未做完，确定交卷吗？", new String[]{"取消","确认"}, false, new OnDialogListener(){
            public void onLeftButton() {
                super.onLeftButton();
            };
            public void onRightButton() {
                super.onRightButton();
                submitPapers();
            };
        });
    }

    /**
     * Gathers everything the request needs on the UI thread, shows the progress dialog, then hands
     * the network call to a background task.
     */
    private void submitPapers() {

        List<PaperXiaoTiInfo> paperXiaoTiInfoList = com.solvito.tiku.util.StaticMemberUtils.getPaperXiaoTiInfoList();
        HashMap<String, Object> papersHashMap = (HashMap) com.solvito.tiku.util.StaticMemberUtils.getPaperMap();

        String strJson = Utils.getSubmitPapersJeson(paperXiaoTiInfoList, papersHashMap);


        PaperInfo paperInfo = (PaperInfo) papersHashMap.get("paperInfo");
        String strSubjectID = papersHashMap.get("SubjectID").toString();
        String UserExamPaperId = papersHashMap.get("UserExamPaperId").toString();

        // Stored in fields because the result handler and upateDownloadPapers reuse the user and
        // paper IDs later.
        mUserID = ExamApplication.getAccountInfo().userId;
        mPaperID = paperInfo.getPaperId();
        int IsSavePaper = 1;// 1 成绩保存
        mMyDialog.show();
        Utils.executeTask(new SubmitPapersRunnable(strJson, strSubjectID,
                UserExamPaperId, mUserID, mPaperID, IsSavePaper));

    }

    /**
     * Runs on the thread that created the activity, so UI work after the background submission
     * happens here; exam type is reread from the shared paper map, not from mExamType.
     */
    Handler submitHandlerPapers = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final HashMap<String, Object> papersHashMap = (HashMap) com.solvito.tiku.util.StaticMemberUtils.getPaperMap();
            int examType = Integer.parseInt(papersHashMap.get("ExamType").toString());

            switch (msg.what) {
                case Submit_Sucess:
                    // The progress dialog shown in submitPapers is closed on both outcomes.
                    mMyDialog.cancel();


                    if (examType == 37) {
                        // When ExamFightID is -1 it is fetched first; whether the fetch succeeds
                        // or throws, startMokaoActivity still runs, so navigation never waits on
                        // that value.
                        if (ExamApplication.ExamFightID == -1) {
                            Utils.executeTask(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        HttpDownload httpTool = new HttpDownload(
                                                getString(R.string.url_MKExamFight_GetExamFightBySubjec));

                                        String jsonResult = httpTool.getContent();
                                        JSONObject json = new JSONObject(jsonResult);
                                        // If MoKaoInfo is absent optJSONObject yields null and the
                                        // chained call throws into the catch; if only ExamFightID
                                        // is absent optInt stores 0.
                                        ExamApplication.ExamFightID = json.optJSONObject("MoKaoInfo").optInt("ExamFightID");
                                        Log.v("ExamFightIDAS", "ExamApplication.ExamFightID = " + ExamApplication.ExamFightID);
                                        startMokaoActivity();
                                        Log.v("ExamFightIDAS", "ExamApplication.ExamFightID --sucusss");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        startMokaoActivity();
                                    }

                                }
                            });
                        } else {
                            startMokaoActivity();
                        }
                    }

                    else {

                        Bundle bunlde = new Bundle();
                        bunlde.putInt("ExamType", examType);
                        bunlde.putString("ExamSiteId", papersHashMap.get("ExamSiteId").toString());
                        bunlde.putString("PaperID", papersHashMap.get("PaperID").toString());
                        bunlde.putString("SubjectID", papersHashMap.get("SubjectID").toString());
                        bunlde.putString("ParseMark", papersHashMap.get("ParseMark").toString());
                        bunlde.putString("UserExamPaperId", "" + mUserExamPaperID);
                        bunlde.putString("DisplayTitle", getIntent().getExtras().getString("displayTitle"));
                        // Example: exam type 2 opens the papers report and exam type 5 opens the
                        // capacity report; with either, the download record update and counter
                        // increase below still run.
                        if (examType == 1 || examType == 2 || examType == 16 || examType == 29 || examType == 35 || examType == 37)
                            IntentUtil.startPapersReportActivity(AnswerCartActivity.this, bunlde);
                        else
                            IntentUtil.startCapacityReportActivity(AnswerCartActivity.this, bunlde);
                        upateDownloadPapers();
                        Utils.CountIncrease();
                    }

                    MyToast.show(AnswerCartActivity.this,
                            getString(R.string.submit_success), 1);
                    // The static state flags on the two paper-list screens are set to 1 and
                    // RESULT_OK is returned before the finishAll call on ActivitySubmitPapersUtils
                    // and this screen's own finish.
                    PastExamActivity.PastExamState = 1;
                    SimulationPaperActivity.SimulationPaperState = 1;
                    setResult(RESULT_OK);
                    ActivitySubmitPapersUtils.getInstance().finishAll();
                    finish();
                    break;
                case Submit_Erro:
                    mMyDialog.cancel();
                    MyToast.show(AnswerCartActivity.this,
                            getString(R.string.collect_failed), 1);
                    // Only exam type 37 adds a one-button network-failure dialog on top of the
                    // toast.
                    if (examType == 37)
                        new DialogUtils(AnswerCartActivity.this, 1, "交卷失败，请检查你的网络~", new String[]{"知道了"}, false, new OnDialogListener() {
                            public void onLeftButton() {
                                super.onLeftButton();
                            }
                        });

                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Carries the submission parameters onto a worker thread and turns the server reply into one
     * of the two message codes.
     */
    class SubmitPapersRunnable implements Runnable {
        String strJeson;
        String strSubjectID;
        String UserExamPaperId;
        int userID;
        int paperID;
        int IsSavePaper;
        int examType;

        public SubmitPapersRunnable(String strJeson, String strSubjectID,
                                    String UserExamPaperId, int userID, int paperID, int IsSavePaper) {
            this.strJeson = strJeson;
            this.strSubjectID = strSubjectID;
            this.UserExamPaperId = UserExamPaperId;
            this.userID = userID;
            this.paperID = paperID;
            this.IsSavePaper = IsSavePaper;

            HashMap<String, Object> papersHashMap = (HashMap) StaticMemberUtils.getPaperMap();
            // Exam type is captured at construction, on the caller's thread, so run and
            // buildSubmitPapersURL both use the value current when submission began.
            examType = Integer.parseInt(papersHashMap.get("ExamType").toString());
        }

        @Override
        public void run() {

            // The code from buildSecureCode is appended to the end of whichever URL
            // buildSubmitPapersURL formats.
            String Md5 = Utils.buildSecureCode("GetArticleList");
            String url = buildSubmitPapersURL(Md5);
            try {

                String jsonForScore = HttpUtil.postGetString(url, strJeson,
                        "UTF-8"); // 交卷
                // Example: a reply of {"SaveUserPaperResult":{"S":"1","UserExamPaperId":42}} sets
                // mUserExamPaperID to 42 and posts Submit_Sucess; an S of "0" posts Submit_Erro.
                JSONObject jsonArray = new JSONObject(jsonForScore);
                // The result object sits under a different key for exam type 37; a missing key
                // throws and lands in the catch below.
                if (examType == 37) {
                    jsonArray = jsonArray.getJSONObject("MK_SaveUserPaperResult");
                } else {
                    jsonArray = jsonArray.getJSONObject("SaveUserPaperResult");
                }

                boolean isSaveSuccess = false;
                if ("1".equals(jsonArray.optString("S"))) {
                    isSaveSuccess = true;
                    // If S is "1" but UserExamPaperId is missing, getInt throws and the catch
                    // posts Submit_Erro instead of success.
                    mUserExamPaperID = jsonArray.getInt("UserExamPaperId");
                }

                if (isSaveSuccess == false) {
                    submitHandlerPapers.sendEmptyMessage(Submit_Erro);
                } else {
                    submitHandlerPapers.sendEmptyMessage(Submit_Sucess);
                }

            } catch (Exception e) {
                // Any failure, whether network, parsing or a missing key, ends in the same error
                // message, so the dialog is always closed.
                submitHandlerPapers.sendEmptyMessage(Submit_Erro);
                e.printStackTrace();

            }

        }

        private String buildSubmitPapersURL(String md5) {

            String url;
            // Exam type 37 fills its URL with the shared ExamFightID in place of UserExamPaperId
            // and IsSavePaper; other types use the five-argument submit template.
            if (examType == 37) {
                url = String.format(getString(R.string.url_submit_MK_SaveUserPaper), strSubjectID, userID, paperID, ExamApplication.ExamFightID) + md5;
            } else {
                url = String.format(getString(R.string.url_submit_papers), strSubjectID, userID, paperID, UserExamPaperId, IsSavePaper) + md5;
            }
            return url;

        }

    }

    // 进入模考界面
    private void startMokaoActivity() {
        // Passes ExamFightID, a MineScore of 1 and the DisplayTitle copied from this screen's
        // displayTitle extra.
        Intent moKaoMatch = new Intent(this, MoKaoMatchActivity.class);
        Bundle bunlde = new Bundle();
        bunlde.putString("DisplayTitle", getIntent().getExtras().getString("displayTitle"));
        moKaoMatch.putExtra("ExamFightID", ExamApplication.ExamFightID);
        moKaoMatch.putExtra("MineScore", 1);
        moKaoMatch.putExtras(bunlde);
        startActivity(moKaoMatch);
        // The flag is set only after the next screen has been started.
        ExamApplication.HadSubmitPager = true;
        overridePendingTransition(R.anim.animation_right_in,
                R.anim.animation);
    }


    /**
     * 更改已下载记录
     */
    protected void upateDownloadPapers() {

        // Only exam type 2, taken from this screen's intent rather than from the paper map,
        // updates the download record, on a background task using the paper's area ID and
        // mPaperID.
        String Md5 = Utils.buildSecureCode("GetArticleList");
        if (mExamType == 2) {
            String Url = getDisplayPapersURL(mExamType, Md5);
            PaperInfo paperInfo = (PaperInfo) com.solvito.tiku.util.StaticMemberUtils.getPaperMap().get("paperInfo");
            Utils.executeTask(new UpdateDownloadPapers(Url, paperInfo.getAreaId(), mPaperID, AnswerCartActivity.this));

        }

    }


    /**
     * Formats the past-papers URL from the account's subject ID and the user and paper IDs saved
     * by submitPapers, then appends the given code.
     */
    private String getDisplayPapersURL(int ExamType, String md5) {

        String strUrl = "";
        int examID = ExamApplication.getAccountInfo().subjectId;
        strUrl = String.format(getString(R.string.url_past_papers), examID, mUserID, mPaperID);
        return strUrl + md5;
    }
}
