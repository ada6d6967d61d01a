/*
 * Hosts the app's four-tab main screen (study, live, find, mine) and drives startup. It resolves
 * the user's subject parent, then loads the exam-subject list from a per-user cache and afterwards
 * from the network. Results pass through mHandler, so subject selection, subject content and the
 * study fragment are refreshed on the UI thread. Network work runs in inner Runnable classes given
 * to Utils.executeTask or in plain threads; they write shared static state in ExamApplication,
 * TouristManager and SharedPreferences and hand results back through Handlers or runOnUiThread.
 * executeControl is the point after which the tabs and title are live; it is reached directly from
 * onCreate, after tourist registration, after the subject parent is known, or from picker results.
 */
package com.solvito.newer.tiku.test_activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.xiaoneng.uiapi.Ntalker;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.bean.ExamSubject;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.login.LoginPhoneActivity;
import com.solvito.newer.tiku.login.SelectAllSubjectTypeActivity;
import com.solvito.newer.tiku.login.SelectExamActivity;
import com.solvito.newer.tiku.login.SelectExamLevelActivity;
import com.solvito.newer.tiku.login.SelectGwyAreaActivity;
import com.solvito.newer.tiku.login.SelectShiyeAreaActivity;
import com.solvito.newer.tiku.login.UpdateDialog;
import com.solvito.newer.tiku.test_fragment.FindNewFragment;
import com.solvito.newer.tiku.test_fragment.LiveFragment;
import com.solvito.newer.tiku.test_fragment.MineFragment;
import com.solvito.newer.tiku.test_fragment.StudyFragment;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.newer.tiku.tools.TestSubjectParser;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.newer.tiku.util.BaseUtils;
import com.solvito.newer.tiku.util.DeviceUuidFactory;
import com.solvito.tiku.alarm.AlarmReceiver;
import com.solvito.tiku.alarm.NumericWheelAdapter;
import com.solvito.tiku.alarm.OnWheelChangedListener;
import com.solvito.tiku.alarm.WheelView;
import com.solvito.tiku.chapter.ChapterMyBuyAcitvity;
import com.solvito.tiku.chapter.util.DataOfflinePlayer;
import com.solvito.tiku.chapter.util.DataSetHandout;
import com.solvito.tiku.chapter.util.DataSetVadio;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.info.BuyMenusInfo;
import com.solvito.tiku.info.MoKaoInfo;
import com.solvito.tiku.info.PraisePayInfo;
import com.solvito.tiku.info.SlidingMenuContentInfo;
import com.solvito.tiku.info.TimerAlarm;
import com.solvito.tiku.info.UpdateInfo;
import com.solvito.tiku.json.BuyMenusInfoParse;
import com.solvito.tiku.json.SlidingMenuExamListInfoPare;
import com.solvito.tiku.json.UserInfoParser;
import com.solvito.tiku.live.vod.ClassCourseListActivity;
import com.solvito.tiku.live.vod.LiveVodMainActivity;
import com.solvito.tiku.live.vod.MyLiveInfo;
import com.solvito.tiku.service.UpdateService;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.PreUserManger;
import com.solvito.tiku.util.ShareUtils;
import com.solvito.tiku.util.StaticMemberUtils;
import com.solvito.tiku.util.UpdateManager;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.util.XNConfig;
import com.solvito.tiku.view.HintDialog;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.gensee.common.GenseeConfig;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the four bottom tab views; the title, left and right buttons
 * get their own anonymous listeners in executeControl and initData.
 */
public class HomeActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private LayoutInflater inflater;
    private List<ExamSubject> mListInfo;
    /**
     * Time of the last back press in milliseconds; onBackPressed exits only when a second press
     * comes within 2000 ms of it.
     */
    private long exitTime = 0;
    /**
     * Raw exam-list JSON, first read from the cache in subjectData and later overwritten from a
     * worker thread by SlidingMenuExamListRunnable with the downloaded text.
     */
    private String mCurrentContent;
    /**
     * Snapshot of the cached exam-list JSON, taken in subjectData before the network fetch.
     * SlidingMenuExamListRunnable compares the rewritten cache with it so the same list is not
     * posted twice.
     */
    private String mOldContent;
    private DateWheelDialog alarmWheelDialog;
    /**
     * Shared loading dialog, created in initData; initData must run before onCreate shows it on
     * the tourist and subject-parent paths.
     */
    private MyDialog mMyDialog;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private View mViewContent;

    private TextView mBtnMsgNumber;//"我的"界面，消息 数量角标
    private TextView mBtnNotifyNumber;//"我的"界面，通知 数量角标

    // “首页”
    private RelativeLayout mViewHome;

    // “发现”
    private RelativeLayout mViewProfile;

    // “直播”
    private RelativeLayout mViewOrder;
    private TextView mRankLine;
    /**
     * Static yyyy-MM-dd format assigned in onCreate, so the static day helpers below throw a
     * NullPointerException if called before any HomeActivity has been created.
     */
    private static SimpleDateFormat sdf;

    // “我的”
    private RelativeLayout mViewMessage;

    /**
     * Tab fragments are created lazily by setTabSelection and stay null until their tab is first
     * shown, which is why every caller checks for null.
     */
    private StudyFragment mStudyFragment;
    private LiveFragment mLiveFragment;
    private FindNewFragment mFindNewFragment;
    private MineFragment mMineFragment;

    /**
     * Message codes. SUECESS carries a parsed exam-subject list, and in LogoutTouristHandler a
     * finished tourist registration. SUCESS carries a subject's content list, and FAILED marks an
     * empty result; in LogoutTouristHandler FAILED is also what postUserMsgRunnable sends after a
     * successful post.
     */
    private final int SUECESS = 273;
    private final int SUCESS = 819;
    private final int FAILED = 546;

    /**
     * Title shown on the study tab; switchContent replaces it with the selected exam's name.
     */
    private String fristNameTag = "学习";
    /**
     * Static handle to the current instance, assigned in onCreate.
     */
    public static HomeActivity SActivity;
    private PopupWindow popupWindow;

    /**
     * Index of the visible tab: 0 study, 1 live, 2 find, 3 mine. Title clicks, right-button clicks
     * and refreshThumbPiase all branch on it.
     */
    public int currentPage = 0;
    private HintDialog mHintDialog;

    private boolean isShowChapterDown = false;

    /**
     * Set on a worker thread by initPraiseDialog when the server reports IsPraise 0;
     * praiseDialogShow needs it to be true before it shows the praise dialog.
     */
    private boolean bPraiseDialog = false;
    /**
     * Interval passed to Utils.prasieDialog; it starts at 100000 and is replaced by the server's
     * Interval once initPraiseDialog gets a reply with S equal to 1.
     */
    private int mCountNumber = 100000;
    /**
     * Update info filled by the background thread in onCreate and read on the UI thread by
     * handler1, isNeedUpdate and showUpdateDialog.
     */
    private UpdateInfo info;
    /**
     * Message code sent by the update thread; handler1 ignores the code and checks isNeedUpdate
     * instead.
     */
    private final static int SUCESS1 = 0;

    /**
     * Stops the praise dialog from opening twice; it is set when the dialog opens and cleared by
     * each of the dialog's three outcomes.
     */
    private boolean bHomeDialog = false;
    /**
     * mPraisePay and mPariseTime are set together when the user is sent to the market to praise.
     * On the next onResume, praisePurchaseResult uses them once to judge whether the praise
     * counts.
     */
    private boolean mPraisePay = false;
    private long mPariseTime = 0;
    /**
     * Prize details filled on a worker thread by PraisePayRunnable and read by the dialogs,
     * SavePrizeRunable and startTargetActivity; they keep their empty values until the first reply
     * with MsgCode 1.
     */
    private PraisePayInfo mPraisePayInfo = new PraisePayInfo();
    /**
     * True when the server offers a prize whose PrizeId differs from the stored thumb id; while it
     * holds, refreshThumbPiase shows the left prize button on the study tab.
     */
    private boolean mPraiseShow = false;
    private boolean mPraiseNull = false; //PrizeId =0时也显示
    /**
     * False until the first onResume finishes, so PredictScoreRunnable is skipped on that first
     * resume and runs on later ones.
     */
    private boolean mIsFirstCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when this screen opens; it is set on the window before
        // super.onCreate runs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        // Recreated on each onCreate; getShengYuDays, getIntDays and the date dialog all share
        // this one instance.
        sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        inflater = getLayoutInflater();
        setContentLayout(R.layout.new_activity_home);
        // initView must run before initData, because initData attaches click listeners to the tab
        // views that initView looks up.
        initView();
        initData();
        SActivity = this;
        // JHomeLive stays true from here until onDestroy sets it back to false.
        ExamApplication.JHomeLive = true;
        GenseeConfig.thirdCertificationAuth = false;
        // Registers the repeating broadcast to AlarmReceiver each time the activity is created;
        // see startAlarmService.
        startAlarmService();
        // Starts the praise-status request early, so bPraiseDialog and mCountNumber may be filled
        // by the time onResume calls praiseDialogShow.
        initPraiseDialog();
        // Three start paths. A logged-out tourist first registers a tourist account, going
        // postRegistRunnable, then postUserMsgRunnable, then executeControl through
        // LogoutTouristHandler. A merged-build user with no subject parent waits for initParentId,
        // and everyone else goes straight to executeControl.
        if (ExamApplication.getLogoutTourist()) {//是游客登录进来的
            // Hides the left button while tourist registration runs; refreshThumbPiase decides its
            // visibility again once the tabs are set up.
            hidebtn_left();
            mMyDialog.setTextTip("正在加载数据...");
            mMyDialog.show();
            Utils.executeTask(new postRegistRunnable());
        } else {
            // subjectParentId 0 means no parent subject is known yet. initParentId either fills it
            // from the server or opens a picker with request code 292, and onActivityResult then
            // calls executeControl.
            if ((ExamApplication.subjectParentId == 0) && (VersionConfig.getMergerState())) {
                mMyDialog.setTextTip("正在初始化，请稍后");
                mMyDialog.show();
                initParentId();
            } else {
                executeControl();
                // Hides the prize button until PraisePayRunnable, started from subjectData,
                // reports a prize not yet taken.
                mPraiseShow = false;
            }
        }
        // Skipped when ExamApplication.isUpdate is set. Otherwise a plain thread asks
        // UpdateManager for update info and posts to handler1 only when some info came back, so
        // the version comparison runs on the UI thread.
        if (!ExamApplication.isUpdate) {
            new Thread() {

                public void run() {

                    try {

                        UpdateManager updateManager = new UpdateManager(HomeActivity.this);

                        info = updateManager.getUpDateInfo();

                        if (info != null) {

                            handler1.sendEmptyMessage(SUCESS1);

                        }

                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                }
            }.start();
        }
        // These two requests run alongside startup: one loads the tourist limits into
        // TouristManager, the other passes the user profile to UserInfoParser.
        Utils.executeTask(new APPModeSwitchRunnable());
        Utils.executeTask(new GetUserInfoRunnable());
        initCustomExamSetSubjects();
        // Initialises the Ntalker customer-service SDK and logs in with the user id and registered
        // mobile. A return code of 0 is logged as success and any other code is only logged, so
        // startup continues either way.
        Ntalker.getInstance().initSDK(this.getApplicationContext(), XNConfig.getSettingId(),
                "YOUR_XIAONENG_SITE_ID");
        int ntalkerReturn = Ntalker.getInstance()
                .login(ExamApplication.getAccountInfo().userId + "",
                        ExamApplication.getRegMobile(), 0);

        if (ntalkerReturn == 0) {
            //SDK方法调用成功
            Log.v("login", "登录成功:" + ExamApplication.getRegMobile());
        } else {
            Log.v("login", "登录失败，错误码:" + ntalkerReturn + "：：" + ExamApplication.getRegMobile());
        }
    }

    /**
     * Acts only when both getCustomExamState and getSpecial are true; it then calls
     * setSubjects(false), and showPopupWindow reads that state to pick layouts and to show the
     * more-subjects row.
     */
    private void initCustomExamSetSubjects() {
        if (VersionConfig.getCustomExamState()) {
            if (VersionConfig.getSpecial()) {
                ExamApplication.setSubjects(false);
            }
        }
    }

    /**
     * Runs on every return to this screen. It checks for a pending praise dialog and the outcome
     * of a market visit, and refreshes predicted scores after the first resume. It also reloads
     * mock-exam data, refreshes the tourist or user title, honours a tab requested through
     * ExamApplication.SelectTab and may show a one-time praise prompt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        praiseDialogShow();
        // Must run after the user returns from the market; it consumes mPraisePay, so each market
        // visit is judged once.
        praisePurchaseResult();
        if (mIsFirstCreate) {
            Utils.executeTask(new HomeActivity.PredictScoreRunnable());
        }
        mIsFirstCreate = true;
        // Fetched again on each resume, so ExamFightID, HadEntry and the stored MoKaoInfo stay
        // current for initMokaoBaoMingTip.
        Utils.executeTask(new HomeActivity.ExamFightBySubjecRunnable());
        initTouristMsg();

        Log.v("AndroidCallback", "ExamApplication.SelectTab == " + ExamApplication.SelectTab);
        // SelectTab -1 means no request. A requested index goes through OnAdLiveClick to
        // setTabSelection and is reset to -1 so it is applied only once.
        if (ExamApplication.SelectTab != -1) {
            OnAdLiveClick(ExamApplication.SelectTab);
            ExamApplication.SelectTab = -1;
        }
        //判断是否，应该进行好评弹框提示。
        boolean isWatchVideoPraiseShow = MySharedPreferences.getMySharedPreferences(this)
                .getbooleanValue("mIsWatchVideoPraiseShow", false);
        // Shown at most once. When the stored mWatchVideoFrequency reaches 2 the dialog opens and
        // mIsWatchVideoPraiseShow is stored as true, which stops this check from firing again.
        if (!isWatchVideoPraiseShow) {
            if (MySharedPreferences.getMySharedPreferences(this)
                    .getIntValue("mWatchVideoFrequency", 0) >= 2) {
                ShowPraiseDialog();
                MySharedPreferences.getMySharedPreferences(this)
                        .setbooleanValue("mIsWatchVideoPraiseShow", true);
            }
        }
    }

    /**
     * Reads the tourist or login state again into the mine title and the mine fragment, since the
     * user may have logged in on another screen.
     */
    private void initTouristMsg() {
        refreshMineTittle();
        if (mMineFragment != null) {
            mMineFragment.refreshUserMsg();
        }
    }

    /**
     * The title only changes on the mine tab. Tourists see the login/register label; others see
     * their nickname, or their user name when the nickname is null or empty.
     */
    private void refreshMineTittle() {
        if (currentPage == 3) {
            if (ExamApplication.getAccountInfo().isTourist) {
                setTitle("登录/注册");
            } else {
                if (ExamApplication.getAccountInfo().nickName != null && !ExamApplication
                        .getAccountInfo().nickName.equals("")) {
                    setTitle(ExamApplication.getAccountInfo().nickName);
                } else {
                    setTitle(ExamApplication.getAccountInfo().userName);
                }
            }
        }
    }

    /**
     * Builds the dialog from info, so it may only be called when info is non-null, which handler1
     * ensures through isNeedUpdate.
     */
    private void showUpdateDialog() {
        UpdateDialog updateDialog = new UpdateDialog(this, info.getDescription());
        updateDialog.setListener(new UpdateDialog.Listener() {

            // 下载APK文件
            public void update() {
                // The download service starts only when external storage is mounted; otherwise a
                // toast asks for an SD card and nothing is downloaded.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent(HomeActivity.this, UpdateService.class);
                    //将下载路径下载服务设置传过去
                    intent.putExtra("downloadUrl", info.getUrl());
                    intent.putExtra("versioncode", info.getVersionCode());
                    startService(intent);
                } else {
                    MyToast.show(HomeActivity.this, "SD卡不可用，请插入SD卡", 1000);
                }
            }
        });
        updateDialog.show();
    }

    /**
     * Created on the UI thread, so the update dialog built in handleMessage is shown from that
     * thread even though the check ran on a worker.
     */
    private Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {

            // 如果有新的APP版本
            if (isNeedUpdate()) {
                showUpdateDialog();
            }
        }
    };

    // 判断是否需要更新版本
    private boolean isNeedUpdate() {
        if (this.info != null) {
            int v = info.getVersionCode();
            return v > getVersion();
        }
        return false;
    }

    // 获取当前app的版本号
    private int getVersion() {
        int versioncode = 0;
        try {

            // 获取软件版本号 对应AndroidManifest.xml下android:versionCode

            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);

            versioncode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }
        return versioncode;
    }

    /**
     * Judges a praise attempt when the user comes back. Under 10 seconds since the market was
     * opened counts as not done and offers a retry; otherwise the prize is claimed. For example, a
     * return after 4 s shows the retry dialog, while after 15 s SavePrizeRunable posts the prize
     * and the button is hidden.
     */
    private void praisePurchaseResult() {
        if (mPraisePay == false) {
            Log.v("praisePurchase", "mPraisePay");
            return;
        }
        // Cleared first, so a later onResume without a new market visit does nothing.
        mPraisePay = false;
        if ((System.currentTimeMillis() - mPariseTime) < 10 * 1000) {
            Log.v("praisePurchase", "System.currentTimeMillis() - mPariseTime < 10 *1000");
            praisePurchaseAgin(true);
        } else {
            Log.v("praisePurchase", "System.currentTimeMillis() - mPariseTime > 10 *1000");
            Utils.executeTask(new HomeActivity.SavePrizeRunable());
            // Marks the thumb prize as taken and stores its PrizeId; a later PraisePayRunnable
            // reply with the same id then leaves mPraiseShow unset.
            ExamApplication.SetThumbPiase();
            ExamApplication.setThumbId(mPraisePayInfo.getPrizeId());
            mPraiseShow = false;
            refreshThumbPiase();
            praisePurchaseAgin(false);
        }
    }

    /**
     * With b true, shows the server's failure text and a retry button that reopens the market and
     * restarts the 10-second timer. With b false, shows the success text when the current subject
     * is the prize's subject, or otherwise asks the user to switch to the named subject.
     */
    private void praisePurchaseAgin(final boolean b) {
        String strTip;
        String strDecMsg;
        String strTitle;
        if (b) {
            strTip = "再试一次";
            strDecMsg = mPraisePayInfo.getFaultMsg();
            strTitle = mPraisePayInfo.getFaultTitle();
        } else {
            if (ExamApplication.getAccountInfo().subjectId == mPraisePayInfo.getSubjectId()) {
                strTip = "打开礼包";
                strDecMsg = mPraisePayInfo.getSuccessMsg();
                strTitle = mPraisePayInfo.getSuccessTitle();
            } else {
                strTip = "确定";
                strDecMsg = "请切换到<font color='#ff0000'>" + mPraisePayInfo.getSubjectName() + "</font>查看";
                strTitle = "恭喜! 礼品赠送成功";
            }
        }
        DialogUtils dialogUtils = new DialogUtils(this, 1, strDecMsg, strTitle,
                new String[]{strTip, ""},
                true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                // Retry path: setting mPraisePay and mPariseTime again lets the next onResume
                // judge the new attempt.
                if (b) {
                    mPraisePay = true;
                    mPariseTime = System.currentTimeMillis();
                    startPraiseActivity();
                } else {
                    Log.v("praisePurchase", "goToTarget");
                    // Opens the prize screen only when the user's current subject matches the
                    // prize's subject; otherwise the click starts nothing here.
                    if (ExamApplication.getAccountInfo().subjectId == mPraisePayInfo
                            .getSubjectId()) {
                        startTargetActivity(mPraisePayInfo.getPrizeType());
                    }
                }

            }
        });
        dialogUtils.setNegativeTextColor(R.attr.new_wenzi_cheng);
        dialogUtils.showCloseView();
    }

    //根据参数判断好否进行好评弹框
    private void praiseDialogShow() {
        if (bHomeDialog == false && Utils
                .prasieDialog(mCountNumber) && bPraiseDialog == true) {
            PraiseDialog();
            bHomeDialog = true;
            MobclickAgent.onEvent(HomeActivity.this, "V3_praiseDialogShow");
        }
    }

    //检测用户的好评状态.用户数据是否符合弹框标准
    private void initPraiseDialog() {
        // Runs on a worker thread and writes bPraiseDialog and mCountNumber directly. If onResume
        // runs before the reply arrives, no praise dialog appears until a later resume.
        Utils.executeTask(new Runnable() {
            @Override
            public void run() {
                String url = getPraiseUrl();
                try {
                    HttpDownload httpDownload = new HttpDownload(url);
                    String content = httpDownload.getContent();
                    JSONObject jsonObject = new JSONObject(content);
                    // A reply whose S is not 1 leaves both fields at their defaults; with S equal
                    // to 1, IsPraise 0 enables the dialog and Interval replaces mCountNumber.
                    if (jsonObject.getInt("S") == 1) {
                        if (jsonObject.getInt("IsPraise") == 0) {
                            bPraiseDialog = true;
                        }
                        mCountNumber = jsonObject.getInt("Interval");
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * 检测用户的好评状态url
             */
            private String getPraiseUrl() {
                String url = String.format(getString(R.string.url_user_praise),
                        ExamApplication.getAccountInfo().userId + "");
                return url;
            }
        });

    }

    //查询当前用户是哪个专业。
    private void initParentId() {
        // Asks the server for the user's subject parent. A parent id of 0 opens a subject-type
        // picker with request code 292, and a known parent fills subjectParentId, SubjectLevel and
        // subjectParentName. A non-success reply or any exception falls back to parent id 422 with
        // its fixed name. Every path that does not open the picker then runs executeControl,
        // starts PraisePayRunnable and dismisses the loading dialog on the UI thread.
        Utils.executeTask(new Runnable() {
            @Override
            public void run() {
                // getPraiseUrl is this runnable's own helper and builds the parent-id URL from
                // url_getParentId, not the praise URL.
                String url = getPraiseUrl();
                try {
                    HttpDownload httpDownload = new HttpDownload(url);
                    String content = httpDownload.getContent();
                    System.out.println("contentId:" + content);
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("S") == 1) {
                        final int number = jsonObject.getInt("SubjectParentId");
                        if (number == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Merged-parent builds open the all-subject-type picker and
                                    // other builds the plain subject-type picker; both report back
                                    // under request code 292.
                                    if (VersionConfig.getParentMergerState()) {
                                        startActivityForResult(new Intent(HomeActivity.this,
                                                        SelectAllSubjectTypeActivity
                                                                .class),
                                                292);
                                    } else {
                                        startActivityForResult(new Intent(HomeActivity.this,
                                                SelectSubjectTypeActivity.class),
                                                292);
                                    }
                                }
                            });

                        } else {
                            ExamApplication.subjectParentId = number;
                            // optInt and optString return 0 and an empty string when these keys
                            // are missing, so a partial reply still completes this branch.
                            ExamApplication.SubjectLevel = jsonObject.optInt("SubjectLevel");
                            ExamApplication.subjectParentName = jsonObject.optString("SubjectName");
                            // getInt throws when IsNeed is missing, which sends control to the
                            // catch block and its 422 fallback.
                            final int isNeed = jsonObject.getInt("IsNeed");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // IsNeed 1 turns the subjects state on; that state decides the
                                    // popup layout and the more-subjects row in showPopupWindow.
                                    ExamApplication.setSubjects(isNeed==1);
                                    executeControl();
                                    mPraiseShow = false;
                                    Utils.executeTask(new HomeActivity.PraisePayRunnable());
                                    mMyDialog.dismiss();
                                }
                            });
                        }
                    } else {
                        // The same fallback as in the catch block below, used here when S is not
                        // 1.
                        ExamApplication.subjectParentId = 422;
                        ExamApplication.subjectParentName = "会计从业";
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ExamApplication.setSubjects(false);
                                executeControl();
                                mPraiseShow = false;
                                Utils.executeTask(new HomeActivity.PraisePayRunnable());
                                mMyDialog.dismiss();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Also reached when the download or JSON parsing fails, including a missing S,
                    // SubjectParentId or IsNeed key.
                    ExamApplication.subjectParentId = 422;
                    ExamApplication.subjectParentName = "会计从业";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ExamApplication.setSubjects(false);
                            executeControl();
                            mPraiseShow = false;
                            Utils.executeTask(new HomeActivity.PraisePayRunnable());
                            mMyDialog.dismiss();
                        }
                    });
                    e.printStackTrace();
                }
            }

            /**
             * 查询用户所属专业的url
             */
            private String getPraiseUrl() {
                String url = String.format(getString(R.string.url_getParentId),
                        ExamApplication.getAccountInfo().userId + "");
                return url;
            }
        });
    }

    /**
     * Type-2 dialog with a "later" left button and a "praise" right button. Cancelling or the left
     * button only clears bHomeDialog and resets the praise count. The right button opens the
     * market, stops further prompts through bPraiseDialog and reports the praise to the server.
     */
    public void PraiseDialog() {
        new DialogUtils(this, 2,
                getResources().getString(R.string.view_praise_tip),
                new String[]{"下次再说", "给个好评：)"}, true,
                new OnDialogListener() {
                    @Override
                    public void onOutCancel() {
                        bHomeDialog = false;
                        Utils.clearPraiseNumber();
                    }

                    @Override
                    public void onLeftButton() {
                        MobclickAgent.onEvent(HomeActivity.this, "praiseClose");
                        bHomeDialog = false;
                        Utils.clearPraiseNumber();
                    }

                    @Override
                    public void onRightButton() {
                        MobclickAgent.onEvent(HomeActivity.this, "praiseGoing");
                        startPraiseActivity();
                        bPraiseDialog = false;
                        postUserPraise();
                        bHomeDialog = false;
                        Utils.clearPraiseNumber();
                    }

                });
    }

    private void startPraiseActivity() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Posts the user id to the praised-over URL on a worker thread; the response is not read, and
     * failures are only printed.
     */
    public void postUserPraise() {
        Utils.executeTask(new Runnable() {

            @Override
            public void run() {
                // HttpUtil.post takes its form fields as a list of maps, each holding a "key" and
                // a "value" entry.
                List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> UserIDMap = new HashMap<String, String>();
                UserIDMap.put("key", "UserId");
                UserIDMap.put("value", ExamApplication.getAccountInfo().userId + "");
                maPlist.add(UserIDMap);

                try {
                    HttpUtil.post(getString(R.string.url_praised_over), maPlist);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds ExamApplication.listAlarm and listLaterAlarm from comma-separated entries of the
     * form hour:minute:isAlarm:state. With nothing stored, alarm defaults to 22:30:false:false,
     * which gives one TimerAlarm at 22:30 with both flags false. An empty alarmlater leaves
     * listLaterAlarm untouched. Each entry needs all four colon-separated parts and a numeric hour
     * and minute, or parsing throws.
     */
    private void initList() {
        String value = MySharedPreferences.getMySharedPreferences(this).getValue("alarm",
                "22:30:false:false");
        if (!"".equals(value)) {
            // Cleared before refilling, so repeated calls from subjectData do not duplicate
            // alarms.
            ExamApplication.listAlarm.clear();
            String[] split = value.split(",");
            for (int i = 0; i < split.length; i++) {
                TimerAlarm tAlarm = new TimerAlarm();
                tAlarm.Hour = Integer.parseInt(split[i].split(":")[0]);
                tAlarm.Minute = Integer.parseInt(split[i].split(":")[1]);
                tAlarm.isAlarm = Boolean.parseBoolean(split[i].split(":")[2]);
                tAlarm.state = Boolean.parseBoolean(split[i].split(":")[3]);
                ExamApplication.listAlarm.add(tAlarm);
            }
        }
        value = MySharedPreferences.getMySharedPreferences(this).getValue("alarmlater",
                "");
        if (!"".equals(value)) {
            ExamApplication.listLaterAlarm.clear();
            String[] split = value.split(",");
            for (int i = 0; i < split.length; i++) {
                TimerAlarm tAlarm = new TimerAlarm();
                tAlarm.Hour = Integer.parseInt(split[i].split(":")[0]);
                tAlarm.Minute = Integer.parseInt(split[i].split(":")[1]);
                tAlarm.isAlarm = Boolean.parseBoolean(split[i].split(":")[2]);
                tAlarm.state = Boolean.parseBoolean(split[i].split(":")[3]);
                ExamApplication.listLaterAlarm.add(tAlarm);
            }
        }

    }

    /**
     * Schedules a repeating RTC broadcast to AlarmReceiver with a first trigger time of 0, which
     * is already past, and a 1000 ms interval. getBroadcast with request code 0 and no flags
     * returns the matching PendingIntent for an identical intent, so each call reschedules the
     * same alarm rather than adding another.
     */
    private void startAlarmService() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        alarmManager.setRepeating(AlarmManager.RTC, 0, 1 * 1000, pendingIntent);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the message and notification badges from the counts stored in the account info
        // each time the screen becomes visible.
        setNotifyTag1();
    }

    /**
     * Loads subject data, wires the title, shows the first-run overlay once and opens the study
     * tab, or the live tab when JSelectLive asks for it. It is the shared end point of every start
     * path and of the 292 and 2184 activity results, so it may run more than once. Each run
     * attaches a fresh title listener and starts the subjectData requests again.
     */
    protected void executeControl() {
        Log.v("refreshLoadSUCESS", " from -- executeControl -- ");
        subjectData();
        getTitleView().setClickable(true);
        getTitleView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // On the study tab, the title opens the subject popup unless it is already showing
                // and flips the arrow up; the popup's dismiss listener flips it back down.
                if (currentPage == 0) {
                    if ((popupWindow == null) || !popupWindow.isShowing()) {
                        MobclickAgent.onEvent(HomeActivity.this, "V3_Switching_Course");
                        showPopupWindow(getTitleView());
                        ((ColorTextView) getTitleView()).setDrawRight(R.attr.new_arrow_up);
                    }
                } else if (currentPage == 3) {// 登录、注册
                    if (ExamApplication.getAccountInfo().isTourist) {
                        startActivity(new Intent(HomeActivity.this, LoginPhoneActivity.class));
                        overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                    }
                }
            }
        });

        // LoginHomeFirst defaults to true; the overlay hint is shown once and the flag is stored
        // as false right after.
        boolean getbooleanValue = MySharedPreferences.getMySharedPreferences(this)
                .getbooleanValue("LoginHomeFirst", true);
        if (getbooleanValue) {
            mHintDialog = new HintDialog(this, R.style.dialog);
            mHintDialog.setCancelable(true);
            mHintDialog.setCanceledOnTouchOutside(true);
            mHintDialog.setImageView(R.drawable.new_home_mengceng);
            mHintDialog.show();
            MySharedPreferences.getMySharedPreferences(this)
                    .setbooleanValue("LoginHomeFirst", false);
        }

        // The study tab is always set up first, so its fragment exists; JSelectLive then switches
        // to the live tab and is cleared so it applies once.
        setTabSelection(0);
        if (ExamApplication.JSelectLive) {
            setTabSelection(1);
            ExamApplication.JSelectLive = false;
        }

    }

    /**
     * Uses the exam list cached under the key userId_subjectParent to post SUECESS at once; for
     * example, user 57 under parent 422 reads "57_422". It then always refreshes the list from the
     * network with SlidingMenuExamListRunnable. It also reloads alarms and starts the
     * notification, customer-service and prize requests.
     */
    protected void subjectData() {
        // 读取之前的缓存，如果有用之前的缓存，没有用之前的缓存的话，则需要调用一次接口
        mCurrentContent = MySharedPreferences.getMySharedPreferences(this).getValue(
                ExamApplication.getAccountInfo().userId + "_" + VersionConfig.getSubjectParent(),
                "");
        Log.v("CurrentContent", "CurrentContent = " + mCurrentContent);
        // Saved before any network call, so SlidingMenuExamListRunnable can tell whether the
        // server list changed since the cache was read.
        mOldContent = mCurrentContent;
        Log.v("refreshLoadSUCESS", "subjectData -- ");
        if (!"".equals(mCurrentContent)) {//有缓存
            SlidingMenuExamListInfoPare slidingMenuExamListInfo = new SlidingMenuExamListInfoPare();
            List<ExamSubject> listInfo = (List<ExamSubject>) slidingMenuExamListInfo.parser(
                    mCurrentContent).get("slidingMenuEaxmList");
            Message msg = new Message();
            // An empty or unparsable cached list posts nothing; the list then arrives only from
            // the network fetch below.
            if (listInfo != null && listInfo.size() > 0) {
                StaticMemberUtils.setSlidingMenuExamList(listInfo);
                msg.what = SUECESS;
                msg.obj = listInfo;
                mHandler.sendMessage(msg);
            }
            Utils.executeTask(new SlidingMenuExamListRunnable(VersionConfig.getSubjectParent()));
        } else {//没有缓存，先把请求提取接口拿出来。去请求信息缓存一次，
            Utils.executeTask(new SlidingMenuExamListRunnable(VersionConfig.getSubjectParent()));
        }
        initList();
        Utils.executeTask(new TotalNotify());
        Utils.executeTask(new XiaoNengRunuable());
        Utils.executeTask(new PraisePayRunnable());
    }

    /**
     * Writes the downloaded subject list back under the same key that subjectData reads. The value
     * is a JSON object with S, MsgCode, Msg and a SubjectEntities array, whose entries keep
     * SubjectId, SubjectName, IsOption and IsSelect (1 or 0 from isSelect()). Only these fields
     * survive a round trip through the cache.
     */
    public void CreatBasJson(List<ExamSubject> listInfo) {
        JSONObject jSecond = new JSONObject();
        try {
            jSecond.put("S", "1");
            jSecond.put("MsgCode", "1");
            jSecond.put("Msg", "成功");
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < listInfo.size(); i++) {
                ExamSubject info = listInfo.get(i);
                JSONObject json = new JSONObject();
                json.put("SubjectId", info.getSubjectID());
                json.put("SubjectName", info.getExamName());
                json.put("IsOption", info.getIsOption());
                if (info.isSelect()) {
                    json.put("IsSelect", 1);
                } else {
                    json.put("IsSelect", 0);
                }
                jsonArray.put(json);
            }
            jSecond.put("SubjectEntities", jsonArray);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MySharedPreferences.getMySharedPreferences(this).setValue(
                ExamApplication.getAccountInfo().userId + "_" + VersionConfig.getSubjectParent(),
                jSecond.toString());
    }

    /**
     * Offers the mock-exam sign-up dialog at most once while ExamApplication's MokaoBaoMingTip
     * flag stays set. It requires MoKaoInfo for the current subject, a user who has not entered,
     * IsIndexTip true and an EndDate not yet passed. The right button opens MoKaoMatchActivity
     * with the subject, the fight id, and the info's PaperUpdateDate under ExamFightPaperID.
     */
    protected void initMokaoBaoMingTip() {
        Log.v("initMokaoBaoMingTip", "MokaoBaoMingTip : " + ExamApplication.getMokaoBaoMingTip());
        if (PreUserManger.getPreUserManger().getMoKaoInfo("" + ExamApplication.getSubjectID())
                != null) {
            Log.v("initMokaoBaoMingTip", "HadEntry : " + PreUserManger.getPreUserManger()
                    .getMoKaoInfo("" + ExamApplication.getSubjectID()).HadEntry);
            Log.v("initMokaoBaoMingTip", "IsIndexTip : " + PreUserManger.getPreUserManger()
                    .getMoKaoInfo("" + ExamApplication.getSubjectID()).IsIndexTip);
            Log.v("initMokaoBaoMingTip", "EndDate : " + PreUserManger.getPreUserManger()
                    .getMoKaoInfo("" + ExamApplication.getSubjectID()).EndDate);
            Log.v("initMokaoBaoMingTip",
                    "System.currentTimeMillis: " + System.currentTimeMillis());
        }

        // The null check on the info comes before the HadEntry and IsIndexTip reads, so a missing
        // entry returns before any field is read.
        if (ExamApplication.getMokaoBaoMingTip()
                || PreUserManger.getPreUserManger().getMoKaoInfo("" + ExamApplication.getSubjectID())
                == null
                || PreUserManger.getPreUserManger().getMoKaoInfo("" + ExamApplication.getSubjectID())
                .HadEntry
                || !PreUserManger.getPreUserManger().getMoKaoInfo("" + ExamApplication.getSubjectID())
                .IsIndexTip) {
            return;
        }
        Log.v("initMokaoBaoMingTip", "IsIndexTip : " + PreUserManger.getPreUserManger()
                .getMoKaoInfo("" + ExamApplication.getSubjectID()).IsIndexTip);
        // EndDate is compared in seconds, because currentTimeMillis is divided by 1000 first; an
        // EndDate one second before now already returns.
        if (PreUserManger.getPreUserManger().getMoKaoInfo("" + ExamApplication.getSubjectID())
                .EndDate < System.currentTimeMillis() / 1000) {
            return;
        }

        // The flag is set before the dialog is built, so a dismissed dialog is not offered again
        // while the flag holds.
        ExamApplication.setMokaoBaoMingTip();
        DialogUtils dialogUtils = new DialogUtils(HomeActivity.this, 2,
                "考试时间:" + PreUserManger.getPreUserManger().getMoKaoInfo("" + ExamApplication.getSubjectID())
                        .ExamTimeTip,
                PreUserManger.getPreUserManger().getMoKaoInfo("" + ExamApplication.getSubjectID())
                        .ExamName,
                new String[]{"稍后再说", "立即报名"},
                true, new OnDialogListener() {
            @Override
            public void onRightButton() {
                super.onRightButton();
                Intent moKaoMatch = new Intent(HomeActivity.this,
                        MoKaoMatchActivity.class);
                moKaoMatch.putExtra("SubjectID",
                        ExamApplication.getSubjectID());
                moKaoMatch.putExtra("ExamFightID",
                        ExamApplication.ExamFightID);
                moKaoMatch.putExtra("ExamFightPaperID", PreUserManger
                        .getPreUserManger().getMoKaoInfo("" + ExamApplication.getSubjectID()).PaperUpdateDate);
                moKaoMatch.putExtra("DisplayTitle",
                        "模考大赛");
                startActivity(moKaoMatch);
            }
        });
        dialogUtils.setPostiveTextColor(R.attr.new_wenzi_cheng);
        dialogUtils.setNegativeTextColor(R.attr.new_wenzi_qian);
    }

    /**
     * Registers a tourist account for this device. It posts an empty user name, password, code and
     * info type with IsOAuth 0 to the RegV3 URL filled with the device UUID. MsgCode 1 or -12002
     * stores a new tourist AccountInfo, token, mobile context, portrait and mobile in
     * ExamApplication and clears the logout-tourist flag. SUECESS is sent for any parsed reply, so
     * the next step runs even when the code is neither; an exception sends -1.
     */
    class postRegistRunnable implements Runnable {

        @Override
        public void run() {
            List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> UserIDMap = new HashMap<String, String>();
            UserIDMap.put("key", "UserName");
            UserIDMap.put("value", "");
            HashMap<String, String> PasswordMap = new HashMap<String, String>();
            PasswordMap.put("key", "Password");
            PasswordMap.put("value", "");
            HashMap<String, String> VerCodeMap = new HashMap<String, String>();
            VerCodeMap.put("key", "VerCode");
            VerCodeMap.put("value", "");
            HashMap<String, String> IsOAuthMap = new HashMap<String, String>();
            IsOAuthMap.put("key", "IsOAuth");
            IsOAuthMap.put("value", "0");
            HashMap<String, String> InfoTypeMap = new HashMap<String, String>();
            InfoTypeMap.put("key", "InfoType");
            InfoTypeMap.put("value", "");
            maPlist.add(UserIDMap);
            maPlist.add(PasswordMap);
            maPlist.add(VerCodeMap);
            maPlist.add(IsOAuthMap);
            maPlist.add(InfoTypeMap);
            try {
                @SuppressWarnings("deprecation")
                String DeviceUuid = DeviceUuidFactory.getDeviceUuid().toString();
                String strRegv3 = String.format(getString(R.string.url_Login_RegV3), DeviceUuid);
                Log.v("Tourist", "strRegv3 :: " + strRegv3);
                String result = HttpUtil.post(strRegv3, maPlist);
                JSONObject jsonObject = new JSONObject(result);
                Log.v("Tourist", "MsgCode :: " + jsonObject.optInt("MsgCode"));
                Message msg = new Message();
                if (jsonObject.optInt("MsgCode") == 1 || jsonObject.optInt("MsgCode") == -12002) {
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.userId = jsonObject.optInt("UserID");
                    accountInfo.userName = jsonObject.optString("UserName");
                    accountInfo.password = jsonObject.optString("Password");
                    accountInfo.isTourist = true;
                    ExamApplication.setLogined(true);
                    ExamApplication.setIsLogoutTourist(false);
                    ExamApplication.setToken(jsonObject.optString("Token"));
                    ExamApplication.setAccountInfo(accountInfo);
                    ExamApplication.setMobileContext(jsonObject.optString("MobileContext"));
                    ExamApplication.setPortrait(jsonObject.optString("Portrait"));
                    ExamApplication.setRegMobile(jsonObject.optString("RegMobile"));
                }
                msg.obj = jsonObject.optString("Msg");
                msg.what = SUECESS;
                LogoutTouristHandler.sendMessage(msg);

            } catch (Exception e) {
                e.printStackTrace();
                LogoutTouristHandler.sendEmptyMessage(-1);
            }

        }

    }

    /**
     * UI-thread half of the tourist start path. SUECESS starts postUserMsgRunnable. FAILED, which
     * that runnable sends on success, dismisses the loading dialog and runs executeControl. -1
     * shows a load-failure toast and dismisses the dialog without setting up the tabs.
     */
    private Handler LogoutTouristHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUECESS:
                    Utils.executeTask(new postUserMsgRunnable());
                    break;
                case FAILED:
                    mMyDialog.dismiss();
                    executeControl();
                    break;
                case -1:
                    Toast.makeText(HomeActivity.this, "数据加载失败", 1000).show();
                    mMyDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts the province, city, exam subjects and subject level held in ExamApplication together
     * with the new tourist's user id. MsgCode 1 reports back with FAILED; any other code or an
     * exception reports -1.
     */
    class postUserMsgRunnable implements Runnable {
        public postUserMsgRunnable() {

        }

        @Override
        public void run() {
            int EnterAreaId = ExamApplication.getProvinceID();
            int CityID = ExamApplication.getCityID();
            List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> UserIDMap = new HashMap<String, String>();
            UserIDMap.put("key", "UserId");
            UserIDMap.put("value", ExamApplication.getAccountInfo().userId + "");
            HashMap<String, String> EnterAreaIdMap = new HashMap<String, String>();
            EnterAreaIdMap.put("key", "EnterAreaId");
            EnterAreaIdMap.put("value", EnterAreaId + "");
            HashMap<String, String> CityIDMap = new HashMap<String, String>();
            CityIDMap.put("key", "CityID");
            CityIDMap.put("value", CityID + "");
            HashMap<String, String> ExamSubjectsMap = new HashMap<String, String>();
            ExamSubjectsMap.put("key", "ExamSubjects");
            ExamSubjectsMap.put("value", ExamApplication.getExamSubjects() + "");

            HashMap<String, String> ExamSubjectLevelMap = new HashMap<String, String>();
            ExamSubjectLevelMap.put("key", "SubjectLevel");
            ExamSubjectLevelMap.put("value", ExamApplication.getSubjectExamLevel() + "");

            maPlist.add(CityIDMap);
            maPlist.add(EnterAreaIdMap);
            maPlist.add(ExamSubjectsMap);
            maPlist.add(UserIDMap);
            maPlist.add(ExamSubjectLevelMap);

            try {
                String result = HttpUtil.post(getString(R.string.url_user_msg_ok), maPlist);
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("MsgCode") == 1) {
                    LogoutTouristHandler.sendEmptyMessage(FAILED);
                } else {
                    LogoutTouristHandler.sendEmptyMessage(-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogoutTouristHandler.sendEmptyMessage(-1);
            }
        }
    }

    /**
     * Opens the prize dialog built from the server's prize name and title. The left button opens
     * suggestion feedback. The right button records a praise attempt and its start time, then
     * opens the market; praisePurchaseResult judges it on return.
     */
    public void OnBtnThumbClick() {
        MobclickAgent.onEvent(HomeActivity.this, "V3_thumb_piarse");
        mMyDialog.dismiss();
        DialogUtils dialogUtils = new DialogUtils(HomeActivity.this, 2,
                mPraisePayInfo.getPrizeName(), mPraisePayInfo.getPrizeTitle(),
                new String[]{"吐个槽", "必须好评"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                MobclickAgent.onEvent(HomeActivity.this, "V3_Home_mBtnFeed");
                Intent intent = new Intent(HomeActivity.this, SuggestionActivity.class);
                intent.putExtra("Suggestion", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
            }

            @Override
            public void onRightButton() {
                MobclickAgent.onEvent(HomeActivity.this, "V3_Home_praise");
                mPraisePay = true;
                mPariseTime = System.currentTimeMillis();
                startPraiseActivity();
            }
        });
        dialogUtils.setPostiveTextColor(R.attr.new_wenzi_cheng);
        dialogUtils.setNegativeTextColor(R.attr.new_wenzi_qian);
    }

    /**
     * Selects the subject whose exam name equals the stored isSlectExam value, or the first
     * subject when none matches or nothing is stored. It marks the subject through resetHashMap
     * and loads it through switchContent. The list must not be empty; its callers only post lists
     * with at least one entry.
     */
    private void signSelectStatus(List<ExamSubject> listInfo) {

        String selectExam = MySharedPreferences.getMySharedPreferences(this).getValue("isSlectExam",
                "");
        if (!selectExam.equals("")) {

            boolean isSelect = false;
            for (int i = 0; i < listInfo.size(); i++) {
                ExamSubject examTypeInfo = listInfo.get(i);
                if (examTypeInfo.getExamName().equals(selectExam)) {
                    resetHashMap(i);
                    switchContent(examTypeInfo);
                    Log.v("refreshLoad", "isSelect");
                    return;
                }
            }
            if (!isSelect) {
                resetHashMap(0);
                Log.v("refreshLoad", "!isSelect -- ");
                switchContent(listInfo.get(0));
            }
        } else {
            resetHashMap(0);
            switchContent(listInfo.get(0));
        }
    }

    /**
     * Marks only the item at position as chosen and clears the rest. It works on mListInfo, so it
     * relies on mHandler storing the same list in mListInfo before signSelectStatus runs. A
     * position out of range leaves every item unchosen.
     */
    private void resetHashMap(int position) {
        for (int i = 0; i < mListInfo.size(); i++) {
            if (i == position) {
                mListInfo.get(i).setChoice(true);
            } else {
                mListInfo.get(i).setChoice(false);
            }
        }
    }

    /**
     * Initialises the offline data sets and the loading dialog, wires the right and left title
     * buttons and the tab clicks, and starts the exam-date request. It runs before executeControl,
     * so mListInfo is an empty list rather than null until the first subject list arrives.
     */
    protected void initData() {
        DataSetVadio.init(this);
        DataSetHandout.init(this);
        DataOfflinePlayer.init(this);
        mMyDialog = new MyDialog(this, R.style.dialog);
        // The right button depends on the tab: the rank list on study and live-room sharing on
        // live. Each action is passed as a callback to TouristManager.onClick.
        getbtn_right().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (currentPage == 0) {
                    TouristManager.onClick(HomeActivity.this, 1, 0, false,
                            new TouristManager.ClickListener() {
                                @Override
                                public void onClick() {
                                    startActivity(
                                            new Intent(HomeActivity.this, RankActivity.class));
                                    MobclickAgent.onEvent(HomeActivity.this, "V3_study_Rank");
                                }
                            });
                } else if (currentPage == 1) {
                    TouristManager.onClick(HomeActivity.this, 2, 0, false,
                            new TouristManager.ClickListener() {
                                @Override
                                public void onClick() {
                                    MobclickAgent.onEvent(HomeActivity.this, "V3_live_share");
                                    // The share link is the live-share URL filled with the subject
                                    // parent id; it is sent with the share image and a title built
                                    // from the app name.
                                    String url = String
                                            .format(getString(R.string.url_zhibo_ke_share),
                                                    VersionConfig.getSubjectParent() + "");
                                    new ShareUtils(HomeActivity.this,
                                            getString(R.string.live_share_title), BitmapFactory.decodeResource(
                                            HomeActivity.this.getResources(),
                                            R.drawable.share_img), url, getString(R.string.app_in_name) + "直播间",
                                            false)
                                            .share();
                                }
                            });
                }

            }
        });
        // The left button is the prize button on the study tab. It goes through
        // TouristManager.onClick with a login hint for tourists, then opens the same prize dialog
        // as OnBtnThumbClick.
        getbtn_left().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                TouristManager.onClick(HomeActivity.this, 1,
                        5, true, "登录/注册后即可领取学习大礼包！",
                        new TouristManager.ClickListener() {
                            @Override
                            public void onClick() {
                                MobclickAgent.onEvent(HomeActivity.this, "V3_thumb_piarse");
                                mMyDialog.dismiss();
                                DialogUtils dialogUtils = new DialogUtils(HomeActivity.this,
                                        2,
                                        mPraisePayInfo.getPrizeName(), mPraisePayInfo.getPrizeTitle(),
                                        new String[]{"吐个槽", "必须好评"}, true, new OnDialogListener() {
                                    @Override
                                    public void onLeftButton() {
                                        MobclickAgent.onEvent(HomeActivity.this, "V3_Home_mBtnFeed");
                                        Intent intent = new Intent(HomeActivity.this, SuggestionActivity.class);
                                        intent.putExtra("Suggestion", 1);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                                    }

                                    @Override
                                    public void onRightButton() {
                                        MobclickAgent.onEvent(HomeActivity.this, "V3_Home_praise");
                                        mPraisePay = true;
                                        mPariseTime = System.currentTimeMillis();
                                        startPraiseActivity();
                                    }
                                });
                                dialogUtils.setPostiveTextColor(R.attr.new_wenzi_cheng);
                                dialogUtils.setNegativeTextColor(R.attr.new_wenzi_qian);
                            }
                        });

            }
        });
        mListInfo = new ArrayList<ExamSubject>();
        fragmentManager = getSupportFragmentManager();
        mViewHome.setOnClickListener(this);
        mViewProfile.setOnClickListener(this);
        mViewOrder.setOnClickListener(this);
        mViewMessage.setOnClickListener(this);
        // The exam date fetched here may schedule the date dialog 15 seconds later; see
        // ExamTimeRunnable.
        Utils.executeTask(new ExamTimeRunnable());
    }

    /**
     * @param index 每个tab页对应的下标。0表示学习，1表示直播，2表示发现，3表示我的。
     */
    private void setTabSelection(int index) {
        // currentPage is updated first, because refreshThumbPiase and the click handlers read it.
        currentPage = index;
        // One transaction hides every existing fragment, then adds the chosen one on first use or
        // shows it again, and is committed at the end. Without hiding first, the fragments would
        // overlap in R.id.content.
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        // All tab labels and icons are reset to the normal look before the chosen tab's label and
        // icon are highlighted.
        initRelativeLayout();
        switch (index) {
            case 0:
                ((ColorTextView) getTitleView()).setDrawRight(R.attr.new_arrow_down);
                getbtn_right().setDrawRight(R.attr.new_rank_icon);
                ((ColorImageView) getbtn_left()).setImageRes(R.attr.new_praise_icon);

                getbtn_right().setVisibility(View.VISIBLE);
                // The left prize button can appear only on this tab, and only as refreshThumbPiase
                // allows.
                refreshThumbPiase();
                setHeadLine(0);
                setTitle(fristNameTag);
                if (mStudyFragment == null) {
                    mStudyFragment = new StudyFragment();
                    transaction.add(R.id.content, mStudyFragment);
                } else {
                    transaction.show(mStudyFragment);
                }
                ((ColorTextView) findViewById(R.id.tv_study)).setColorResource(R.attr.new_wenzi_cheng);
                ((ColorImageView) findViewById(R.id.iv_study)).setImageRes(R.attr.new_home_study_select);
                break;
            case 1:
                hidebtn_left();
                ((ColorTextView) getTitleView()).setDrawRight(-1);
                getbtn_right().setDrawRight(R.attr.new_share_icon);

                getbtn_right().setVisibility(View.VISIBLE);
                setHeadLine(0);
                setTitle("直播");
                if (mLiveFragment == null) {
                    mLiveFragment = new LiveFragment();
                    transaction.add(R.id.content, mLiveFragment);
                } else {
                    transaction.show(mLiveFragment);
                }
                ((ColorTextView) findViewById(R.id.tv_live)).setColorResource(R.attr.new_wenzi_cheng);
                ((ColorImageView) findViewById(R.id.iv_live)).setImageRes(R.attr.new_home_live_select);
                break;
            case 2:
                hidebtn_left();
                ((ColorTextView) getTitleView()).setDrawRight(-1);
                getbtn_right().setVisibility(View.GONE);
                setHeadLine(0);
                setTitle("发现");
                if (mFindNewFragment == null) {
                    mFindNewFragment = new FindNewFragment();
                    transaction.add(R.id.content, mFindNewFragment);
                } else {
                    transaction.show(mFindNewFragment);
                }
                ((ColorTextView) findViewById(R.id.tv_find)).setColorResource(R.attr.new_wenzi_cheng);
                ((ColorImageView) findViewById(R.id.iv_find)).setImageRes(R.attr.new_home_find_select);
                break;
            case 3:
                hidebtn_left();
                ((ColorTextView) getTitleView()).setDrawRight(-1);
                getbtn_right().setVisibility(View.GONE);
                // The mine tab hides the headline and uses the account name as title, following
                // the same rule as refreshMineTittle.
                setHeadLine(View.GONE);
                if (ExamApplication.getAccountInfo().isTourist) {
                    setTitle("登录/注册");
                } else {
                    if (ExamApplication.getAccountInfo().nickName != null && !ExamApplication
                            .getAccountInfo().nickName.equals("")) {
                        setTitle(ExamApplication.getAccountInfo().nickName);
                    } else {
                        setTitle(ExamApplication.getAccountInfo().userName);
                    }
                }
                if (mMineFragment == null) {
                    mMineFragment = new MineFragment();
                    transaction.add(R.id.content, mMineFragment);
                } else {
                    transaction.show(mMineFragment);
                }
                ((ColorTextView) findViewById(R.id.tv_mine)).setColorResource(R.attr.new_wenzi_cheng);
                ((ColorImageView) findViewById(R.id.iv_mine)).setImageRes(R.attr.new_home_mine_select);

                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Left-button rule: hidden off the study tab. On it, the button shows when the thumb prize has
     * not been taken and the server offered PrizeId 0, or when mPraiseShow is true; otherwise it
     * is hidden.
     */
    private void refreshThumbPiase() {
        if (currentPage != 0) {
            hidebtn_left();
        } else {
            if (!ExamApplication.getThumbPiase() && mPraiseNull) {
                getbtn_left().setVisibility(View.VISIBLE);
            } else {
                if (mPraiseShow) {
                    getbtn_left().setVisibility(View.VISIBLE);
                } else {
                    hidebtn_left();
                }
            }
        }
    }

    /**
     * The null checks skip fragments that have never been created.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mStudyFragment != null) {
            transaction.hide(mStudyFragment);
        }
        if (mLiveFragment != null) {
            transaction.hide(mLiveFragment);
        }
        if (mFindNewFragment != null) {
            transaction.hide(mFindNewFragment);
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment);
        }
    }

    protected void initView() {
        mViewHome = (RelativeLayout) getContentView().findViewById(R.id.home_it_study);//首页
        mViewOrder = (RelativeLayout) getContentView().findViewById(R.id.home_it_live);//直播
        mViewProfile = (RelativeLayout) getContentView().findViewById(R.id.home_it_find);//发现
        mViewMessage = (RelativeLayout) getContentView().findViewById(R.id.home_it_mine);//我的
        mViewContent = (View) getContentView().findViewById(R.id.ll_content);

        mBtnMsgNumber = (TextView) findViewById(R.id.msg_number);
        mBtnNotifyNumber = (TextView) findViewById(R.id.notify_number);

    }

    /**
     * Badge rule: a nonzero notification count shows the notify badge with that count and hides
     * the message badge. With no notifications, a nonzero message count shows the message badge
     * without text, and with both counts zero both badges hide. The mine fragment, once created,
     * refreshes its own badges too.
     */
    public void setNotifyTag1() {
        Log.v("setNotifyTag", "setNotifyTag::");
        int notify_number = ExamApplication.getAccountInfo().notify_number;
        int msg_number = ExamApplication.getAccountInfo().msg_number;
        if (0 != notify_number) {
            mBtnMsgNumber.setVisibility(View.GONE);
            mBtnNotifyNumber.setVisibility(View.VISIBLE);
            mBtnNotifyNumber.setText(notify_number + "");
        } else if (0 == notify_number && 0 != msg_number) {
            mBtnNotifyNumber.setVisibility(View.GONE);
            mBtnMsgNumber.setVisibility(View.VISIBLE);
        } else if (0 == notify_number && 0 == msg_number) {
            mBtnNotifyNumber.setVisibility(View.GONE);
            mBtnMsgNumber.setVisibility(View.GONE);
        }

        if (mMineFragment != null) {
            mMineFragment.setNotifyTag();
        }

    }

    /**
     * 底部标签全部恢复为未选中状态
     */
    private void initRelativeLayout() {
        ((ColorTextView) findViewById(R.id.tv_study)).setColorResource(R.attr.new_wenzi_shen);
        ((ColorTextView) findViewById(R.id.tv_live)).setColorResource(R.attr.new_wenzi_shen);
        ((ColorTextView) findViewById(R.id.tv_find)).setColorResource(R.attr.new_wenzi_shen);
        ((ColorTextView) findViewById(R.id.tv_mine)).setColorResource(R.attr.new_wenzi_shen);
        ((ColorImageView) findViewById(R.id.iv_study)).setImageResource(R.drawable.new_home_study_normal);
        ((ColorImageView) findViewById(R.id.iv_live)).setImageResource(R.drawable.new_home_live_normal);
        ((ColorImageView) findViewById(R.id.iv_find)).setImageResource(R.drawable.new_home_find_normal);
        ((ColorImageView) findViewById(R.id.iv_mine)).setImageResource(R.drawable.new_home_mine_normal);
    }

    /**
     * Each bottom tab logs its own analytics event and switches to its tab index from 0 to 3;
     * other view ids fall through unhandled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_it_study:
                MobclickAgent.onEvent(HomeActivity.this, "V3_home_it_study");
                setTabSelection(0);
                break;
            case R.id.home_it_live:
                MobclickAgent.onEvent(HomeActivity.this, "V3_home_it_live");
                setTabSelection(1);
                break;
            case R.id.home_it_find:
                MobclickAgent.onEvent(HomeActivity.this, "V3_home_it_find");
                setTabSelection(2);
                break;
            case R.id.home_it_mine:
                MobclickAgent.onEvent(HomeActivity.this, "V3_home_it_mine");
                setTabSelection(3);
                break;
        }
    }

    /**
     * UI-thread end of the subject pipeline. SUECESS stores the subject list and selects a
     * subject, which leads through switchContent to SUCESS. SUCESS refreshes the study fragment's
     * ads, scroll view and list, starts the score, buy-menu, promotion, push-tag and mock-exam
     * requests, and may show the mock sign-up tip. FAILED has no case here and reaches the default
     * branch.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUECESS:
                    mListInfo = (List<ExamSubject>) msg.obj;
                    signSelectStatus(mListInfo);
                    break;
                case SUCESS:
                    // Both fragment calls need the study fragment, which exists once
                    // executeControl has selected tab 0.
                    if (mStudyFragment != null) {
                        mStudyFragment.requestAd();
                    }
                    if (mStudyFragment != null) {
                        mStudyFragment.setScrollableView();
                    }
                    Utils.executeTask(new HomeActivity.PredictScoreRunnable());
                    initBuyString();
                    Log.v("refreshLoadSUCESS", "SUCESS -- ");
                    refreshMenuContent((List) msg.obj);
                    Utils.executeTask(new HomeActivity.SalePromoteRunuable());
                    Utils.executeTask(new HomeActivity.JpushTagAliseRunnable());
                    Utils.executeTask(new HomeActivity.ExamFightBySubjecRunnable());
                    initMokaoBaoMingTip();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The first press, or a press more than 2000 ms after the last one, shows a toast and records
     * the time; a second press within 2000 ms closes all activities through
     * ExamApplication.finishActivitys.
     */
    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            ExamApplication.finishActivitys();

        }
    }

    /**
     * Builds a full-screen, focusable subject popup shown under the title. With the subjects state
     * on, fewer than 7 subjects use new_item_subject3 and 7 or more use new_item_subject; with it
     * off, new_item_subject2 is used. The popup lists mListInfo, and extra rows lead to area,
     * class and exam pickers whose visibility follows VersionConfig flags.
     */
    private void showPopupWindow(View view) {

        View contentView;

        if (ExamApplication.getSubjectsState()) {
            if (mListInfo.size() < 7) {
                contentView = LayoutInflater.from(this).inflate(R.layout.new_item_subject3, null);
            } else {
                contentView = LayoutInflater.from(this).inflate(R.layout.new_item_subject, null);
            }
        } else {
            contentView = LayoutInflater.from(this).inflate(R.layout.new_item_subject2, null);
        }

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        // A touch on the content view dismisses the popup; returning false leaves the event
        // unconsumed by this listener.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                popupWindow.dismiss();
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((ColorTextView) getTitleView()).setDrawRight(R.attr.new_arrow_down);
            }
        });
        ListView listView = (ListView) contentView.findViewById(R.id.gridView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                final ExamSubject examSubject = mListInfo.get(arg2);

                if ((popupWindow != null) && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Tapping the subject already chosen only closes the popup; a different subject
                // shows the loading state, is marked chosen and is loaded.
                if (!examSubject.isChoice()) {
                    cacheShowLoading();
                    resetHashMap(arg2);
                    switchContent(examSubject);
                }
            }

        });
        LinearLayout mMoreSubject = (LinearLayout) contentView.findViewById(R.id.ll_more_subjects);
        LinearLayout ll_more_class = (LinearLayout) contentView.findViewById(R.id.ll_more_class);
        LinearLayout ll_more_exam_are = (LinearLayout) contentView.findViewById(R.id.ll_more_exam_are);
        
        // The area row is shown only for the civil-service or public-institution builds; its
        // result comes back under request code 2184.
        if(VersionConfig.getSelectGWY()|| VersionConfig.getSelectShiyeDW()) {
        	ll_more_exam_are.setVisibility(View.VISIBLE);
        }
        if (!VersionConfig.getMergerState() && !VersionConfig.getCustomExamState()) {
            ll_more_class.setVisibility(View.GONE);
        }
        ll_more_exam_are.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                // Public-institution builds pick an area in SelectShiyeAreaActivity with a
                // slide-in animation, other builds in SelectGwyAreaActivity; on RESULT_OK,
                // onActivityResult runs executeControl.
                if(VersionConfig.getSelectShiyeDW()) {
                	Intent intentGWY = new Intent(HomeActivity.this,SelectShiyeAreaActivity.class);
                	startActivityForResult(intentGWY, 2184);
                	overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                } else {
                	startActivityForResult((new Intent(HomeActivity.this,SelectGwyAreaActivity.class)),2184);
                }
            }
        });
        // The class row, hidden unless the build is merged or custom-exam, opens a subject-type
        // picker with request code 1638; onActivityResult then reloads subjectData.
        ll_more_class.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                if (VersionConfig.getParentMergerState()) {
                    startActivityForResult(
                            new Intent(HomeActivity.this, SelectAllSubjectTypeActivity.class), 1638);
                } else {
                    startActivityForResult(new Intent(HomeActivity.this, SelectSubjectTypeActivity.class),
                            1638);
                }
            }
        });
        mMoreSubject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                // Builds with two exam levels open the level picker first, others the exam picker
                // directly; neither waits for a result.
                if (VersionConfig.getIsDoubleLevel(HomeActivity.this)) {
                    //有二级的
                    startActivity(new Intent(HomeActivity.this, SelectExamLevelActivity.class));
                } else {
                    startActivity(new Intent(HomeActivity.this, SelectExamActivity.class));
                }

            }
        });
        // In builds that are neither merged nor custom-exam, the more-subjects row hides when
        // getSelectExamState is true; in other builds it follows the subjects state.
        if (!VersionConfig.getMergerState() && !VersionConfig.getCustomExamState()) {
            mMoreSubject.setVisibility(VersionConfig.getSelectExamState() ? View.GONE : View.VISIBLE);
        } else {
            mMoreSubject.setVisibility(ExamApplication.getSubjectsState() ? View.VISIBLE : View.GONE);
        }

        // The adapter reads mListInfo on each call; getItem returns the position itself, not the
        // subject.
        listView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return mListInfo.size();
            }

            @Override
            public Object getItem(int arg0) {
                return arg0;
            }

            @Override
            public long getItemId(int arg0) {
                return arg0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup arg2) {
                ViewHolder holder = null;

                // Row reuse: a new row inflates new_item_text and stores its holder as the tag,
                // and a recycled row reads the holder back.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.new_item_text, null);
                    holder = new ViewHolder();
                    holder.mTvName = (TextView) convertView.findViewById(R.id.comm_name);
                    convertView.setTag(holder);

                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.mTvName.setText(mListInfo.get(position).getExamName());
                // The row's enabled flag mirrors isChoice, so the row layout can style the chosen
                // subject differently.
                holder.mTvName.setEnabled(mListInfo.get(position).isChoice());
                return convertView;
            }
        });

        // 利用showAsDropDown方法设置PopupWindow的显示位置
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(view);
    }

    /**
     * Parses an exam-list JSON supplied by the caller and feeds it into mHandler as SUECESS, the
     * same path subjectData uses for the cache; an empty or unparsable list posts nothing.
     */
    public void switchSubjectExam(String mCurrentContent) {
        SlidingMenuExamListInfoPare slidingMenuExamListInfo = new SlidingMenuExamListInfoPare();
        List<ExamSubject> listInfo = (List<ExamSubject>) slidingMenuExamListInfo
                .parser(mCurrentContent).get("slidingMenuEaxmList");
        Message msg = new Message();
        if (listInfo != null && listInfo.size() > 0) {
            StaticMemberUtils.setSlidingMenuExamList(listInfo);
            msg.what = SUECESS;
            msg.obj = listInfo;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Makes examSubject the current subject. On the UI thread it updates the title name and the
     * right button. A new thread saves the study fragment's state, stores the exam name and
     * subject id, and posts cached content for the subject as SUCESS at once. ContentTypeRunnable
     * then fetches fresh content and posts again only when it differs from that cache.
     */
    private void switchContent(final ExamSubject examSubject) {
        fristNameTag = examSubject.getExamName();
        getbtn_right().setVisibility(View.VISIBLE);
        // The title shows the subject name only while the study tab is visible; other tabs keep
        // their own title and pick up fristNameTag when the user returns to study.
        if (currentPage == 0) {
            ((ColorTextView) getTitleView()).setDrawRight(R.attr.new_arrow_down);
            setTitle(fristNameTag);
        }
        new Thread() {
            public void run() {
                if (mStudyFragment != null) {
                    mStudyFragment.saveStatus();
                }
                System.currentTimeMillis();
                MySharedPreferences.getMySharedPreferences(HomeActivity.this).setValue(
                        "isSlectExam", examSubject.getExamName());
                ExamApplication.currentExamName = examSubject.getExamName();
                AccountInfo accountInfo = ExamApplication.getAccountInfo();
                accountInfo.subjectId = examSubject.getSubjectID();
                ExamApplication.setSubjectID(accountInfo.subjectId);
                ExamApplication.setAccountInfo(accountInfo);
                // Subject content is cached under the key "id:id", for example "123:123" for
                // subject 123, the same key ContentTypeRunnable writes.
                String content = MySharedPreferences.getMySharedPreferences(HomeActivity.this)
                        .getValue(examSubject.getSubjectID() + ":" + examSubject.getSubjectID(), "");
                if (!"".equals(content)) {
                    TestSubjectParser slidingMenuContentInfoPare = new TestSubjectParser();
                    HashMap<String, Object> hashMap = slidingMenuContentInfoPare.parser(content, examSubject.getSubjectID());
                    // A null parse result means the cached text could not be used, so another
                    // fetch starts here in addition to the one after the thread.
                    if (hashMap == null) {
                        Utils.executeTask(new ContentTypeRunnable(examSubject.getSubjectID()));
                    } else {
                        List<SlidingMenuContentInfo> listMockInfoList = (List<SlidingMenuContentInfo>) hashMap.get("slidingMenuEaxmList");
                        Message msg = new Message();
                        // arg1 is 1 when the chapter flag is true. arg2 packs live and livevod as
                        // two decimal digits: both true gives 11, live missing with livevod true
                        // gives 1, and both missing gives 0.
                        if (listMockInfoList != null && 0 != listMockInfoList.size()) {
                            msg.what = SUCESS;
                            msg.obj = listMockInfoList;
                            if (!hashMap.containsKey("chapter")) {
                                msg.arg1 = 0;
                            } else {
                                if ((Boolean) hashMap.get("chapter")) {
                                    msg.arg1 = 1;
                                }
                            }
                            if (!hashMap.containsKey("live")) {
                                msg.arg2 = 0;
                            } else {
                                if ((Boolean) hashMap.get("live")) {
                                    msg.arg2 = 1;
                                }
                            }
                            if (!hashMap.containsKey("livevod")) {
                                msg.arg2 = msg.arg2 * 10 + 0;
                            } else {
                                if ((Boolean) hashMap.get("livevod")) {
                                    msg.arg2 = msg.arg2 * 10 + 1;
                                }
                            }
                            mHandler.sendMessage(msg);
                        } else {
                            msg.what = FAILED;
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            }
        }.start();

        // Always fetched, even when the cache was used, so a stale cache is replaced and the new
        // content posted.
        Utils.executeTask(new HomeActivity.ContentTypeRunnable(examSubject.getSubjectID()));

    }

    /**
     * Passes the content list to the study fragment with the content area's current height; if
     * that fragment has not been created, the list is not applied.
     */
    private void refreshMenuContent(List<SlidingMenuContentInfo> listMockInfoList) {
        if (mStudyFragment != null) {
            mStudyFragment.setList(listMockInfoList, mViewContent.getHeight(), this);
        }
    }

    public void showChapterDown(boolean b) {
        isShowChapterDown = b;
    }

    public void onLookNearLive() {
        if (mLiveFragment != null) {
            mLiveFragment.switchNearLive();
        }
    }

    /**
     * Downloads the exam-subject list and rewrites the cache through CreatBasJson. It posts
     * SUECESS unless the rewritten cache equals the non-empty snapshot mOldContent, in which case
     * the cached list already posted by subjectData stands. An empty result posts FAILED, which
     * mHandler has no case for.
     */
    class SlidingMenuExamListRunnable implements Runnable {
        int subjectID;

        public SlidingMenuExamListRunnable(int subjectID) {
            this.subjectID = subjectID;
        }

        @Override
        public void run() {
            try {
                String url = getExamListInfoListURL();
                Log.v("CurrentContent", "url = " + url);
                HttpDownload downloader = new HttpDownload(url);
                SlidingMenuExamListInfoPare slidingMenuExamListInfo = new SlidingMenuExamListInfoPare();
                mCurrentContent = downloader.getContent();
                List<ExamSubject> listInfo = (List<ExamSubject>) slidingMenuExamListInfo.parser(
                        mCurrentContent).get("slidingMenuEaxmList");
                Message msg = new Message();
                if (listInfo != null && listInfo.size() != 0) {
                    StaticMemberUtils.setSlidingMenuExamList(listInfo);
                    CreatBasJson(listInfo);
                    String currentContentCach = MySharedPreferences.getMySharedPreferences(
                            HomeActivity.this).getValue(
                            ExamApplication.getAccountInfo().userId + "_" + VersionConfig
                                    .getSubjectParent(), "");
                    // Compares the rebuilt cache text with the snapshot, not the raw download, so
                    // changes only in fields that CreatBasJson drops count as no change.
                    if (!"".equals(mOldContent) && mOldContent.equals(currentContentCach)) {
                        Log.v("refreshLoad", "mOldContent == currentContentCach");
                    } else {
                        msg.what = SUECESS;
                        msg.obj = listInfo;
                        mHandler.sendMessage(msg);
                    }

                } else {
                    msg.what = FAILED;
                    mHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 获得科目列表的URL
         */
        private String getExamListInfoListURL() {
            String url = String.format(getString(R.string.url_slidingmenu_subject));
            return url;
        }
    }

    /**
     * Downloads one subject's content and compares it with the text cached under "id:id";
     * identical non-empty text posts nothing, because switchContent already posted it. New text is
     * cached first, then parsed. It is posted as SUCESS with the chapter, live and livevod flags
     * packed into arg1 and arg2, or as FAILED when the parsed list is empty.
     */
    class ContentTypeRunnable implements Runnable {
        int SubjectID;

        public ContentTypeRunnable(int SubjectID) {
            this.SubjectID = SubjectID;
        }

        @Override
        public void run() {
            String url = getExamListInfoListURL();
            try {
                HttpDownload downloader = new HttpDownload(url);
                TestSubjectParser subjectParser = new TestSubjectParser();
                String content = downloader.getContent();
                String contentCach = MySharedPreferences.getMySharedPreferences(HomeActivity.this)
                        .getValue(SubjectID + ":" + SubjectID, "");
                if (!"".equals(contentCach) && contentCach.equals(content)) {
                    Log.v("refreshLoadSUCESS", "contentCach == content");
                } else {
                    Log.v("ContentTypeRunnable", "content == " + content);
                    MySharedPreferences.getMySharedPreferences(HomeActivity.this).setValue(
                            SubjectID + ":" + SubjectID, content);
                    HashMap<String, Object> hashMap = subjectParser.parser(content, SubjectID);
                    List<SlidingMenuContentInfo> listMockInfoList = (List<SlidingMenuContentInfo>) hashMap
                            .get("slidingMenuEaxmList");
                    Message msg = new Message();
                    if (listMockInfoList != null && 0 != listMockInfoList.size()) {
                        msg.what = SUCESS;
                        if (!hashMap.containsKey("chapter")) {
                            msg.arg1 = 0;
                        } else {
                            if ((Boolean) hashMap.get("chapter")) {
                                msg.arg1 = 1;
                            }
                        }
                        if (!hashMap.containsKey("live")) {
                            msg.arg2 = 0;
                        } else {
                            if ((Boolean) hashMap.get("live")) {
                                msg.arg2 = 1;
                            }
                        }
                        if (!hashMap.containsKey("livevod")) {
                            msg.arg2 = msg.arg2 * 10 + 0;
                        } else {
                            if ((Boolean) hashMap.get("livevod")) {
                                msg.arg2 = msg.arg2 * 10 + 1;
                            }
                        }
                        msg.obj = listMockInfoList;
                        mHandler.sendMessage(msg);
                    } else {
                        msg.what = FAILED;
                        mHandler.sendMessage(msg);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 获得科目内容的URL
         */
        private String getExamListInfoListURL() {
            String url = String.format(getString(R.string.url_slidingmenu_content), SubjectID + "");
            return url;
        }
    }

    /**
     * 获取促销、新功能标识
     */
    class SalePromoteRunuable implements Runnable {
        @Override
        public void run() {
            // Fetches the chapter-config flags. IsSaleDiscount 1 shows the sale mark on the study
            // fragment; otherwise IsNew 1 shows the new mark; otherwise both marks are cleared.
            // The sale mark takes precedence when both flags are set, and only replies with
            // MsgCode 1 change anything.
            final String urlSalePromote = HomeActivity.this
                    .getString(R.string.url_Webcast_resource_ChapterConfig);
            try {
                HttpDownload httpDownload = new HttpDownload(urlSalePromote);
                String httpContent = httpDownload.getContent();
                Log.v("SalePromoteRunuable", "httpContent == " + httpContent);
                JSONObject jsonObject = new JSONObject(httpContent);
                if (jsonObject.optInt("MsgCode") == 1) {
                    if (jsonObject.optInt("IsSaleDiscount") == 1) {
                        HomeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mStudyFragment != null) {
                                    mStudyFragment.setSalsePromote();
                                }
                            }
                        });
                    } else if (jsonObject.optInt("IsNew") == 1) {
                        HomeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mStudyFragment != null) {
                                    mStudyFragment.setNewIcon();
                                }
                            }
                        });
                    } else {
                        if (mStudyFragment != null) {
                            mStudyFragment.setSalseNewGone();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the cached buy menu for the current subject at once, then refreshes it with
     * BuyMenusRunnable. buyState becomes true when any item has type 20, and startTag collects
     * type-30 item ids, each wrapped in commas, so ids 5 and 9 give ",5,,9,".
     */
    private void initBuyString() {
        String buyString = MySharedPreferences.getMySharedPreferences(this).getValue(
                "BuyMenuString" + ExamApplication.getAccountInfo().subjectId, "");
        if (!"".equals(buyString)) {
            try {
                BuyMenusInfoParse buyMenusInfoParse = new BuyMenusInfoParse();
                List<BuyMenusInfo> buyMenusInfoList = buyMenusInfoParse.parser(buyString);
                // A null parse keeps the previous buyState and startTag, and because it returns
                // from the method it also skips the network refresh below.
                if (buyMenusInfoList == null) {
                    return;
                }
                boolean b = false;
                String startTag = "";
                for (int i = 0; i < buyMenusInfoList.size(); i++) {
                    BuyMenusInfo buyMenusInfo = buyMenusInfoList.get(i);
                    if (buyMenusInfo.getItemType() == 20) {
                        b = true;
                    }

                    if (buyMenusInfo.getItemType() == 30) {
                        startTag += "," + buyMenusInfo.getItemId() + ",";
                    }
                }
                ExamApplication.buyState = b;
                ExamApplication.startTag = startTag;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        Utils.executeTask(new BuyMenusRunnable());

    }

    /**
     * Applies the same rules as initBuyString to the downloaded menu. The raw text is cached under
     * BuyMenuString plus the subject id only when it parses to a list.
     */
    class BuyMenusRunnable implements Runnable {
        @Override
        public void run() {
            String URL = getBuyMenusUrl();
            try {
                HttpDownload downloader = new HttpDownload(URL);
                BuyMenusInfoParse buyMenusInfoParse = new BuyMenusInfoParse();
                String resultString = downloader.getContent();
                List<BuyMenusInfo> buyMenusInfoList = buyMenusInfoParse.parser(resultString);
                if (buyMenusInfoList != null) {
                    boolean b = false;
                    String startTag = "";
                    for (int i = 0; i < buyMenusInfoList.size(); i++) {
                        BuyMenusInfo buyMenusInfo = buyMenusInfoList.get(i);
                        if (buyMenusInfo.getItemType() == 20) {
                            b = true;
                        }

                        if (buyMenusInfo.getItemType() == 30) {
                            startTag += "," + buyMenusInfo.getItemId() + ",";
                        }
                    }
                    ExamApplication.buyState = b;
                    ExamApplication.startTag = startTag;
                    MySharedPreferences.getMySharedPreferences(HomeActivity.this).setValue(
                            "BuyMenuString" + ExamApplication.getAccountInfo().subjectId,
                            resultString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private String getBuyMenusUrl() {
            String URL = String.format(getString(R.string.url_buy_menus),
                    ExamApplication.getAccountInfo().subjectId + "");
            return URL;
        }
    }

    protected void startTargetActivity(int prizeType) {
        // Opens the screen for a prize type from 1 to 4; type 3 also sets goRefreshVedio before
        // opening the purchased-chapter list, and any other type opens nothing.
        switch (prizeType) {
            case 1://高频考点
                Intent gaopin = new Intent(HomeActivity.this,
                        HighFrequencyFragmentActivity.class);
                startActivity(gaopin);
                break;
            case 2://教材同步
                Intent jiaocai = new Intent(HomeActivity.this,
                        SyncBookActivity.class);
                startActivity(jiaocai);
                break;
            case 3://选中章节跳转
                Intent Chapter = new Intent(HomeActivity.this,
                        ChapterMyBuyAcitvity.class);
                Chapter.putExtra("currentTag", 0);
                ExamApplication.goRefreshVedio = true;
                startActivity(Chapter);
                break;
            case 4://选中直播跳转
                // Type 4 starts two activities in order, so the course list opens above the live
                // main screen; currentTag is 1 when the course state is 3 and 0 otherwise.
                Intent VodLiveList = new Intent(HomeActivity.this,
                        LiveVodMainActivity.class);
                VodLiveList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(VodLiveList);
                Intent intentLive = new Intent(HomeActivity.this,
                        ClassCourseListActivity.class);//直播课程列表
                Bundle bundle = new Bundle();
                bundle.putSerializable("MyLiveInfo", mPraisePayInfo.getMyLiveInfo());
                if (mPraisePayInfo.getMyLiveInfo().getState() == 3) {
                    bundle.putInt("currentTag", 1);
                } else {
                    bundle.putInt("currentTag", 0);
                }
                intentLive.putExtras(bundle);
                startActivity(intentLive);
                break;
        }
    }

    /**
     * Loads the current prize offer into mPraisePayInfo on a worker thread, including the live
     * course from WebcastOwnCourse when present. Then, on the UI thread, a PrizeId of 0 sets
     * mPraiseNull, and a PrizeId that differs from the stored thumb id sets mPraiseShow and
     * refreshes the button. A PrizeId equal to the stored one changes no flag.
     */
    class PraisePayRunnable implements Runnable {
        @Override
        public void run() {
            String URL = getPraisePayUrl();
            try {
                HttpDownload httpDownload = new HttpDownload(URL);
                String content = httpDownload.getContent();
                JSONObject jsonObject = new JSONObject(content);
                Log.v("praisePurchase", "PraisePayRunnable = " + content);
                if (jsonObject.optInt("MsgCode") == 1) {
                    mPraisePayInfo.setFaultMsg(jsonObject.optString("FaultMsg"));
                    mPraisePayInfo.setItemId(jsonObject.optInt("ItemId"));
                    mPraisePayInfo.setPrizeDays(jsonObject.optInt("PrizeDays"));
                    mPraisePayInfo.setPrizeName(jsonObject.optString("PrizeName"));
                    mPraisePayInfo.setPrizeType(jsonObject.optInt("PrizeType"));
                    mPraisePayInfo.setSubjectId(jsonObject.optInt("SubjectId"));
                    mPraisePayInfo.setSubjectName(jsonObject.optString("SubjectName"));
                    mPraisePayInfo.setSuccessMsg(jsonObject.optString("SuccessMsg"));
                    mPraisePayInfo.setFaultTitle(jsonObject.optString("FaultTitle"));
                    mPraisePayInfo.setSuccessTitle(jsonObject.optString("SuccessTitle"));
                    mPraisePayInfo.setPrizeTitle(jsonObject.optString("PrizeTitle"));
                    mPraisePayInfo.setPrizeId(jsonObject.optInt("PrizeId"));

                    //WebcastOwnCourse
                    MyLiveInfo myLiveInfo = new MyLiveInfo();
                    JSONObject jSONObjectWebcast = jsonObject.optJSONObject("WebcastOwnCourse");
                    // Without WebcastOwnCourse the prize still carries an empty MyLiveInfo, so
                    // startTargetActivity can read its state without a null check.
                    if (jSONObjectWebcast != null) {
                        myLiveInfo.setCurseName(jSONObjectWebcast.optString("CourseName"));
                        myLiveInfo.setCourseId(jSONObjectWebcast.optString("WebcastCourseId"));
                        myLiveInfo.setDataTime(jSONObjectWebcast.optString("AvaliableDateStr"));
                        myLiveInfo.setState(jSONObjectWebcast.optInt("CourseState"));
                        myLiveInfo.setTeacherName(jSONObjectWebcast.optString("TeacherNames"));
                    }
                    mPraisePayInfo.setMyLiveInfo(myLiveInfo);
                    Log.v("praisePurchase",
                            "mPraisePayInfo.id = " + mPraisePayInfo.getPrizeId() + ",ExamApplication.getThumbId() = "
                                    + ExamApplication.getThumbId());
                    HomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mPraisePayInfo.getPrizeId() == 0) {
                                mPraiseNull = true;
                            } else {
                                if (mPraisePayInfo.getPrizeId() != ExamApplication.getThumbId()) {
                                    mPraiseShow = true;
                                    refreshThumbPiase();
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private String getPraisePayUrl() {
            String URL = String.format(getString(R.string.url_PraisePay));
            return URL;
        }
    }

    // 奖品领取
    class SavePrizeRunable implements Runnable {
        @Override
        public void run() {
            // Posts the item id, prize type, days and prize id to claim the prize. On success, a
            // type-3 prize sets the refresh flags for video, handouts and sync exercises so those
            // screens reload. Failures are only logged.
            List<HashMap<String, String>> maPlist = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> ItemIdMap = new HashMap<String, String>();
            ItemIdMap.put("key", "ItemId");
            ItemIdMap.put("value", mPraisePayInfo.getItemId() + "");
            HashMap<String, String> PrizeTypeMap = new HashMap<String, String>();
            PrizeTypeMap.put("key", "PrizeType");
            PrizeTypeMap.put("value", mPraisePayInfo.getPrizeType() + "");
            HashMap<String, String> PrizeDaysMap = new HashMap<String, String>();
            PrizeDaysMap.put("key", "PrizeDays");
            PrizeDaysMap.put("value", mPraisePayInfo.getPrizeDays() + "");
            HashMap<String, String> PrizeIdMap = new HashMap<String, String>();
            PrizeIdMap.put("key", "PrizeId");
            PrizeIdMap.put("value", mPraisePayInfo.getPrizeId() + "");
            maPlist.add(ItemIdMap);
            maPlist.add(PrizeTypeMap);
            maPlist.add(PrizeDaysMap);
            maPlist.add(PrizeIdMap);

            try {
                String result = HttpUtil.post(getString(R.string.url_SavePrize), maPlist);
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optInt("MsgCode") == 1) {
                    Log.v("praisePurchase",
                            "praisePurchase :: Success,mPraisePayInfo.getPrizeType() = " + mPraisePayInfo
                                    .getPrizeType());
                    if (mPraisePayInfo.getPrizeType() == 3) {
                        ExamApplication.goRefreshVedio = true;
                        ExamApplication.goRefreshHandout = true;
                        ExamApplication.goRefreshSyncExercise = true;
                    }

                } else {
                    Log.v("praisePurchase", "praisePurchase :: Erro");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("praisePurchase", "praisePurchase :: Exception");
            }
        }
    }

    class ExamTimeRunnable implements Runnable {

        @Override
        public void run() {
            // Fetches the stored exam date and saves it under ExamTime_ plus the subject parent.
            // When no date exists, or the date lies more than 7 days in the past, the date dialog
            // is scheduled 15 seconds later if the first-date flag is still set. For example, a
            // date 10 days ago gives getIntDays 10 and schedules the dialog, while a future date
            // gives a negative count and does not.
            final String listURl = HomeActivity.this.getString(R.string.url_getExamTime);
            try {
                HttpDownload httpDownload = new HttpDownload(listURl);
                String httpContent = httpDownload.getContent();
                JSONObject jsonObject = new JSONObject(httpContent);
                final String optString = jsonObject.optString("ExamDate");
                System.out.println("optString:" + optString);
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MySharedPreferences.getMySharedPreferences(HomeActivity.this)
                                .setValue("ExamTime_" + VersionConfig.getSubjectParent(), optString);
                        if ("".equals(optString) || getIntDays(optString) > 7) {
                            // Posted on mHandler, so the delayed dialog runs on the UI thread. The
                            // first-date flag is read when the post fires, and showDateDialog
                            // clears it, so this happens once.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Log.v("FirstDate", "FirstDate = " + ExamApplication.getFirstDate());
                                        if (ExamApplication.getFirstDate()) {
                                            showDateDialog(false, optString, null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 15000);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Gets the user's predicted score and the subject's score and passes both to the study
     * fragment on the UI thread; a reply without MsgCode 1, or no study fragment yet, leaves the
     * display unchanged.
     */
    class PredictScoreRunnable implements Runnable {
        @Override
        public void run() {
            try {
                HttpDownload httpDownload = new HttpDownload(getString(R.string.url_data_PredictScore));
                String content = httpDownload.getContent();
                Log.v("PredictScore", "content::" + content);
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.optInt("MsgCode") == 1) {
                    final int MyPredictScore = jsonObject.optInt("MyPredictScore");
                    final int SubjectScore = jsonObject.optInt("SubjectScore");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mStudyFragment != null) {
                                mStudyFragment.setMyPredictScore(MyPredictScore);
                                mStudyFragment.setSubjectScore(SubjectScore);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Counts days from today to the given yyyy-MM-dd date and returns them as a zero-padded
     * string. Today is parsed back through sdf so both values are midnights, and the millisecond
     * difference is divided by 86400000. A date 42 days ahead gives "042"; a past date, an empty
     * string or a parse failure gives "000".
     */
    public static String getShengYuDays(String value) {
        if (!"".equals(value)) {
            try {
                Date dateTo;
                dateTo = sdf.parse(value);
                long tol = dateTo.getTime();
                Date dateFrom = sdf.parse(sdf.format(new Date()));
                long from = dateFrom.getTime();
                int days = (int) ((tol - from) / (1000 * 60 * 60 * 24));
                return pars(days);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "000";
    }

    /**
     * Mirror of getShengYuDays with the sign reversed: it returns the days elapsed since the given
     * date. A date 10 days ago gives 10 and one 3 days ahead gives -3; an empty string or a parse
     * failure gives 0.
     */
    public static int getIntDays(String value) {
        if (!"".equals(value)) {
            try {
                Date dateTo = sdf.parse(value);
                long tol = dateTo.getTime();
                Date dateFrom = sdf.parse(sdf.format(new Date()));
                long from = dateFrom.getTime();
                int days = (int) ((from - tol) / (1000 * 60 * 60 * 24));
                return days;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Pads to three digits: 150 stays "150", 42 becomes "042", 5 becomes "005", and any negative
     * count becomes "000"; values above 999 keep all their digits.
     */
    private static String pars(int days) {
        if (days >= 100) {
            return days + "";
        } else if (days < 100 && days >= 10) {
            return "0" + days;
        } else if (days < 10 && days >= 0) {
            return "00" + days;
        } else {
            return "000";
        }
    }

    /**
     * Reads into ExamApplication whether the customer-service entry appears on general and live
     * screens, plus its image URL; a reply without MsgCode 1 leaves the previous values.
     */
    class XiaoNengRunuable implements Runnable {
        @Override
        public void run() {
            final String listURl = HomeActivity.this.getString(R.string.url_Webcast_resource_XiaoNeng);
            try {
                HttpDownload httpDownload = new HttpDownload(listURl);
                String httpContent = httpDownload.getContent();
                JSONObject jsonObject = new JSONObject(httpContent);
                if (jsonObject.optInt("MsgCode") == 1) {
                    if (jsonObject.optInt("IsDisplay") == 1) {
                        ExamApplication.RapeXiaoNeng = true;
                    } else {
                        ExamApplication.RapeXiaoNeng = false;
                    }
                    if (jsonObject.optInt("IsZhiboDisplay") == 1) {
                        ExamApplication.ZhiBoXiaoNeng = true;
                    } else {
                        ExamApplication.ZhiBoXiaoNeng = false;
                    }
                    ExamApplication.ImgUrlXiaoNeng = jsonObject.optString("ImgUrl");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public entry for switching tabs by index; onResume uses it for SelectTab requests.
     */
    public void OnAdLiveClick(int Selection) {
        setTabSelection(Selection);
    }

    /**
     * Uses the same two buttons as the prize dialog but a fixed message. The right button opens
     * the market without setting mPraisePay, so praisePurchaseResult does not judge this visit.
     */
    public void ShowPraiseDialog() {
        MobclickAgent.onEvent(HomeActivity.this, "V3_thumb_piarse");
        mMyDialog.dismiss();
        DialogUtils dialogUtils = new DialogUtils(HomeActivity.this, 2,
                "老师讲课很辛苦，给个好评吧。",
                new String[]{"吐个槽", "必须好评"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                MobclickAgent.onEvent(HomeActivity.this, "V3_Home_mBtnFeed");
                Intent intent = new Intent(HomeActivity.this, SuggestionActivity.class);
                intent.putExtra("Suggestion", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
            }

            @Override
            public void onRightButton() {
                MobclickAgent.onEvent(HomeActivity.this, "V3_Home_praise");
                startPraiseActivity();
            }
        });
        dialogUtils.setPostiveTextColor(R.attr.new_wenzi_cheng);
        dialogUtils.setNegativeTextColor(R.attr.new_wenzi_qian);
    }

    /**
     * Fetches the user's push tags and registers them with JPush under the user id as alias. The
     * LinkedHashSet keeps the server's order and drops duplicate tags, and the callback only logs
     * the result.
     */
    class JpushTagAliseRunnable implements Runnable {
        @Override
        public void run() {
            final String urlJpushTag = HomeActivity.this
                    .getString(R.string.url_jpush_usertags);
            try {
                HttpDownload httpDownload = new HttpDownload(urlJpushTag);
                String httpContent = httpDownload.getContent();
                Log.v("setAliasAndTags", "httpContent = " + httpContent);
                JSONObject jsonObject = new JSONObject(httpContent);
                if (jsonObject.optInt("MsgCode") == 1) {
                    JSONArray jsonArray = jsonObject
                            .getJSONArray("UserTags");
                    Set<String> tagSet = new LinkedHashSet<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        tagSet.add(jsonArray.getString(i));
                    }
                    JPushInterface.setAliasAndTags(HomeActivity.this, ExamApplication
                                    .getAccountInfo().userId + "",
                            tagSet, new TagAliasCallback() {
                                @Override
                                public void gotResult(int arg0, String arg1,
                                                      Set<String> arg2) {
                                    Log.v("setAliasAndTags", "arg0 = " + arg0 + " ,arg1 = " + arg1 + ",arg2 = " + arg2.size());
                                }
                            });

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * 保存考试时间
     */
    class ExamSaveTimeRunnable implements Runnable {
        private String strTime;
        private List<HashMap<String, String>> maPlist;

        public ExamSaveTimeRunnable(String strTime) {
            this.strTime = strTime;
        }

        @Override
        public void run() {
            String listURl = HomeActivity.this.getString(R.string.url_SaveExamTime);
            try {
                maPlist = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> mapIsShock = new HashMap<String, String>();
                mapIsShock.put("key", "ExamDate");
                mapIsShock.put("value", strTime);
                maPlist.add(mapIsShock);
                final String result = HttpUtil.post(listURl, maPlist);
                final JSONObject jsonObject = new JSONObject(result);
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMyDialog.dismiss();
                        try {
                            if (jsonObject.getInt("MsgCode") == 1) {
                                MyToast.show(HomeActivity.this, "提交成功", 0);
                                MySharedPreferences.getMySharedPreferences(HomeActivity.this).setValue(
                                        "ExamTime_" + VersionConfig.getSubjectParent(), strTime);
                                if (mFindNewFragment != null) {
                                    mFindNewFragment.refresh();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                HomeActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mMyDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Fetches the notice and system-message counts for the user and subject parent, stores them in
     * the account info and refreshes the badges on the UI thread; a missing count key throws
     * before anything is stored, leaving the old counts.
     */
    class TotalNotify implements Runnable {
        public TotalNotify() {
        }

        @Override
        public void run() {
            try {
                String URL = getPaperAllFastList();
                HttpDownload downloader = new HttpDownload(URL);
                JSONObject jobj = new JSONObject(downloader.getContent());
                int notify_number = jobj.getInt("NoticeNum");
                int msg_number = jobj.getInt("SysMesNum");
                AccountInfo accountInfo = ExamApplication.getAccountInfo();
                accountInfo.msg_number = msg_number;
                accountInfo.notify_number = notify_number;
                ExamApplication.setAccountInfo(accountInfo);
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setNotifyTag1();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private String getPaperAllFastList() {
            String URL = String.format(getString(R.string.url_noticeaccount_download),
                    ExamApplication.getAccountInfo().userId + "", VersionConfig.getSubjectParent() + "");
            return URL;
        }
    }

    /**
     * Reloads subject data after the subject parent or type changes and refreshes the live and
     * find fragments. mPraiseShow is reset, so the prize button stays hidden until
     * PraisePayRunnable reports again.
     */
    public void changeSubjectType() {
        Log.v("refreshLoadSUCESS", " from -- changeSubjectType -- ");
        subjectData();
        if (mLiveFragment != null) {
            mLiveFragment.refresh();
        }
        if (mFindNewFragment != null) {
            mFindNewFragment.refresh();
        }
        mPraiseShow = false;
    }

    /**
     * Exam-date picker with three wheels. The wheel named hour holds years from the current one to
     * two years later, mins holds months 1 to 12, and seconds holds days from 1 up to the bound
     * BaseUtils.get2Days gives for the chosen year and month. Every wheel change rebuilds strTime
     * as yyyy-MM-dd along with the countdown text, and the positive button saves a date that is
     * not in the past.
     */
    public class DateWheelDialog extends Dialog implements View.OnClickListener {
        private WheelView hour;
        private WheelView mins;
        private WheelView seconds;
        private TextView btnPositive;
        private TimerAlarm timerAlarm = null;
        private boolean bValue;
        private TextView tvInfo;
        private TextView mIvDelete;
        private boolean bCancel;
        private TextView tvTag;
        private String strTime;
        private Button btn_examtime;

        /**
         * When btn_examtime is given, the info text is hidden and the close control shown, and a
         * saved date also rewrites that button's countdown text.
         */
        public DateWheelDialog(Context context, int theme, boolean b, Button btn_examtime) {
            super(context, theme);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.view_data_wheel_dialog);
            setCanceledOnTouchOutside(false);
            findViewById();
            bCancel = b;
            this.btn_examtime = btn_examtime;
            if (this.btn_examtime != null) {
                tvInfo.setVisibility(View.GONE);
                mIvDelete.setVisibility(View.VISIBLE);
            }
            mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dismiss();
                }
            });
            // The wheels are filled last, after findViewById has bound them.
            inittimeWheelDialog();
        }

        private void findViewById() {
            hour = (WheelView) findViewById(R.id.hour);
            mins = (WheelView) findViewById(R.id.mins);
            seconds = (WheelView) findViewById(R.id.seconds);
            btnPositive = (TextView) findViewById(R.id.btn_positive);
            tvTag = (TextView) findViewById(R.id.text_download_tip);
            btnPositive.setOnClickListener(this);
            tvInfo = (TextView) findViewById(R.id.tv_info);
            mIvDelete = (TextView) findViewById(R.id.iv_delete);
            mIvDelete.setClickable(true);
        }

        private void inittimeWheelDialog() {
            int TextSize = 40;
            // The text size doubles from 40 to 80 on displays at least 1080 pixels wide.
            if (HomeActivity.this.getWindowManager().getDefaultDisplay().getWidth() >= 1080) {
                TextSize = TextSize * 2;
            }
            // 年份
            hour.setAdapter(new NumericWheelAdapter(Calendar.getInstance().get(Calendar.YEAR),
                    Calendar.getInstance().get(Calendar.YEAR) + 2));
            hour.setLabel("");
            hour.TEXT_SIZE = TextSize;
            hour.setVisibleItems(3);
            hour.setCyclic(true);
            // 月份
            mins.setAdapter(new NumericWheelAdapter(1, 12));
            mins.setLabel("");
            mins.TEXT_SIZE = TextSize;
            mins.setCyclic(true);
            mins.setVisibleItems(3);

            // Year and month changes rebuild the day wheel and clamp the selected day. If day
            // index 30 (the 31st) was selected and the new day adapter has 30 items, then 30 >= 30
            // moves the selection to index 29.
            hour.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    int currentItem = seconds.getCurrentItem();
                    seconds.setAdapter(new NumericWheelAdapter(1, BaseUtils.get2Days(hour.getCurrentItem()
                            + Calendar.getInstance().get(Calendar.YEAR),
                            mins.getCurrentItem() + 1)));
                    if (currentItem >= seconds.getAdapter().getItemsCount()) {
                        seconds.setCurrentItem(seconds.getAdapter().getItemsCount() - 1);
                        seconds.invalidate();
                    }
                    strTime = getStrSetText(
                            hour.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR),
                            mins.getCurrentItem() + 1, seconds.getCurrentItem() + 1, tvTag);
                }
            });
            mins.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    int currentItem = seconds.getCurrentItem();
                    seconds.setAdapter(new NumericWheelAdapter(1, BaseUtils.get2Days(hour.getCurrentItem()
                            + Calendar.getInstance().get(Calendar.YEAR),
                            mins.getCurrentItem() + 1)));
                    if (currentItem >= seconds.getAdapter().getItemsCount()) {
                        seconds.setCurrentItem(seconds.getAdapter().getItemsCount() - 1);
                        seconds.invalidate();
                    }
                    strTime = getStrSetText(
                            hour.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR),
                            mins.getCurrentItem() + 1, seconds.getCurrentItem() + 1, tvTag);
                }
            });
            seconds.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    strTime = getStrSetText(
                            hour.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR),
                            mins.getCurrentItem() + 1, seconds.getCurrentItem() + 1, tvTag);

                }
            });

            // The day wheel is first filled from the initial year and month indexes; setCurrent
            // later moves all three wheels.
            seconds.setAdapter(new NumericWheelAdapter(1, BaseUtils.get2Days(
                    hour.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR),
                    mins.getCurrentItem() + 1)));
            seconds.setLabel("");
            seconds.TEXT_SIZE = TextSize;
            seconds.setCyclic(true);
            seconds.setVisibleItems(3);
        }

        public void setHour(int hourTime) {
            hour.setCurrentItem(hourTime);
        }

        public void setMins(int hourMins) {
            mins.setCurrentItem(hourMins);
        }

        public void setSeconds(int secondMins) {
            seconds.setCurrentItem(secondMins);
        }

        public void setTimerAlarm(TimerAlarm timerAlarm) {
            this.timerAlarm = timerAlarm;
            bValue = timerAlarm.state;
        }

        /**
         * Needs strTime, which setCurrent or a wheel change sets; showDateDialog always calls
         * setCurrent before show. A date before today only shows a toast and keeps the dialog
         * open. Today or later shows the saving dialog, updates btn_examtime, posts the date and
         * closes.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_positive:
                    try {
                        Date dateTo = sdf.parse(strTime);
                        long tol = dateTo.getTime();
                        Date dateFrom = sdf.parse(sdf.format(new Date()));
                        long from = dateFrom.getTime();
                        // Both values are midnights from sdf, so today itself gives 0 and is
                        // accepted.
                        if (tol - from < 0) {
                            MyToast.show(HomeActivity.this, "您选择的考试时间已过，请重新选择", 0);

                        } else {
                            mMyDialog.setTextTip("正在保存,请稍后...");
                            mMyDialog.show();
                            if (btn_examtime != null) {
                                btn_examtime.setText("距考试倒计时" + getShengYuDays(strTime) + "天");
                            }
                            saveTime(strTime);
                            dismiss();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }

        /**
         * Zero-pads month and day through getStr, so year Y, month 3 and day 7 give "Y-03-07". It
         * writes the getShengYuDays countdown into tv as HTML in the new_bg colour and returns the
         * string.
         */
        public String getStrSetText(int year, int month, int day, TextView tv) {
            String str = year + "-" + getStr(month) + "-" + getStr(day);
            System.out.println("strTime:" + str);
            tv.setText(Html.fromHtml("距考试倒计时  <font color= " + ExamApplication.getInstance()
                    .getString(R.string.new_bg) + "><big><big><big><strong>"
                    + getShengYuDays(str) + "</strong></big></big></big></font> " + " 天"));
            return str;
        }

        private String getStr(int value) {
            if (value < 10) {
                return "0" + value;
            } else {
                return value + "";
            }
        }

        /**
         * Moves the wheels to a yyyy-MM-dd value. The year index is the year minus the current
         * year, and the month and day indexes are one less than their numbers; a date one year
         * ahead in month 6 on day 15 gives indexes 1, 5 and 14. It also sets strTime and the
         * countdown text directly, without waiting for a wheel event.
         */
        public void setCurrent(String format) {
            String[] split = format.split("-");
            setHour(Integer.parseInt(split[0]) - Calendar.getInstance().get(Calendar.YEAR));
            setMins(Integer.parseInt(split[1]) - 1);
            setSeconds(Integer.parseInt(split[2]) - 1);
            strTime = format;
            tvTag.setText(Html.fromHtml("距考试倒计时  <font color= " + ExamApplication.getInstance()
                    .getString(R.string.new_bg) + "><big><big><big><strong>"
                    + getShengYuDays(format) + "</strong></big></big></big></font> " + " 天"));
        }
    }

    /**
     * Clears the first-date flag, so the automatic prompt from ExamTimeRunnable appears once. A
     * dialog already showing is dismissed and reused with its original btn_examtime; otherwise a
     * new one is built from the given arguments. An empty date starts the wheels at today, and b
     * decides whether back can cancel the dialog.
     */
    public void showDateDialog(boolean b, String optString, Button btn_examtime) {
        ExamApplication.setFirstDate(false);
        if (alarmWheelDialog != null && alarmWheelDialog.isShowing()) {
            alarmWheelDialog.dismiss();
        } else {
            alarmWheelDialog = new DateWheelDialog(this, R.style.dialog, b, btn_examtime);
        }
        alarmWheelDialog.setCancelable(b);
        if ("".equals(optString)) {
            alarmWheelDialog.setCurrent(sdf.format(new Date()));

        } else {
            alarmWheelDialog.setCurrent(optString);
        }
        alarmWheelDialog.show();
    }

    public void saveTime(String strTime) {
        Utils.executeTask(new ExamSaveTimeRunnable(strTime));
    }

    /**
     * Handles picker results. 2184 (area) runs executeControl again. 292 (first subject-parent
     * choice) hides the prize button, runs executeControl again and dismisses the loading dialog.
     * 1638 (class type) only reloads subjectData. Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        super.onActivityResult(requestCode, resultCode, arg2);
        if (requestCode == 2184 && (resultCode == RESULT_OK)) {
        	executeControl();

        } else if (requestCode == 292 && (resultCode == RESULT_OK)) {
            mPraiseShow = false;
            executeControl();
            mMyDialog.dismiss();
        } else if (requestCode == 1638 && (resultCode == RESULT_OK)) {
            subjectData();
        }
    }

    /**
     * Downloads the user's profile and hands the text to UserInfoParser.parser; failures are only
     * printed.
     */
    class GetUserInfoRunnable implements Runnable {
        @Override
        public void run() {
            String url = getExerciseCountURL();
            try {
                HttpDownload download = new HttpDownload(url);
                Log.v("PersonalCenter", "getmAccoutInfo--url = " + url);
                UserInfoParser.parser(download.getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 获得下载个人信息的URL
         */
        private String getExerciseCountURL() {
            String url = String.format(getString(R.string.url_getuserinfo),
                    ExamApplication.getAccountInfo().userId + "");
            return url;
        }
    }

    /**
     * Stores the tourist usage counters from TouristManager so the limits carry over to the next
     * start. It then saves the data sets, clears JHomeLive and logs out the Ntalker session before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (ExamApplication.getAccountInfo().isTourist) {
            // 保存游客的使用次数
            MySharedPreferences.getMySharedPreferences(this).setIntValue("mExerciseNum",
                    TouristManager.mExerciseNum);
            MySharedPreferences.getMySharedPreferences(this).setIntValue("mVideoNum",
                    TouristManager.mVideoNum);
            MySharedPreferences.getMySharedPreferences(this).setIntValue("mLectureNum",
                    TouristManager.mLectureNum);
            MySharedPreferences.getMySharedPreferences(this).setIntValue("mLiveNum",
                    TouristManager.mLiveNum);
        }
        DataSetVadio.saveData();
        DataSetHandout.saveData();
        ExamApplication.JHomeLive = false;
        Ntalker.getInstance().logout();
        super.onDestroy();
    }

    /**
     * Reads the app mode and the tourist allowances for exercises, lectures, videos and live
     * sessions into TouristManager. optInt turns missing keys into 0, and a reply without MsgCode
     * 1 leaves the old values.
     */
    class APPModeSwitchRunnable implements Runnable {
        @Override
        public void run() {
            String url = String.format(getString(R.string.url_APPModeSet));
            try {
                HttpDownload download = new HttpDownload(url);
                String downloadContent = download.getContent();
                Log.v("APPModeSwitchRunnable", "getmAccoutInfo--url = " + downloadContent);
                JSONObject jsonObject = new JSONObject(downloadContent);
                if (jsonObject.optInt("MsgCode") == 1) {
                    TouristManager.mProgramme = jsonObject.optInt("APPMode");
                    TouristManager.mTotalExerciseNum = jsonObject.optInt("ExerciseCount");
                    TouristManager.mTotalLectureNum = jsonObject.optInt("LectureCount");
                    TouristManager.mTotalVideoNum = jsonObject.optInt("VideoCount");
                    TouristManager.mTotalLiveNum = jsonObject.optInt("ZhiBoCount");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets ExamFightID to -1, then loads MoKaoInfo into ExamApplication and into PreUserManger
     * under its subject id. If the reply has no MoKaoInfo object, optJSONObject returns null and
     * the next read throws and is caught; ExamFightID then stays -1 and the stored info is not
     * replaced.
     */
    class ExamFightBySubjecRunnable implements Runnable {
        @Override
        public void run() {
            ExamApplication.ExamFightID = -1;
            try {
                HttpDownload httpDownload = new HttpDownload(getString(R.string.url_MKExamFight_GetExamFightBySubjec));
                String content = httpDownload.getContent();
                Log.v("ExamFightBySubjecRunnable", "content::" + content);
                JSONObject jsonObject = new JSONObject(content);
                JSONObject moKaoJsonObject = jsonObject.optJSONObject("MoKaoInfo");
                MoKaoInfo moKaoInfo = new MoKaoInfo();
                moKaoInfo.BeginDate = moKaoJsonObject.optLong("BeginDate");
                moKaoInfo.EndDate = moKaoJsonObject.optLong("EndDate");
                moKaoInfo.ExamName = moKaoJsonObject.optString("ExamName");
                moKaoInfo.ExamFightID = moKaoJsonObject.optInt("ExamFightID");
                moKaoInfo.SubjectId = moKaoJsonObject.optInt("SubjectId");
                moKaoInfo.HadEntry = moKaoJsonObject.optBoolean("HadEntry");
                moKaoInfo.HadSubmitPager = moKaoJsonObject.optBoolean("HadSubmitPager");
                moKaoInfo.IsIndexTip = moKaoJsonObject.optBoolean("IsIndexTip");
                moKaoInfo.PaperId = moKaoJsonObject.optInt("PaperId");
                moKaoInfo.ExamTimeTip = moKaoJsonObject.optString("ExamTimeTip");
                moKaoInfo.PaperUpdateDate = moKaoJsonObject.optInt("PaperUpdateDate");
                ExamApplication.HadEntry = moKaoInfo.HadEntry;
                ExamApplication.ExamFightID = moKaoInfo.ExamFightID;
                ExamApplication.HadSubmitPager = moKaoInfo.HadSubmitPager;
                PreUserManger.getPreUserManger().setMoKaoInfo("" + moKaoInfo.SubjectId, moKaoInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Row holder for the subject popup list, kept as each row view's tag.
     */
    class ViewHolder {
        TextView mTvName;
    }
}
