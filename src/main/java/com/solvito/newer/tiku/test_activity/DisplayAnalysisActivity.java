/*
 * Shows an exam paper's questions and their analysis as pages of a ViewPager. Around the pages sit
 * bottom-bar actions (answer card, collect, remove wrong question, display settings), a right-side
 * sliding menu, a per-question audio player and, for subject 1, a material list. onCreate binds
 * views, then initData reads the Intent extras, builds a URL from the exam type and runs
 * FastIntelligentRunnable off the main thread. That runnable reuses the paper map cached in
 * StaticMemberUtils or downloads and parses one, flattens it into a page list and posts SUESESS to
 * mHandler; mHandler starts DynamicDataRunnable, and DynamicDataHandler then filters the list,
 * builds the adapter and jumps to the requested question. Audio is driven by broadcasts exchanged
 * with MusicPlayService, and leaving goes through a save or confirm path that clears the cached
 * paper data for some exam types.
 */
package com.solvito.newer.tiku.test_activity;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorEvent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.adapter.DisplayAnalysisAdapter;
import com.solvito.newer.tiku.colorUi.util.ColorUiUtil;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorImageButton;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorRelativeLayout;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.tools.DialogAnalysisBack;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.newer.tiku.util.SystemBarTintManager;
import com.solvito.tiku.SLcailiao.DataCailiao;
import com.solvito.tiku.SLcailiao.SLcailiaoListView;
import com.solvito.tiku.SLcailiao.SlcailiaoAdapter;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.db.ExamORM;
import com.solvito.tiku.fragment.BackFragment;
import com.solvito.tiku.fragment.JieXiRightFragment;
import com.solvito.tiku.fragment.MyFragment;
import com.solvito.tiku.fragment.RightFragment;
import com.solvito.tiku.http.AudioFileUtils;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.ContextQuestionsInfo;
import com.solvito.tiku.info.HeadMasterInfo;
import com.solvito.tiku.info.MoKaoInfo;
import com.solvito.tiku.info.PaperDaTiInfo;
import com.solvito.tiku.info.PaperInfo;
import com.solvito.tiku.info.PaperXiaoTiInfo;
import com.solvito.tiku.info.PapersAnalysisStatisticInfo;
import com.solvito.tiku.info.PapersAnalysisUserAnswerInfo;
import com.solvito.tiku.json.DynamicDataParser;
import com.solvito.tiku.json.HeadMasterParser;
import com.solvito.tiku.json.PaperInfoParser;
import com.solvito.tiku.json.PaperSiteInfoParser;
import com.solvito.tiku.json.QuestionCollectMapParser;
import com.solvito.tiku.json.SingleQuestionCollectParser;
import com.solvito.tiku.listener.OnPagePosition;
import com.solvito.tiku.live.LivePlayInfo;
import com.solvito.tiku.live.LiveRemindDialog;
import com.solvito.tiku.live.MokaoRemindDialog;
import com.solvito.tiku.service.MusicPlayService;
import com.solvito.tiku.util.ConfigExam;
import com.solvito.tiku.util.InfoManager;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.ShareUtils;
import com.solvito.tiku.util.StaticMemberUtils;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.HintDialog;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.tiku.view.ShareDialog;
import com.solvito.wantiku.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.scrshot.UMScrShotController;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.sensor.UMSensor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 试卷解析界面
 *
 * Dialog初始化界面 ; initPopupView()
 * 侧滑菜单初始化 ; initLeftSlidingMenu()
 * 初始化数据 ; initData()
 * 滑动监听 ; viewPageListener()
 * 下载试卷 ; new FastIntelligentRunnable(url)
 * 判断为哪种题目 ; refreshUI(int pagePosition)
 */
public class DisplayAnalysisActivity extends SlidingFragmentActivity implements OnClickListener, OnPagePosition,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Target question id. getViewPostionByID treats null and "0" as "no target" and lands on page
     * 0. initData overwrites it from the "QuestionID" extra and onAnserCartPosition overwrites it
     * with the id picked on the answer card.
     */
    private String mQuestionID = "0";    //问题id
    /**
     * URL built once in initData and kept so onReLoading can rerun FastIntelligentRunnable with
     * the same address after a failed load.
     */
    private String mUrl;
    public ViewPager mViewPager;
    private TextView mTextAnswers;
    private TextView mTextTime;
    private TextView mPaperAnswerNumber;

    private TextView mPaperAnswerNumber1;
    private LinearLayout mPaperAnswerNumberLayout;
    private TextView mTextDisplaySetting;
    private ColorTextView mCheckedTextCollect;

    private TextView mTextRemoveErro;
    /**
     * Passed to DynamicDataRunnable and used as the third argument of the dynamic-data URL for
     * every exam type except 37.
     */
    private String mUserExamPaperId; //答案卡参数
    private boolean mQuizDetail;    //判断是否为试题详解
    /**
     * When true, difAnalysisXiaoTiInfoList drops pages whose user-answer record has a non-zero
     * state, unless the question type id is 50.
     */
    private boolean mbAnalysisAll;    //是否只保留需要解析的题目
    private boolean mBAnalysisModle = false;   //是否为解析模式
    /**
     * Read from the "IsExercise" extra; when the extra is false, a cached paper map holding
     * "IsExercise" can still switch it on. When set, the type-2 URL is used, the back menu is a
     * BackFragment, back never saves records, and clearPapersCache always clears.
     */
    private boolean mIsExercise = false;     //是否为练习模式
    private View mViewBottom;    //底部布局
    private View mViewBottomBar;
    private DisplayAnalysisAdapter mDisplayAnalysisAdapter;
    /**
     * Paper data shared by the worker runnables and the UI thread. Keys seen here: "paperInfo";
     * paperInfo.toString() mapping to the big-question list; each big question's toString()
     * mapping to its small questions; "analysis__Statistics"/"analysis__UserAnswer" plus a
     * question id; "QuestionCollectMap"; "DysamicDataParser"; "UserExamPaperId"; and
     * "AnalysisModle", "ExamType" and "SubjectID", which are added on SUESESS.
     */
    private HashMap<String, Object> mPapersHashMap; // 获取试卷解析，下载后封装的Map
    private List<PaperDaTiInfo> mPaperDaTiInfoList;
    private PaperInfo mPaperInfo;
    /**
     * One entry per ViewPager page, including description pages inserted before each big question
     * for paper-type exams, so a pager position is always used directly as an index into this
     * list.
     */
    private List<PaperXiaoTiInfo> mPaperXiaoTiInfoList; // 这里的小题没有分组下来
    /**
     * Real question id to collect flag: 1 means collected, while 0 or a missing key means not.
     * onClick toggles it before the server answers, and the cached paper map, the site parser,
     * DynamicDataParser and AllQuestionCollectRunnalbe can all replace or fill it.
     */
    private HashMap<String, Integer> mQuestionCollectMap;

    private MyDialog mMyDialog;
    private String mSubjectID;
    private int mUserID;
    private String mPaperID;
    private int mExamType;
    private int mAreaId;
    private String mExamSiteId;

    private HeadMasterInfo mHeadMasterInfo;

    private IntentFilter intentFilter;


    /**
     * Reset flag from the "IsReset" extra; it is only formatted into the URLs of the
     * brush-question and high-frequency exam types.
     */
    private int mIsReset;
    private int mHighFrequencyType;

    private boolean mBState = false;   //是否显示材料列表

    /**
     * Message codes for mHandler. The same handler also handles 153 and 136, the exit paths after
     * saving or confirming, so these values must stay different from those.
     */
    private final int SUESESS = 273;
    private final int FAILED = 546;

    /**
     * Parser mark from the "ParseMark" extra, passed unchanged to both PaperSiteInfoParser and
     * PaperInfoParser.
     */
    private String mstrParserMark;

    private HintDialog mHintDialog;
    private TipDialog mTipDialog;

    private PopupWindow mPopupSetting = null;
    private MySharedPreferences mMySharedPreferences;

    private LiveReceiver mLiveReceiver;

    /**
     * Attribute resource that resetModeUI draws on top of the collect button. resetCollect picks
     * it for the current page: the collect_disable attribute for a collected question, and
     * uncollected for anything else.
     */
    private int mCollectBg;
    private ImageView mImageView = null;

    private View mViewNetworkErro;
    private Button mReLoading;

    /**
     * Set by initData for a fixed list of exam types. When true, the sliding menu becomes
     * swipeable only on the last page, or straight away when the paper has a single page.
     */
    private boolean isContinue = false;

    /**
     * Header style selector. 2 is used by setTagType, and the translucent status bar in onCreate
     * is applied only when it is 1.
     */
    private int type = 2;
    private View titleView;
    private TextView tv_title;
    private ColorImageView mLeft;
    private LinearLayout ly_content;
    private ColorTextView mShare;
    private View contentView;
    private PopupWindow popupWindow;
    private View mHeadLine;

    /**
     * Share-sensor callbacks. Only the cancel button reacts, with a toast; start, complete and
     * action callbacks do nothing.
     */
    private UMSensor.OnSensorListener mSensorListener = new UMSensor.OnSensorListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        }

        @Override
        public void onActionComplete(SensorEvent event) {
        }

        @Override
        public void onButtonClick(UMSensor.WhitchButton button) {
            if (button == UMSensor.WhitchButton.BUTTON_CANCEL) {
                MyToast.show(DisplayAnalysisActivity.this, "取消分享", 0);
            }
        }
    };

    /**
     * Puts a finished screenshot into mImageView, but only when both the bitmap and the view are
     * non-null.
     */
    private UMScrShotController.OnScreenshotListener mScreenshotListener = new UMScrShotController.OnScreenshotListener() {
        @Override
        public void onComplete(Bitmap bmp) {
            if (bmp != null && mImageView != null) {
                mImageView.setImageBitmap(bmp);
            }
        }
    };

    /**
     * Setup order matters here. The theme must be set before setContentView so attribute-based
     * widgets resolve. The private findViewById() must run before initView and headViewListener,
     * which use its fields. initPopupView must run before initData, which shows mMyDialog.
     * initData must run before initLeftSlidingMenu, which reads the mIsExercise value initData
     * sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 设置日间模式和夜间模式主题

        if (!ExamApplication.getPaperDay()) {
            setTheme(R.style.theme_1);
        } else {
            setTheme(R.style.theme_2);
        }

        // Because type is initialised to 2 and nothing changes it before this point, the tint
        // block below runs only if that initial value becomes 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if (type == 1){
                setTranslucentStatus(true);
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(R.color.new_head_bg);
            }
        }

        setContentView(R.layout.new_activity_display_analysis);

        titleView = findViewById(R.id.title_layout);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mLeft = (ColorImageView) findViewById(R.id.iv_left);
        mShare = (ColorTextView) findViewById(R.id.tv_right);
        ly_content = (LinearLayout) findViewById(R.id.ll_content);

        mHeadLine = super.findViewById(R.id.head_line);

        // Adds this activity to the application-wide list; onDestroy removes it again.
        ExamApplication.mActivityList.add(this);

        listener();
        setTagType(type);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        contentStr = getResources().getString(R.string.share_text);
        appStr = getResources().getString(R.string.app_name);

        // Calls the private no-argument overload declared below, not Activity.findViewById(int).
        findViewById(); // id初始化

        // Marks that a paper analysis screen is open; onDestroy resets the flag to false.
        ExamApplication.isAnalysis = true; // 标记当前为试卷解析
        // 初始化视图
        initView();
        initPopupView();

        viewPageListener();  // viewpager 滑动监听
        initMemeber();      // 字号等设置

        initData(); // 初始化数据

        initLeftSlidingMenu(); // 初始化SlidingMenu
        headViewListener();

        // Loads head-master data in the background for the back-confirmation dialog.
        // mHeadMasterInfo stays null until this finishes or if the request fails.
        Utils.executeTask(new HeadMasterRunnable());
    }
    /**
     * Restyles the title bar through the color-ui widgets: 1 applies the new_head_bg set with
     * white share text, and 2 applies the second set with grey text. Any other value leaves the
     * header as inflated.
     */
    public void setTagType(int type) {
        if (type == 1) {
            ((ColorRelativeLayout) titleView).setBackgroundResource(R.attr.new_head_bg);
            ((ColorTextView)tv_title).setColorResource(R.attr.new_color_title);
            ((ColorImageView)mLeft).setImageRes(R.attr.new_back);
            mShare.setTextColor(Color.parseColor("#FFFFFF"));
            mHeadLine.setBackgroundResource(R.attr.new_head_line);
        } else if (type == 2) {
            ((ColorRelativeLayout) titleView).setBackgroundResource(R.attr.new_head_bg2);
            ((ColorTextView)tv_title).setColorResource(R.attr.new_color_title1);
            ((ColorImageView)mLeft).setImageRes(R.attr.new_back1);
            mShare.setTextColor(Color.parseColor("#999999"));
            mHeadLine.setBackgroundResource(R.attr.new_head_line2);
        }
    }
    /**
     * 是否启用透明状态栏
     *
     * @param on
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only the FLAG_TRANSLUCENT_STATUS bit with a bitwise OR or AND-NOT, so
        // every other window flag keeps its value. Example: on=true turns flags 0x0 into just that
        // bit, and on=false removes it again.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    private void listener(){
        // The title's back arrow follows the same path as the system back key, including the
        // save-before-exit check.
        mLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    private void headViewRefresh() {

        // The question/material switch bar exists only for subject 1. Even then it is hidden on
        // description pages, because those have no material to switch to.
        if (Utils.getCurrentSubjectId() != 1) {
            mShenlunLinLayout.setVisibility(View.GONE);
        } else {
            // Reads the page at the pager's current position, so it relies on mPaperXiaoTiInfoList
            // already holding the loaded pages.
            PaperXiaoTiInfo paperXiaoTiInfo = mPaperXiaoTiInfoList.get(mViewPager.getCurrentItem());
            if (paperXiaoTiInfo.isIsDeDescription()) {
                mShenlunLinLayout.setVisibility(View.GONE);
            } else {
                mShenlunLinLayout.setVisibility(View.VISIBLE);

                // mBState true means the material tab is active: the material button and its
                // underline take the highlight colour, and the question tab is dimmed. The else
                // branch is the mirror image.
                if (mBState) {  // 材料被选中
                    mBtnQuestion.setTextColorResource(R.attr.new_wenzi_zhong);
                    mBtnCailiao.setTextColorResource(R.attr.new_wenzi_cheng);

                    mLineViewQuesion.setBackResource(R.attr.new_wenzi_qian);
                    mLinViewCailiao.setBackResource(R.attr.new_wenzi_cheng);
                } else {
                    mBtnQuestion.setTextColorResource(R.attr.new_wenzi_cheng);
                    mBtnCailiao.setTextColorResource(R.attr.new_wenzi_zhong);

                    mLineViewQuesion.setBackResource(R.attr.new_wenzi_cheng);
                    mLinViewCailiao.setBackResource(R.attr.new_wenzi_qian);
                }

                // The material adapter exists only after initSlcailiaoMember has run for subject
                // 1; refreshing it picks up the current font size.
                if (mLscailiaoAdapter != null) {
                    mLscailiaoAdapter.notifyDataSetChanged(); // 刷新材料列表
                }
            }

        }
    }

    /**
     * 题目/材料切换布局
     */
    private LinearLayout mShenlunLinLayout;  //题目/材料切换栏
    /**
     * Underline and button views of the two tabs, recoloured by headViewRefresh according to
     * mBState.
     */
    private ColorTextView mLinViewCailiao;
    private ColorTextView mLineViewQuesion;
    private ColorButton mBtnCailiao;
    private ColorButton mBtnQuestion;
    private RelativeLayout mContainerRoot;

    /**
     * The two tab buttons flip mBState, recolour the bar and swap which view is visible: the
     * question pager or the material list built by initSlcailiaoMember.
     */
    private void headViewListener() {
        mBtnQuestion.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mBState = false;
                headViewRefresh();

                mLscailiaoList.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);

            }
        });

        mBtnCailiao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                mBState = true;
                headViewRefresh();

                mLscailiaoList.setVisibility(View.VISIBLE);

                mViewPager.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2457 with RESULT_OK is handled. A non-zero "number" extra replaces the
        // ask count in the current question's statistics entry, and then only that page is
        // refreshed. Missing statistics or a zero count leave everything unchanged.
        if (requestCode == 2457 && resultCode == RESULT_OK) {
            int intExtra = data.getIntExtra("number", 0);
            PapersAnalysisStatisticInfo papersAnalysisStatisticInfo = (PapersAnalysisStatisticInfo)
                    mPapersHashMap.get("analysis__Statistics" + mPaperXiaoTiInfoList.get(
                            mViewPager.getCurrentItem()).getQuestionId());
            if (intExtra != 0 && papersAnalysisStatisticInfo != null) {
                papersAnalysisStatisticInfo.setAskCount(intExtra);
                mDisplayAnalysisAdapter.refreshPaperQuestionNumber(mViewPager.getCurrentItem());
            }
        }

    }

    private MyFragment rightFragment;

    /**
     * 初始化侧滑菜单
     */
    private void initLeftSlidingMenu() {
        // The menu slides in from the right. It starts locked and is unlocked by the page listener
        // or by DynamicDataHandler when the user reaches the last page with isContinue set.
        sm = getSlidingMenu();
        sm.setMode(SlidingMenu.RIGHT);

        sm.setBehindOffsetRes(R.dimen.yj_margin_eleven);//设置slding menu的偏移

        setBehindContentView(R.layout.left_fram);//设置slding menu的主菜单内容


        sm.setSlidingEnabled(false);//默认禁止滑动
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);  //设置滑动模式，整体滑动

        sm.setBackgroundColor(Color.parseColor("#333333"));

        // Read directly from the extras, with the same key initData stores in mBAnalysisModle, to
        // choose the menu fragment.
        boolean AnalysisModle = getIntent().getExtras().getBoolean("AnalysisModle", false);

        // Exercise mode gets a BackFragment, analysis mode a JieXiRightFragment that reloads its
        // data each time the menu opens, and every other case a RightFragment.
        if(mIsExercise) {
            rightFragment = new BackFragment();
        } else if(AnalysisModle) {
            // The listener reads rightFragment when the menu opens, not when it is registered, so
            // by then it is the JieXiRightFragment assigned just below.
            sm.setOnOpenedListener(new OnOpenedListener() {

                @Override
                public void onOpened() {
                    rightFragment.setData();
                }
            });
            rightFragment = new JieXiRightFragment();

        } else {
            rightFragment = new RightFragment();
        }

        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Installs the chosen fragment into the left_frame container that setBehindContentView
        // inflated above, which is why that call must come first.
        fragmentTransaction.replace(R.id.left_frame, rightFragment).commit();

    }

    /**
     * 对话框初始化
     */
    private void initPopupView() {
        // Creates the loading dialog, the one-time hint dialog and the audio-quality TipDialog up
        // front. initData and the click handlers only show or dismiss these instances. The
        // TipDialog cannot be cancelled, so it closes only through its own buttons.
        mMyDialog = new MyDialog(this, R.style.dialog, true);
        mMyDialog.setTextTip(getString(R.string.tip_analysis));
        mHintDialog = new HintDialog(this, R.style.dialog); // 入门提示
        mHintDialog.setCancelable(true);
        mHintDialog.setCanceledOnTouchOutside(true);
        mTipDialog = new TipDialog(this);
        mTipDialog.setCancelable(false);
    }

    /**
     * 返回键点击监听，如果是解析模式，保存数据
     */
    @Override
    public void onBackPressed() {
        // 友盟自定义事件--返回键
        MobclickAgent.onEvent(this, "BackEvent");

        // Records are saved only in analysis mode, when Utils.ScanQuestionState() is true and not
        // in exercise mode. mHandler is handed to the submit call so its outcome can be posted
        // back; the handler's 153 case (save failed) and 136 case (saved) both dismiss the dialog,
        // clear the cache and finish. Every other case asks for confirmation instead.
        if ((mBAnalysisModle) && (Utils.ScanQuestionState()) && (!mIsExercise)) {
            mMyDialog.setTextTip("正在保存记录");
            mMyDialog.show();
            Utils.submitAnalysisPapers(mHandler, this);
        } else {
            showDialogXNBack();
        }
    }

    /**
     * 清除试卷内存数据
     */
    public void clearPapersCache() {
        // Paper data is cleared only for the listed exam types, when papers are not marked as
        // loaded, or in exercise mode. The adapter is then notified so visible pages stop showing
        // the cleared data.
        Log.v("clearPapersCache", "mExamType -- clearPapersCache :: " + mExamType);
        if (mExamType == 10 || mExamType == 12 || mExamType == 11 || mExamType == 13 || mExamType == 15
                || mExamType == 18 || mExamType == 20 || mExamType == 21 || mExamType == 23 || mExamType == 26
                || mExamType == 27 || mExamType == 36 || mExamType == 28 || mExamType == 30 || mExamType == 31
                || mExamType == 32 || !VersionConfig.getPapersLoadedState() || mIsExercise) {
            Utils.ClearPapersCache();
            if (mDisplayAnalysisAdapter != null) {
                mDisplayAnalysisAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 顶部底部返回键监听
     */
    public void onBackTopPressed() {
        // 友盟自定义事件--顶部底部返回键
        MobclickAgent.onEvent(this, "BackTop");
        // Same decision as onBackPressed, logged under a different analytics event for the top and
        // bottom back buttons.
        if ((mBAnalysisModle) && (Utils.ScanQuestionState()) && (!mIsExercise)) {
            mMyDialog.setTextTip("正在保存记录");
            mMyDialog.show();
            Utils.submitAnalysisPapers(mHandler, this);
        } else {
            showDialogXNBack();
        }
    }

    /**
     * Builds the back-confirmation dialog with the head-master data, which may still be null. The
     * right button posts 136, taking mHandler's exit path with RESULT_OK; the left button only
     * runs the listener's default behaviour.
     */
    private void showDialogXNBack() {

        // 弹出返回确认对话框
        new DialogAnalysisBack(this, mHeadMasterInfo, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                mHandler.sendEmptyMessage(136);
            }
        });
    }

    @Override
    protected void onPause() {
        // Undoes the registration made in resigistBroacast during onResume, so each pause and
        // resume cycle registers exactly one LiveReceiver.
        super.onPause();
        // 反注册
        unregisterReceiver(mLiveReceiver);
        MobclickAgent.onPause(this);// 友盟统计
    }

    /**
     * Runs on the main thread and receives the results of FastIntelligentRunnable and of the save
     * or confirm paths. On SUESESS the loading dialog stays up, because DynamicDataHandler
     * dismisses it once the second stage is done.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUESESS:

                    // msg.obj is the flattened page list built by getXiaoTiInfoList.
                    mPaperXiaoTiInfoList = (List<PaperXiaoTiInfo>) msg.obj;

                    mPapersHashMap.put("AnalysisModle", mBAnalysisModle);
                    mPapersHashMap.put("ExamType", mExamType);
                    mPapersHashMap.put("SubjectID", mSubjectID);

                    // Publishes the pages and the annotated map through StaticMemberUtils.
                    // FastIntelligentRunnable reads this map back on a later load instead of
                    // downloading, except for exam type 37.
                    StaticMemberUtils.setPaperXiaoTiInfoList(mPaperXiaoTiInfoList);
                    StaticMemberUtils.setPaperMap(mPapersHashMap);


                    // mPaperID has just been replaced with the loaded paper's id, so the
                    // dynamic-data request targets the paper that was actually parsed.
                    Utils.executeTask(new DynamicDataRunnable(mSubjectID, mUserID, mPaperID, mUserExamPaperId));

                    mTextDisplaySetting.setEnabled(true);
                    mCheckedTextCollect.setEnabled(true);
                    mTextAnswers.setEnabled(true);
                    mTextTime.setEnabled(true);
                    break;
                case FAILED:
                    // Picks the toast from the current connectivity, then shows the network-error
                    // view whose reload button reruns the download. The bottom actions are
                    // disabled until a load succeeds.
                    mMyDialog.dismiss();
                    if (!Utils.isNetConnected(DisplayAnalysisActivity.this)) {
                        MyToast.show(DisplayAnalysisActivity.this, R.string.no_net_work_message, 0);
                    } else {
                        MyToast.show(DisplayAnalysisActivity.this, "试卷解析加载失败", 0);
                    }
                    mViewNetworkErro.setVisibility(View.VISIBLE);
                    mPaperAnswerNumber.setEnabled(false);
                    mTextDisplaySetting.setEnabled(false);
                    mCheckedTextCollect.setEnabled(false);
                    mTextRemoveErro.setEnabled(false);
                    mTextAnswers.setEnabled(false);
                    break;

                case 153:// 保存记录失败后退出
                    mMyDialog.dismiss();
                    clearPapersCache();
                    finish();
                    overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
                    MyToast.show(DisplayAnalysisActivity.this, "进度保存失败~", 1);
                    break;
                case 136:// 保存记录退出
                    mMyDialog.dismiss();
                    setResult(RESULT_OK);
                    clearPapersCache();
                    finish();
                    overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
                    break;
            }

        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate by leaving the activity list and clearing the analysis flag; the
        // adapter reference is dropped and the pager's page views are removed.
        ExamApplication.mActivityList.remove(this);
        ExamApplication.isAnalysis = false;
        mDisplayAnalysisAdapter = null;
        mViewPager.removeAllViews();
    }


    /**
     * Binds the bottom bar, the subject-1 tab bar, the error view and the top title strip. The
     * share button is given its icon and then hidden; refreshUI shows it again on ordinary
     * question pages.
     */
    private void findViewById() {
        mTextAnswers = (TextView) findViewById(R.id.text_answers);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTextTime = (TextView) findViewById(R.id.text_time);
        mPaperAnswerNumber = (TextView) findViewById(R.id.paper_answer_number);
        mPaperAnswerNumber1 = (TextView) findViewById(R.id.paper_answer_number1);
        mPaperAnswerNumberLayout = (LinearLayout) findViewById(R.id.ll_answer_number);
        mTextDisplaySetting = (TextView) findViewById(R.id.text_display_setting);
        mCheckedTextCollect = (ColorTextView) findViewById(R.id.checked_text_collect);

        mTextRemoveErro = (TextView) findViewById(R.id.text_remove_erro);
        mViewBottom = findViewById(R.id.ll_view_question);
        mViewBottomBar = findViewById(R.id.ll_view_bar);
        mShare.setVisibility(View.VISIBLE);
        mShare.setDrawRight(R.attr.new_share_gray);
        mBtnQuestion = (ColorButton) findViewById(R.id.btn_question);
        mBtnCailiao = (ColorButton) findViewById(R.id.btn_cailiao);

        mContainerRoot = (RelativeLayout) findViewById(R.id.container_root);//内容布局
        mLineViewQuesion = (ColorTextView) findViewById(R.id.line_question);
        mLinViewCailiao = (ColorTextView) findViewById(R.id.line_cailiao);
        mShenlunLinLayout = (LinearLayout) findViewById(R.id.shenlun_lin_layout); // 申论题
        mViewNetworkErro = (View) findViewById(R.id.include);
        mReLoading = (Button) findViewById(R.id.reLoading);
        mLinearTop = (LinearLayout) findViewById(R.id.ll_topviewpager);
        mTextTop = (TextView) findViewById(R.id.tv_toptext);

        mShare.setVisibility(View.GONE); // 隐藏分享
    }


    /**
     * 初始化界面
     */
    private void initView() {


        // Routes the bottom-bar clicks to onClick. The lists start empty so that onClick's size
        // checks are safe before loading finishes. The settings, collect and answer-card buttons
        // stay disabled until mHandler receives SUESESS.
        mPaperAnswerNumberLayout.setOnClickListener(this);
        mTextDisplaySetting.setOnClickListener(this);
        mCheckedTextCollect.setOnClickListener(this);

        mTextRemoveErro.setOnClickListener(this);
        mTextAnswers.setOnClickListener(this);

        mTextTime.setVisibility(View.GONE);

        mQuestionCollectMap = new HashMap<String, Integer>();
        mPaperXiaoTiInfoList = new ArrayList<PaperXiaoTiInfo>();

        mPaperDaTiInfoList = new ArrayList<PaperDaTiInfo>();

        mReLoading.setOnClickListener(this);

        mTextDisplaySetting.setEnabled(false);
        mCheckedTextCollect.setEnabled(false);

        mTextAnswers.setEnabled(false);
        mTextTime.setEnabled(false);

        // 音频
        mRlAudio = (RelativeLayout) findViewById(R.id.rl_audio);
        mTvTotal = (TextView) findViewById(R.id.mediacontroller_time_total);
        mBtnPlay = (ColorImageButton) findViewById(R.id.mediacontroller_play_pause);
        mIvLoading = (ImageView) findViewById(R.id.mediacontroller_play_loading);
        // The loading spinner's background must be an AnimationDrawable; play starts it and
        // initMediaState stops it.
        mBackground = (AnimationDrawable) mIvLoading.getBackground();
        mSeekBar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);

        mSwitchValue = (ColorTextView) findViewById(R.id.switch_value);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers LiveReceiver on every resume to pair with the unregister in onPause, and
        // records this instance in StaticMemberUtils.
        resigistBroacast();

        ShareUtils mShareUtils = new ShareUtils(this, "", null, null, null);
        mShareUtils.configPlatforms();

        StaticMemberUtils.setDisplayAnalysisActivity(this);
        MobclickAgent.onResume(this);

        boolean isPlayerCallback = InfoManager.getInstance().isPlayyerCallback();
        // A pending player callback flag is consumed once, so the current page's video state is
        // refreshed a single time per callback.
        if (isPlayerCallback) {
            InfoManager.getInstance().setPlayyerCallback(false);
            mDisplayAnalysisAdapter.refreshPlayVideoState(mViewPager.getCurrentItem());
        }
    }

    /**
     * ViewPage事件
     */
    private void viewPageListener() {
        // Every page change runs the same refresh sequence as onPagePosition, so a swipe and a
        // programmatic jump end up in the same UI state.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 更新界面
                refreshUI(position);
                headViewRefresh();
                showFirstTip(position);
                // paperXiaoTiInfo must be assigned before setDataSource, which reads the audio
                // start and end times from this field rather than from its argument.
                paperXiaoTiInfo = mPaperXiaoTiInfoList.get(position);
                setDataSource(paperXiaoTiInfo.getAudioUrl());

                // Example: with 20 pages, selecting position 19 while isContinue is true unlocks
                // the menu; moving back to 18 locks it again.
                if (position == mDisplayAnalysisAdapter.getCount() - 1 && isContinue) {
                    sm.setSlidingEnabled(true);
                } else {
                    sm.setSlidingEnabled(false);
                }


            }

            // 此方法在页面滚动时来不断触发
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }


        });
    }

    protected void showFirstTip(int position) {
        // Each hint is shown at most once per install, because its preference flag is set to false
        // right after showing. The audio hint takes precedence, and the analysis-mode hint appears
        // only on non-description pages.
        PaperXiaoTiInfo paperXiaoTiInfo = mPaperXiaoTiInfoList.get(position);
        if (paperXiaoTiInfo.getIsAudio() == 1 && mMySharedPreferences.getbooleanValue("LoginAudioAnalsysisFirst", true)) {
            mHintDialog.setImageView(R.drawable.audio_analysis_dip);
            mHintDialog.show();
            mMySharedPreferences.setbooleanValue("LoginAudioAnalsysisFirst", false);
        } else if (mBAnalysisModle && mMySharedPreferences.getbooleanValue("LoginAnaysisFirst", true)
                && !paperXiaoTiInfo.isIsDeDescription()) {
            mHintDialog.setImageView(R.drawable.analysis_modle_dip);
            mHintDialog.show();
            mMySharedPreferences.setbooleanValue("LoginAnaysisFirst", false);
        }
    }

    private void initMemeber() {
        // The font size level is global: it is stored in ConfigExam.TypeMemberSize, kept in the
        // range 0 to 2 by addTypeface and reduceTypeface, and defaults to 0.
        mCollectBg = R.attr.new_bar_collect_disable;
        mMySharedPreferences = MySharedPreferences.getMySharedPreferences(this);
        ConfigExam.TypeMemberSize = mMySharedPreferences.getIntValue("FaceSizeMode", 0);
    }

    /**
     * 加载弹窗信息
     */
    private void initPopupWindow() {
        // Builds a new settings popup on each showPopUp call, with the night layout when night
        // mode is on. Being focusable and outside-touchable lets a tap outside dismiss it. The
        // font buttons are routed to this activity's onClick.
        View view;
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (ExamApplication.getPaperDay()) {
            view = layoutInflater.inflate(R.layout.view_mode_setting_popup_night, null);
        } else {
            view = layoutInflater.inflate(R.layout.view_mode_setting_popup, null);
        }

        mPopupSetting = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupSetting.setFocusable(true);
        mPopupSetting.setOutsideTouchable(true);
        // A colour value with a zero alpha byte, so the popup gets a fully transparent background
        // drawable.
        ColorDrawable dw = new ColorDrawable(0x00000);
        mPopupSetting.setBackgroundDrawable(dw);
        mPopupSetting.update();

        final TextView tvNight = (TextView) view.findViewById(R.id.tv_night);
        final TextView tvday = (TextView) view.findViewById(R.id.tv_day);
        view.findViewById(R.id.ll_contain);
        TextView tvAddTypeface = (TextView) view.findViewById(R.id.tv_add_typeface);
        TextView tvReduceTypeface = (TextView) view.findViewById(R.id.tv_reduce_typeface);

        int currentTheme = ExamApplication.currentTheme;

        if (!ExamApplication.getPaperDay()) {
            tvday.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sun_pre), null,
                    null);
            tvNight.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.night_nor),
                    null, null);
        } else {
            tvday.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sun_night_nor),
                    null, null);
            tvNight.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.night_night_pre), null, null);
        }

        tvNight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                MySharedPreferences.getMySharedPreferences(DisplayAnalysisActivity.this).getIntValue("theme", 0);
                // 友盟自定义事件--模式切换
                MobclickAgent.onEvent(DisplayAnalysisActivity.this, "ModeSwitch");
                headViewRefresh();
                mPopupSetting.dismiss();
                // The mode only flips when it differs from the target. The current page is
                // re-rendered in both cases, so tapping the active mode simply redraws it.
                if (!ExamApplication.getPaperDay()) {
                    ExamApplication.setPaperDay(true);
                    changeTheme();
                    setThemeDrawable(tvday, tvNight, ExamApplication.getPaperDay());

                }
                mDisplayAnalysisAdapter.refreshDisplayPapersView(mViewPager.getCurrentItem());
            }
        });

        tvday.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // 友盟自定义事件--模式切换
                MobclickAgent.onEvent(DisplayAnalysisActivity.this, "ModeSwitch");
                mPopupSetting.dismiss();
                headViewRefresh();
                if (ExamApplication.getPaperDay()) {
                    ExamApplication.setPaperDay(false);
                    changeTheme();
                    setThemeDrawable(tvday, tvNight, ExamApplication.getPaperDay());

                }
                mDisplayAnalysisAdapter.refreshDisplayPapersView(mViewPager.getCurrentItem());
            }
        });
        tvAddTypeface.setOnClickListener(this);
        tvReduceTypeface.setOnClickListener(this);

    }

    /**
     * Same icon mapping as initPopupWindow: false highlights the sun icon and true highlights the
     * night icon.
     */
    private void setThemeDrawable(TextView tvday, TextView tvNight, boolean currentTheme) {
        if (!currentTheme) {
            tvday.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sun_pre), null,
                    null);
            tvNight.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.night_nor),
                    null, null);
        } else {
            tvday.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sun_night_nor),
                    null, null);
            tvNight.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.night_night_pre), null, null);
        }
    }

    public void showPopUp(View parentView) {
        initPopupWindow();
        // Anchors the popup to the bottom of the window, lifted by 60 dp converted to pixels.
        mPopupSetting.showAtLocation(parentView, Gravity.BOTTOM, 0, Utils.dip2px(this, 60.0F));
    }

    /**
     * Taken from the "flag" extra when present, otherwise true. When false, paper-type exams (1,
     * 2, 37, 29, 35) land one page after the computed target, both in onPagePosition and in
     * AllQuestionCollectRunnalbe.
     */
    private boolean isFlag = true;
    private String appStr; // 分享应用名称
    private String contentStr; // 分享内容
    private SlidingMenu sm;
    private TextView mTextTop;
    private RelativeLayout mRlAudio;
    private LinearLayout mLinearTop;

    /**
     * 初始化数据
     */
    private void initData() {
        // Audio quality is stored per user id and defaults to 2. Values 0, 1 and 2 map to the
        // three labels; any other value leaves the label as inflated.
        int intValue = MySharedPreferences.getMySharedPreferences(this).getIntValue("AudioDownload" + ExamApplication.getAccountInfo().userId, 2);
        switch (intValue) {
            case 0:
                mSwitchValue.setText("超清");
                break;
            case 1:
                mSwitchValue.setText("高清");
                break;
            case 2:
                mSwitchValue.setText("流畅");
                break;
        }
        mSwitchValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwitchValue.setDrawRight(R.attr.new_audio_up);
                showPopupWindow(v);
                // Only on the first tap ever is the TipDialog shown. If audio is active at that
                // moment, play(1) toggles it: playing becomes paused and paused resumes.
                if (MySharedPreferences.getMySharedPreferences(DisplayAnalysisActivity.this).getbooleanValue("isTipFirst", true)) {
                    mTipDialog.show();
                    if (isPlaying != -1) {
                        play(1);
                    }
                    MySharedPreferences.getMySharedPreferences(DisplayAnalysisActivity.this).setbooleanValue("isTipFirst", false);
                }
            }
        });


        mSeekBar.setOnSeekBarChangeListener(this);
        mBtnPlay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                play(0);
            }
        });
        // The music service, InnerReceiver and its filter exist only under this version flag.
        // onStart and onStop register and unregister under the same flag, so the three must stay
        // in step.
        if (VersionConfig.getSelectfslevel()) {
            Intent intent2 = new Intent(this, MusicPlayService.class);
            startService(intent2);
            receiver = new InnerReceiver();

            filter = new IntentFilter();
            filter.addAction("com.solvito.WNKshiyeDW.tiku.action.CURRENT_MUSIC_CHANGED");
            filter.addAction("com.solvito.WNKshiyeDW.tiku.action.PLAY_UPDATE_PROGRESS");
            filter.addAction("com.solvito.WNKshiyeDW.tiku.action.PLAY_STATE");
        }

        // 点击分享按钮时调用
        mShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // 友盟自定义事件--分享按钮点击
                MobclickAgent.onEvent(DisplayAnalysisActivity.this, "V3_papers_Share_Click");

                onShareClick();

            }

        });

        Bundle bundle = getIntent().getExtras();

        // "flag" overrides isFlag only when the key is present, otherwise isFlag keeps its default
        // of true.
        if (bundle.containsKey("flag")) {

            isFlag = bundle.getBoolean("flag");
        }

        mSubjectID = bundle.getString("SubjectID");
        mUserID = ExamApplication.getAccountInfo().userId;
        mPaperID = bundle.getString("PaperID");
        mExamType = bundle.getInt("ExamType");
        mAreaId = bundle.getInt("AreaId");

        mExamFightID = bundle.getInt("ExamFightId");
        if (mExamType == 27 || mExamType == 28) {
            MobclickAgent.onEvent(this, "V2_6_0_GPJieXiModel");
        } else if (mExamType == 26) {
            MobclickAgent.onEvent(this, "V2_5_JCRushModel");
        }

        // Exam types listed here allow the sliding menu to be unlocked at the end of the paper.
        if (mExamType == 10 || mExamType == 0 || mExamType == 3 || mExamType == 17 || mExamType == 18
                || mExamType == 22 || mExamType == 25 || mExamType == 24 || mExamType == 27 || mExamType == 28
                || mExamType == 26 || mExamType == 36 || mExamType == 14 || mExamType == 19 || mExamType == 32) {
            isContinue = true;
        }

        mstrParserMark = bundle.getString("ParseMark");
        mExamSiteId = bundle.getString("ExamSiteId");
        mUserExamPaperId = bundle.getString("UserExamPaperId"); //答案卡做题状态标记参数
        mQuestionID = bundle.getString("QuestionID");
        mIsReset = bundle.getInt("IsReset");
        mHighFrequencyType = bundle.getInt("HighFrequencyType");
        mQuizDetail = bundle.getBoolean("QuizDetail", false); // 默认不为试题详解
        mbAnalysisAll = bundle.getBoolean("AnalysisAll");
        mBAnalysisModle = bundle.getBoolean("AnalysisModle");
        mIsExercise = bundle.getBoolean("IsExercise");

        // A cached paper map can turn exercise mode on but never off.
        if (!mIsExercise) {
            HashMap<String, Object> hashMapCach = (HashMap<String, Object>) StaticMemberUtils.getPaperMap();
            if (hashMapCach != null && hashMapCach.containsKey("IsExercise")) {
                mIsExercise = (Boolean) hashMapCach.get("IsExercise");
            }
        }

        tv_title.setText(bundle.getString("DisplayTitle")); // 设置对应标题

        // 网络地址
        String Md5 = Utils.buildSecureCode("GetArticleList");
        String url = "";
        // Exercise mode always uses the type-2 URL, whatever ExamType the caller passed.
        if (mIsExercise) {
            url = getDisplayPapersURL(2, Md5);
        } else {
            url = getDisplayPapersURL(mExamType, Md5);
        }
        mUrl = url;
        mMyDialog.show();
        // The download and parse run on a worker thread through Utils.executeTask; results arrive
        // back through mHandler.
        Utils.executeTask(new FastIntelligentRunnable(url));
        // Only exam types 10, 20 and 32 show the remove-wrong-question button.
        if ((mExamType == 10) || (mExamType == 20) || (mExamType == 32)) {
            mTextRemoveErro.setVisibility(View.VISIBLE);
        }

        // A quiz-detail view hides the bottom bar and the question number; refreshUI keeps the
        // number hidden while mQuizDetail is true.
        if (mQuizDetail) {
            mViewBottom.setVisibility(View.GONE);
            mPaperAnswerNumberLayout.setVisibility(View.GONE);
        } else {
            mViewBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 网络请求拼接
     *
     * @param ExamType
     * @param Md5
     * @return
     */
    private String getDisplayPapersURL(int ExamType, String Md5) {

        // Fills a per-type format string from resources. Argument order differs between types, and
        // only types 0 to 15 and 37 append the security code. Types 13 and 15 share one template,
        // as do 16, 29 and 35, and also 2 and 37. An unlisted type returns an empty string.
        String url = "";
        switch (ExamType) {
            case 0:
                url = String.format(getString(R.string.url_FastIntelligentPaper_papers), mSubjectID, mUserID)
                        + Md5;
                break;
            case 1:
                url = String.format(getString(R.string.url_IntelligentPaper_papers), mSubjectID, mUserID)
                        + Md5;
                break;
            case 2:
                url = String.format(getString(R.string.url_past_papers), mSubjectID, mUserID, mPaperID)
                        + Md5;
                break;
            case 3:
                url = String.format(getString(R.string.url_SpecialExercisePaper_papers), mSubjectID, mUserID,
                        mExamSiteId) + Md5;
                break;
            case 10:
                url = String.format(getString(R.string.url_IncorrectBySite), mSubjectID, mUserID,
                        mExamSiteId) + Md5;

                break;
            case 11:
                url = String.format(getString(R.string.url_ReMarkBySite), mSubjectID, mUserID,
                        mExamSiteId) + Md5;

                break;
            case 12:
                url = String.format(getString(R.string.url_FavorBySite), mSubjectID, mUserID,
                        mExamSiteId) + Md5;

                break;
            case 13:
                url = String.format(getString(R.string.url_SearchQuestion), mSubjectID, mUserID,
                        mQuestionID) + Md5;

                break;
            case 15:
                url = String.format(getString(R.string.url_SearchQuestion), mSubjectID, mUserID,
                        mQuestionID) + Md5;

                break;
            case 16:
                url = String.format(getString(R.string.url_exam_sprint_papers), mPaperID, mUserID, mExamSiteId);
                break;
            case 17:
                url = String.format(getString(R.string.url_synbook_capacity), mExamSiteId, mUserID,
                        mSubjectID);
                break;
            case 18:
                url = String.format(getString(R.string.url_synbook_brush_question), mUserID, mExamSiteId,
                        mIsReset, mSubjectID);
                break;
            case 19:
                url = String.format(getString(R.string.url_synbook_erro_redo_papers), mExamSiteId, mSubjectID,
                        mUserID);
                break;
            case 20:
                url = String.format(getString(R.string.url_SynBook_IncorrectBySite), mUserID, mSubjectID,
                        mExamSiteId);
                break;
            case 21:
                url = String.format(getString(R.string.url_syncbook_favor), mUserID, mSubjectID, mExamSiteId);
                break;
            case 22:
                url = String.format(getString(R.string.url_FastIntelligentPaper_brush_question_papers), mUserID,
                        mExamSiteId, mIsReset,  mSubjectID);
                break;
            case 23:
                url = String.format(getString(R.string.url_synBook_ReMarkBySite), mUserID, mSubjectID, mExamSiteId);
                break;
            case 24:
                url = String.format(getString(R.string.url_hight_frequency_erro_papers), mUserID,
                        mHighFrequencyType, mIsReset, mSubjectID);
                break;
            case 25:
                url = String.format(getString(R.string.url_hight_frequency_real_papers), mUserID,
                        mHighFrequencyType, mIsReset,  mSubjectID);
                break;
            case 26:
                url = String.format(getString(R.string.url_synbook_jiexi_brush_question), mUserID, mExamSiteId,
                        mIsReset, mSubjectID);
                break;
            case 27:
                url = String.format(getString(R.string.url_hight_frequency_erro_anaysis_papers), mUserID,
                        mHighFrequencyType, mIsReset,  mSubjectID);
                break;
            case 28:
                url = String.format(getString(R.string.url_hight_frequency_real_anaysis_papers), mUserID,
                        mHighFrequencyType, mIsReset,  mSubjectID);
                break;
            case 29:
                url = String.format(getString(R.string.url_exam_sprint_papers), mPaperID, mUserID, mExamSiteId);
                break;
            case 30:
                url = String.format(getString(R.string.url_simulation_favor), mUserID, mSubjectID, mExamSiteId);
                break;
            case 31:
                url = String.format(getString(R.string.url_simulation_ReMarkBySite), mUserID, mSubjectID,
                        mExamSiteId);
                break;
            case 32:
                url = String.format(getString(R.string.url_simulation_IncorrectBySite), mUserID, mSubjectID,
                        mExamSiteId);
                break;
            case 35:
                url = String.format(getString(R.string.url_exam_sprint_papers), mPaperID, mUserID, mExamSiteId);
                break;
            case 36:
                url = String.format(getString(R.string.url_spac_jiexi_brush_question), mUserID, mExamSiteId,
                        mIsReset, mSubjectID);
                break;
            case 37:
                url = String.format(getString(R.string.url_past_papers), mSubjectID, mUserID, mPaperID)
                        + Md5;
                break;

        }
        return url;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_answer_number: // 答案卡
                // 友盟自定义事件--顶部答案卡
                MobclickAgent.onEvent(this, "TestCardTop");
                // Both answer-card buttons open the card only after the paper has produced at
                // least one page.
                if (mPaperXiaoTiInfoList == null || mPaperXiaoTiInfoList.size() == 0) {
                    break;
                }
                onClickAnswer();
                break;
            case R.id.checked_text_collect:
                // Several exam types refuse collecting with a toast, as do pages whose paper type
                // is 40. Description and answer-card pages return silently.
                if (mExamType == 37) {
                    MyToast.show(this, "模考大赛试题暂不支持收藏~", 1);
                    break;
                }
                if (mExamType == 16) {
                    MyToast.show(this, "阅后即焚试题暂不支持收藏~", 1);
                    break;
                }
                if (mExamType == 24 || mExamType == 27) {
                    MyToast.show(this, "高频错题试题暂不支持收藏~", 1);
                    break;
                }

                if (mExamType == 25 || mExamType == 28) {
                    MyToast.show(this, "高频考点试题暂不支持收藏~", 1);
                    break;
                }

                if (mPaperXiaoTiInfoList.size() == 0) {
                    break;
                }
                if (mPaperXiaoTiInfoList.get(mViewPager.getCurrentItem()).getExamPaperType() == 40) {
                    MyToast.show(this, "大数据班专用试题暂不支持收藏~", 1);
                    break;
                }

                MobclickAgent.onEvent(this, "V3_TestCollect");

                int curentPostion = mViewPager.getCurrentItem();
                PaperXiaoTiInfo paperXiaoTiInfo = mPaperXiaoTiInfoList.get(curentPostion);
                if (paperXiaoTiInfo.isIsDeDescription() || paperXiaoTiInfo.isIsAnswerCart()) {
                    return;
                }
                String RealQuestionId = paperXiaoTiInfo.getRealQuestionId();
                Integer IsFavor = mQuestionCollectMap.get(RealQuestionId);
                // Toggle rule: missing or 0 becomes 1 (collect), any other value becomes 0
                // (cancel). The icon is updated before the request, and the result is reported
                // only as a toast by mQuestionCollectHandler.
                if (IsFavor == null || IsFavor == 0) {
                    IsFavor = 1;
                } else {
                    IsFavor = 0;
                }
                mQuestionCollectMap.put(RealQuestionId, IsFavor);
                this.resetCollect(curentPostion);
                Utils.executeTask(new SingleQuestionCollectRunnable(mSubjectID, mUserID, paperXiaoTiInfo.getRealQuestionId(), IsFavor));
                break;

            case R.id.text_answers: // 答案卡
                if (mPaperXiaoTiInfoList == null || mPaperXiaoTiInfoList.size() == 0) {
                    break;
                }
                onClickAnswer();
                break;

            case R.id.text_display_setting: // 显示设置
                // 友盟自定义事件--底部显示设置
                MobclickAgent.onEvent(this, "TestScan");

                if (mPaperXiaoTiInfoList == null || mPaperXiaoTiInfoList.size() == 0) {
                    break;
                }

                showPopUp(v);

                break;
            case R.id.text_time: // 时钟
                // 友盟自定义事件--底部时钟
                MobclickAgent.onEvent(this, "TestTimer");
                break;

            case R.id.text_remove_erro: // 移除错题
                // 友盟自定义事件--底部移除错题
                MobclickAgent.onEvent(this, "TestDelete");
                if (mPaperXiaoTiInfoList == null || mPaperXiaoTiInfoList.size() == 0) {
                    return;
                }
                Log.v("currentTime", "" + (System.currentTimeMillis() - currentTime));
                // 防止点击过快
                if (System.currentTimeMillis() - currentTime < 1000) { // 1秒内重复点击无作用
                    return;
                } else {
                    currentTime = System.currentTimeMillis(); // 保存
                    Log.v("currentTime", "go to remve()");
                    removeErroQuestion();
                }
                break;
            case R.id.tv_add_typeface: // 增大字号
                // 友盟自定义事件--增大字号
                MobclickAgent.onEvent(this, "TestFont");
                addTypeface();
                break;
            case R.id.tv_reduce_typeface: // 减小字号
                // 友盟自定义事件--减小字号
                MobclickAgent.onEvent(this, "TestFont");
                reduceTypeface();
                break;

            case R.id.reLoading: // 重新加载
                onReLoading();
                break;

        }
    }

    /**
     * Timestamp of the last accepted remove click, used by the one-second throttle in onClick.
     */
    private long currentTime = System.currentTimeMillis();

    /**
     * 分享按钮点击监听，弹出分享对话框
     */
    private void onShareClick() {

        // Guards the index so a share tap never reads past the end of the page list.
        if(mViewPager.getCurrentItem() < mPaperXiaoTiInfoList.size()) {
            ShareDialog shareDialog = new ShareDialog(this, R.style.dialog);
            shareDialog.initDialog(mPaperXiaoTiInfoList.get(mViewPager.getCurrentItem()));
            shareDialog.show();
        }

    }

    /**
     * 重新加载
     */
    private void onReLoading() {
        // Hides the error view and reruns the download with the saved URL. If a cached map exists
        // by now, the runnable uses it instead of downloading.
        mMyDialog.show();
        mViewNetworkErro.setVisibility(View.GONE);
        Utils.executeTask(new FastIntelligentRunnable(mUrl));
    }

    /**
     * 增大字号
     */
    private void addTypeface() {
        // Raises the size level and clamps it at 2. Example: 2 becomes 3, is reset to 2 and shows
        // the maximum toast. The level is saved and the current page and the material list are
        // redrawn.
        ConfigExam.TypeMemberSize++;
        if (ConfigExam.TypeMemberSize >= 3) {
            ConfigExam.TypeMemberSize = 2;
            MyToast.show(getApplicationContext(), "已是最大字号", 0);
        }
        mMySharedPreferences.setIntValue("FaceSizeMode", ConfigExam.TypeMemberSize);

        mDisplayAnalysisAdapter.refreshDisplayPapersView(mViewPager.getCurrentItem());

        if (mLscailiaoAdapter != null) {
            mLscailiaoAdapter.notifyDataSetChanged(); // 刷新材料列表
        }
    }

    /**
     * 减小字号
     */
    private void reduceTypeface() {
        // Lowers the size level and clamps it at 0. Example: 0 becomes -1, is reset to 0 and shows
        // the minimum toast.
        ConfigExam.TypeMemberSize--;
        if (ConfigExam.TypeMemberSize < 0) {
            ConfigExam.TypeMemberSize = 0;
            MyToast.show(getApplicationContext(), "已是最小字号", 0);
        }
        mMySharedPreferences.setIntValue("FaceSizeMode", ConfigExam.TypeMemberSize);
        mDisplayAnalysisAdapter.refreshDisplayPapersView(mViewPager.getCurrentItem());
        if (mLscailiaoAdapter != null) {
            mLscailiaoAdapter.notifyDataSetChanged(); // 刷新材料列表
        }
    }

    /**
     * 移除错题
     */
    private void removeErroQuestion() {
        // The page that slides into the removed slot becomes current, except when the last page is
        // removed. Example: 5 pages with current 4 leads to removeResult 3; with current 2, index
        // 2 now shows the old page 3. The local list changes at once, whatever the server request
        // returns.
        int currentItem = mViewPager.getCurrentItem();
        int removeResult = currentItem;
        if (currentItem == mPaperXiaoTiInfoList.size() - 1) {
            removeResult = currentItem - 1;
        }
        PaperXiaoTiInfo paperXiaoTiInfo = mPaperXiaoTiInfoList.remove(currentItem);
        Utils.executeTask(new RemoveErroQuestion(paperXiaoTiInfo.getRealQuestionId()));

        MyToast.show(this, getString(R.string.remove_question_success), 0);
        // Removing the last remaining question closes the screen; otherwise the adapter is reset
        // so the pager rebuilds its pages.
        if (mPaperXiaoTiInfoList.size() == 0) {
            finish();
        } else {
            mDisplayAnalysisAdapter.setPaperXiaoTiInfoList(mPaperXiaoTiInfoList);
            mViewPager.setAdapter(mDisplayAnalysisAdapter);
            mViewPager.setCurrentItem(removeResult);
            // 改变界面显示
            refreshUI(removeResult);
        }
    }

    /**
     * 按做题状态筛选题目并更新试题总数
     */
    protected void difAnalysisXiaoTiInfoList() {
        // Optionally filters the pages, then sets the question count used by refreshUI. Paper
        // types subtract one description page per big question: 33 pages and 3 big questions give
        // 30. Other types add 1 back: 30 pages and 1 big question give 30.
        List<PaperXiaoTiInfo> paperXiaoTiInfoListCache = null;

        if (mbAnalysisAll) {
            paperXiaoTiInfoListCache = new ArrayList<PaperXiaoTiInfo>();
            for (int i = 0; i < mPaperXiaoTiInfoList.size(); i++) {
                PaperXiaoTiInfo paperXiaoTiInfo = mPaperXiaoTiInfoList.get(i);
                PapersAnalysisUserAnswerInfo papersAnalysisUserAnswerInfo = (PapersAnalysisUserAnswerInfo)
                        mPapersHashMap.get("analysis__UserAnswer" + paperXiaoTiInfo.getRealQuestionId());
                // Pages without a user-answer record are always kept. With a record, they are kept
                // when its state is 0 or the question type id is 50.
                if (papersAnalysisUserAnswerInfo == null) {
                    paperXiaoTiInfoListCache.add(paperXiaoTiInfo);
                } else if (papersAnalysisUserAnswerInfo.getIsState() == 0 || paperXiaoTiInfo.getQuestionTypeId
                        () == 50) {
                    paperXiaoTiInfoListCache.add(paperXiaoTiInfo);
                }
            }

        }

        if (paperXiaoTiInfoListCache != null) {
            Log.v("mPaperXiaoTiInfoList", "paperXiaoTiInfoListCache = " + paperXiaoTiInfoListCache.size());
            // Filters in place with clear and addAll, so the list object itself stays the same.
            mPaperXiaoTiInfoList.clear();
            mPaperXiaoTiInfoList.addAll(paperXiaoTiInfoListCache);
        }

        if (mExamType == 2 || mExamType == 1 || mExamType == 37 || mExamType == 16 || mExamType == 29
                || mExamType == 35) {
            mPaperInfo.setQuestionsCount(mPaperXiaoTiInfoList.size() - mPaperDaTiInfoList.size());

        } else {
            mPaperInfo.setQuestionsCount(mPaperXiaoTiInfoList.size() - mPaperDaTiInfoList.size() + 1);
        }

    }

    /**
     * 打开答案卡
     */
    private void onClickAnswer() {

        // Opens the answer-card screen with the exam type and paper name; mPaperInfo must already
        // be loaded.
        Bundle bundle = new Bundle();
        bundle.putInt("ExamType", mExamType);
        bundle.putString("SourcePName", mPaperInfo.getPaperName());
        bundle.putBoolean("ClassType", true);
        IntentUtil.startAnserCartActivity(this, bundle);
    }

    protected void refreshLoadSuesessUI() {

        // 定位到指定位置
        int position = getViewPostionByID();
        onPagePosition(position);
    }

    private int getViewPostionByID() {
        // Returns the first page whose question id or real question id equals mQuestionID. Pages
        // missing either id are skipped. If there is no target or no match, the result is 0, the
        // first page.
        int viewPostion = 0;

        Log.v("getViewPostionByID", "mQuestionID = " + mQuestionID);

        if (mQuestionID == null) {
            Log.v("getViewPostionByID", "mQuestionID = null");
        } else if ("0".equals(mQuestionID)) {
            Log.v("getViewPostionByID", "mQuestionID = 0");
        } else {
            for (int i = 0; i < mPaperXiaoTiInfoList.size(); i++) {
                PaperXiaoTiInfo paperXiaoTiInfo = mPaperXiaoTiInfoList.get(i);
                if (paperXiaoTiInfo.getQuestionId() == null || paperXiaoTiInfo.getRealQuestionId() == null) {
                    Log.v("getViewPostionByID", "QuestionId() = continue");
                    continue;
                }
                if (paperXiaoTiInfo.getQuestionId().equals(mQuestionID)) {
                    return i;
                } else if (paperXiaoTiInfo.getRealQuestionId().equals(mQuestionID)) {
                    return i;
                }
            }
        }
        return viewPostion;
    }

    /**
     * 判断试卷类型并进行设置界面的最终显示
     *
     * @param pagePosition
     */
    private void refreshUI(int pagePosition) {

        // Updates the collect icon, the top title and the "n /total" counter for the given page.
        // Callers must pass a valid index into mPaperXiaoTiInfoList.
        resetCollect(pagePosition); // 反映对应的收藏情况
        resetDisplaySetting(pagePosition);

        int totalQuestionNumber = mPaperInfo.getQuestionsCount();// 获取试卷试题总数
        PaperXiaoTiInfo paperXiaoTiInfo = mPaperXiaoTiInfoList.get(pagePosition);

        if (!mQuizDetail) {
            mPaperAnswerNumberLayout.setVisibility(View.VISIBLE);
        }

        // 答案卡页不显示顶部栏
        if (mPaperXiaoTiInfoList.get(pagePosition).isIsAnswerCart()) {
            mLinearTop.setVisibility(View.GONE);
        } else {
            mLinearTop.setVisibility(View.VISIBLE);
        }

        // Read back from the map, where mHandler stored it on SUESESS, and unboxed from Integer.
        int ExamType = (Integer) mPapersHashMap.get("ExamType");

        // Paper-style types show the big question's short title; all others show the name of the
        // question type.
        if (ExamType == 16 || ExamType == 2 || ExamType == 1 || mExamType == 37 || ExamType == 29) {
            mTextTop.setText(mPaperXiaoTiInfoList.get(pagePosition).getShortTitle());
        } else {
            mTextTop.setText(Utils.getStrQuestionTyple(mPaperXiaoTiInfoList.get(pagePosition).getQuestionTypeId()));
        }

        if (paperXiaoTiInfo.isIsDeDescription() || paperXiaoTiInfo.isIsAnswerCart()) { // 在题干说明或答案卡页隐藏 分享和题号
            mShare.setVisibility(View.GONE);
            mPaperAnswerNumberLayout.setVisibility(View.GONE);
        } else {
            mShare.setVisibility(View.VISIBLE);
            int currentPostion = paperXiaoTiInfo.getOrderNumber();
            // For types 10 and 32 the number comes from the pager position instead of the stored
            // order. Example: page index 4 of 12 pages shows "5" and "  /12".
            if (mExamType == 10 || mExamType == 32) {
                // 错题按当前页码计算题号
                currentPostion = mViewPager.getCurrentItem() + 1;
                totalQuestionNumber = mPaperXiaoTiInfoList.size();
            }
            String strPaperAnserNumber = String.format(getString(R.string.tv_quantity), currentPostion,
                    totalQuestionNumber);
            mPaperAnswerNumber.setText("" + currentPostion);
            mPaperAnswerNumber1.setText("  /" + totalQuestionNumber);
        }

    }

    private void resetCollect(int lastQuestionNumber) {
        // Out-of-range indexes are ignored. Description and answer-card pages always show the
        // uncollected icon.
        if (lastQuestionNumber < mPaperXiaoTiInfoList.size()) {
            PaperXiaoTiInfo paperXiaoTiInfo = mPaperXiaoTiInfoList.get(lastQuestionNumber);
            if (paperXiaoTiInfo.isIsDeDescription() || paperXiaoTiInfo.isIsAnswerCart()) {
                mCollectBg = R.attr.new_bar_uncollected;
                resetModeUI();
                return;
            }

            Integer IsFavor = mQuestionCollectMap.get(paperXiaoTiInfo.getRealQuestionId());
            if (IsFavor != null && IsFavor == 1) {
                mCollectBg = R.attr.new_bar_collect_disable;
            } else {
                mCollectBg = R.attr.new_bar_uncollected;
            }
            resetModeUI();
        }
    }

    private void resetDisplaySetting(int pagePosition) {
        resetModeUI();
    }

    private void resetModeUI() {
        mCheckedTextCollect.setDrawTop(mCollectBg);
    }


    /*
     * 点击左右进行滑动题目
     */
    @Override
    public void onPagePosition(int pagePosition) {

        // -1 means "next page". For paper types with isFlag false, the target moves one further
        // while it stays in range: target 0 of 10 pages becomes 1. refreshUI, the tip and the
        // audio are also run here, because selecting the page already shown raises no
        // page-selected callback.
        if (pagePosition == -1) {
            pagePosition = mViewPager.getCurrentItem() + 1;
        }

        if (pagePosition < mPaperXiaoTiInfoList.size()) {
            if ((mExamType == 1 || mExamType == 2 || mExamType == 37 || mExamType == 29 || mExamType == 35)
                    && !isFlag && pagePosition + 1 < mPaperXiaoTiInfoList.size()) {
                pagePosition = pagePosition + 1;
            }

            mViewPager.setCurrentItem(pagePosition);
            refreshUI(pagePosition);
            showFirstTip(pagePosition);
            paperXiaoTiInfo = mPaperXiaoTiInfoList.get(pagePosition);
            setDataSource(paperXiaoTiInfo.getAudioUrl());
        }

    }


    public void onAnserCartPosition(String questionID) {

        // Jumps to the question chosen on the answer card, with no isFlag offset. Unlike
        // onPagePosition, it does not show tips or change the audio source.
        mQuestionID = questionID;

        int pagePosition = getViewPostionByID();
        if (pagePosition == -1) {
            pagePosition = mViewPager.getCurrentItem() + 1;
        }

        if (pagePosition < mPaperXiaoTiInfoList.size()) {
            mViewPager.setCurrentItem(pagePosition);
            refreshUI(pagePosition);
        }

    }

    public void refreshPapersNoteView(int position) {
        mDisplayAnalysisAdapter.refreshPaperNoteView(position);
    }

    /**
     * Leaves with RESULT_OK and the original Intent after clearing paper data for the eligible
     * types.
     */
    public void close() {
        clearPapersCache();
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * Fire-and-forget removal request: the response is read but ignored, and exceptions are
     * swallowed, so the UI never learns the outcome.
     */
    class RemoveErroQuestion implements Runnable {
        String RealQuestionId;

        @Override
        public void run() {
            String Md5 = Utils.buildSecureCode("GetArticleList");
            String Url = getRemoveErroURL(Md5);
            try {
                HttpDownload downloader = new HttpDownload(Url);
                downloader.getContent();
            } catch (Exception e) {

            }

        }

        private String getRemoveErroURL(String Md5) {
            String Url = String.format(getString(R.string.url_remove_erro), mSubjectID, mUserID, RealQuestionId)
                    + Md5;
            return Url;
        }

        public RemoveErroQuestion(String realQuestionId) {
            RealQuestionId = realQuestionId;
        }

    }

    /**
     * 下载并初始化解析数据
     */
    class FastIntelligentRunnable implements Runnable {
        /**
         * Loads the paper on a worker thread and reports back through mHandler with SUESESS plus
         * the page list, or FAILED. Any exception, including a null parse result, ends in FAILED.
         */
        String URL;

        public FastIntelligentRunnable(String url) {
            URL = url;
        }

        @Override
        public void run() {
            Utils.buildSecureCode("GetArticleList");
            try {
                Message msg = new Message();

                // 判断是否从缓存里获取
                HashMap<String, Object> hashMapCach = (HashMap<String, Object>) StaticMemberUtils.getPaperMap();
                // A non-empty cached map is reused for every type except 37, and its collect map
                // too when present; otherwise the paper is downloaded.
                if (hashMapCach != null && hashMapCach.size() > 0 && mExamType != 37) {
                    mPapersHashMap = hashMapCach;
                    if ((HashMap<String, Integer>) mPapersHashMap.get("QuestionCollectMap") != null) {
                        mQuestionCollectMap = (HashMap<String, Integer>) mPapersHashMap.get("QuestionCollectMap");
                    }
                }
                else {

                    HttpDownload downloader = new HttpDownload(URL);

                    // The listed types use the site parser. Its result already contains the
                    // collect map, so the dynamic-data marker is set and DynamicDataRunnable skips
                    // its download.
                    if (mExamType == 12 || mExamType == 10 || mExamType == 11 || mExamType == 13
                            || mExamType == 15 || mExamType == 20 || mExamType == 21 || mExamType == 23
                            || mExamType == 30 || mExamType == 31 || mExamType == 32) {
                        PaperSiteInfoParser paperSiteInfoParser = new PaperSiteInfoParser();

                        mPapersHashMap = paperSiteInfoParser.parser(downloader.getContent(), mstrParserMark);


                        if (mPapersHashMap != null) {
                            mQuestionCollectMap = (HashMap<String, Integer>) mPapersHashMap.get("QuestionCollectMap");
                            mPapersHashMap.put("DysamicDataParser", 1);
                        }
                    } else {

                        PaperInfoParser paperInfoParser = new PaperInfoParser();

                        String jsonContent = null;

                        // Only exam type 2 can read a locally stored copy, and only when papers
                        // are not marked as loaded; a non-numeric paper id just logs the failure.
                        if (!VersionConfig.getPapersLoadedState() && mExamType == 2) { // 先读取本地已下载的试卷
                            try {
                                jsonContent = ExamORM.getInstance(DisplayAnalysisActivity.this).queryPapersJson(
                                        Integer.parseInt(mPaperID), mAreaId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        boolean bJson = false;

                        // No local copy means download. A local copy whose PaperResult.S is not 1
                        // is also replaced by a download. A valid local copy is kept, and bJson
                        // stays false.
                        if (jsonContent == null) {
                            jsonContent = downloader.getContent();
                            bJson = true;

                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonContent);
                                jsonObject = jsonObject.getJSONObject("PaperResult");
                                if (jsonObject.optInt("S") != 1) {
                                    jsonContent = downloader.getContent();
                                    bJson = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // For type 2 the JSON is always stored again. When the local copy was
                        // used, bJson is false, so it downloads once more before inserting.
                        if (mExamType == 2) {
                            try {
                                if (!bJson) {
                                    jsonContent = downloader.getContent();
                                }
                                ExamORM.getInstance(DisplayAnalysisActivity.this).insertExamDownload(mAreaId,
                                        Integer.parseInt(mPaperID), jsonContent);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        mPapersHashMap = paperInfoParser.parser(jsonContent, mstrParserMark);

                        // The marker is set unless the screen is in exercise mode with papers
                        // marked as loaded; only then does DynamicDataRunnable download dynamic
                        // data.
                        if (!mIsExercise || !VersionConfig.getPapersLoadedState()) {
                            mPapersHashMap.put("DysamicDataParser", 1); // 初始化DysamicDataParser
                        }


                    }
                }

                mPaperInfo = (PaperInfo) mPapersHashMap.get("paperInfo");
                mPaperID = mPaperInfo.getPaperId() + "";

                if (mPaperInfo == null) {
                    msg.what = FAILED;
                    mHandler.sendMessage(msg);
                } else {
                    // The big-question list is keyed by the paperInfo's toString(). A missing list
                    // ends the load with FAILED.
                    mPaperDaTiInfoList = (List<PaperDaTiInfo>) mPapersHashMap.get(mPaperInfo.toString());
                    if (mPaperDaTiInfoList == null) {
                        msg.what = FAILED;
                        mHandler.sendMessage(msg);
                    } else {
                        List<PaperXiaoTiInfo> paperXiaoTiInfoList = getXiaoTiInfoList(mPaperDaTiInfoList, mPapersHashMap);

                        msg.what = SUESESS;
                        msg.obj = paperXiaoTiInfoList;
                        mHandler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(FAILED);
            }

        }

        /**
         * Flattens big questions into pages in order. Paper types get a description page before
         * each big question: big questions of 5 and 3 small questions give 10 pages, or 8 for
         * other types. A big question without a small-question list adds nothing else.
         */
        private List<PaperXiaoTiInfo> getXiaoTiInfoList(List<PaperDaTiInfo> paperDaTiInfoList,
                                                        HashMap<String, Object> hashMap) {
            List<PaperXiaoTiInfo> paperXiaoTiInfoListCache = new ArrayList<PaperXiaoTiInfo>();
            int iEnd = paperDaTiInfoList.size();
            for (int i = 0; i < iEnd; i++) {
                PaperDaTiInfo paperDaTiInfo = paperDaTiInfoList.get(i);

                List<PaperXiaoTiInfo> xiaoTiInfoList = (List<PaperXiaoTiInfo>) hashMap.get(paperDaTiInfo.toString());
                // 试卷类在每道大题前插入一页题干说明
                if (mExamType == 2 || mExamType == 1 || mExamType == 37 || mExamType == 16 || mExamType == 29
                        || mExamType == 35) {
                    PaperXiaoTiInfo paperXiaoTiInfo = new PaperXiaoTiInfo();// 初始化该对象
                    paperXiaoTiInfo.setIsDeDescription(true);
                    paperXiaoTiInfo.setQuestionTitle(paperDaTiInfo.getQuestionTitle()); // 设置题干
                    paperXiaoTiInfo.setQuestionDescription(paperDaTiInfo.getQuestionDescription());
                    paperXiaoTiInfo.setShortTitle(paperDaTiInfo.getShortTitle()); // 设置题标题
                    paperXiaoTiInfoListCache.add(paperXiaoTiInfo);
                }
                if (xiaoTiInfoList != null) {
                    paperXiaoTiInfoListCache.addAll(xiaoTiInfoList);
                }
            }
            return paperXiaoTiInfoListCache;
        }

    }

    /**
     * 显示确定取消对话框
     */
    public void showCancelDialog() {
        // Warns about streaming traffic; confirming opens SettingsActivity with an empty bundle
        // and the slide-in animation.
        new DialogUtils(this, 2, "在线播放会产生额外流量，建议您在Wi-Fi情况下下载音频。",
                new String[]{"取消", "确认"}, false, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                Intent intent = new Intent(DisplayAnalysisActivity.this, SettingsActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
            }
        });
    }

    /**
     * Captures the ids and the new flag at construction, so later taps cannot change this request.
     * The outcome only produces a toast; a failure leaves the locally toggled flag as it is.
     */
    class SingleQuestionCollectRunnable implements Runnable {
        String SubjectId;
        int UserId;
        String RealQuestionId;
        int IsFavor;

        public SingleQuestionCollectRunnable(String subjectId, int userId, String realQuestionId, int isFavor) {
            SubjectId = subjectId;
            UserId = userId;
            RealQuestionId = realQuestionId;
            IsFavor = isFavor;
        }

        @Override
        public void run() {
            String Md5 = Utils.buildSecureCode("GetArticleList");
            String url = getSingleQuestionCollect(Md5);

            try {
                HttpDownload downloader = new HttpDownload(url);

                SingleQuestionCollectParser singleQuestionCollectParser = new SingleQuestionCollectParser();

                boolean bFavored = singleQuestionCollectParser.parser(downloader.getContent());

                Message msg = new Message();
                if (bFavored) {
                    msg.what = CollectSucess;
                    msg.arg1 = IsFavor;
                    mQuestionCollectHandler.sendMessage(msg);
                } else {
                    mQuestionCollectHandler.sendEmptyMessage(CollectFailed);
                }

            } catch (Exception e) {
                mQuestionCollectHandler.sendEmptyMessage(CollectFailed);
                e.printStackTrace();
            }

        }

        private String getSingleQuestionCollect(String Md5) {
            String Url = String.format(getString(R.string.url_single_question_collect), SubjectId, UserId,
                    RealQuestionId, IsFavor) + Md5;
            return Url;
        }

    }

    /**
     * Message codes for mQuestionCollectHandler.
     */
    private final int CollectSucess = 1;
    private final int CollectFailed = 2;

    /**
     * Success shows the cancel text when arg1 is 0 and the collected text otherwise; failure shows
     * the failed text.
     */
    private Handler mQuestionCollectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CollectSucess:
                    int IsFavor = msg.arg1;
                    if (IsFavor == 0) {
                        MyToast.show(DisplayAnalysisActivity.this,
                                DisplayAnalysisActivity.this.getString(R.string.collect_cancel), 0);
                    } else {
                        MyToast.show(DisplayAnalysisActivity.this,
                                DisplayAnalysisActivity.this.getString(R.string.collect_sucess), 0);
                    }
                    break;
                case CollectFailed:
                    MyToast.show(DisplayAnalysisActivity.this,
                            DisplayAnalysisActivity.this.getString(R.string.collect_failed), 0);
                    break;
            }
        }
    };

    /**
     * From the "ExamFightId" extra; only the type-37 dynamic-data URL uses it.
     */
    private int mExamFightID;

    /**
     * Second loading stage. If the map already carries the marker 1, it reports success at once.
     * Otherwise it parses dynamic data into mPapersHashMap and mQuestionCollectMap, stores a
     * non-empty collect map in the map, and sets the marker. An exception posts DynamicDataFailed.
     */
    class DynamicDataRunnable implements Runnable {
        String SubjectId;
        int UserId;
        String PaperId;
        String UserExamPaperId;

        public DynamicDataRunnable(String subjectId, int userId, String paperId, String userExamPaperId) {
            SubjectId = subjectId;
            UserId = userId;
            PaperId = paperId;
            UserExamPaperId = userExamPaperId;
        }

        @Override
        public void run() {
            String Md5 = Utils.buildSecureCode("GetArticleList");
            String url = getQuestionCollectURL(Md5);
            try {
                Integer isDynamicDataParsered = (Integer) mPapersHashMap.get("DysamicDataParser");
                if (isDynamicDataParsered != null && isDynamicDataParsered == 1) {
                    DynamicDataHandler.sendEmptyMessage(DynamicDataSuccess);
                } else {
                    HttpDownload downloader = new HttpDownload(url);

                    // 解析
                    DynamicDataParser dynamicDataParser = new DynamicDataParser();

                    dynamicDataParser.parser(downloader.getContent(), mPapersHashMap, mQuestionCollectMap);

                    if (mQuestionCollectMap != null && mQuestionCollectMap.size() > 0) {
                        mPapersHashMap.put("QuestionCollectMap", mQuestionCollectMap);
                    }
                    DynamicDataHandler.sendEmptyMessage(DynamicDataSuccess);

                    mPapersHashMap.put("DysamicDataParser", 1);
                }

            } catch (Exception e) {
                DynamicDataHandler.sendEmptyMessage(DynamicDataFailed);
                e.printStackTrace();
            }

        }

        /**
         * Type 37 is addressed only by its fight id; every other type uses paper id, user id and
         * answer-card id. Neither URL has the security code appended.
         */
        private String getQuestionCollectURL(String Md5) {
            String Url = "";

            if (37 == mExamType) {
                Url = String.format(getString(R.string.url_all_question_MKExamFight_MK_GetDynamicData),
                        mExamFightID);
            } else {
                Url = String.format(getString(R.string.url_all_question_dynamic_data), PaperId, UserId, UserExamPaperId);
            }
            return Url;
        }

    }

    /**
     * Message codes for DynamicDataHandler.
     */
    private final int DynamicDataSuccess = 0x444; // 动态数据
    private final int DynamicDataFailed = 0x333; // 动态数据
    private Handler DynamicDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Filtering must come before the adapter is built, so the adapter, the question
                // count and the target lookup all see the same page list.
                case DynamicDataSuccess: // 动态数据拉取成功
                    mMyDialog.dismiss();
                    headViewRefresh();
                    // 单题重做相关数据更新
                    difAnalysisXiaoTiInfoList();

                    mDisplayAnalysisAdapter = new DisplayAnalysisAdapter(mPaperXiaoTiInfoList, mPapersHashMap,
                            DisplayAnalysisActivity.this);
                    mViewPager.setAdapter(mDisplayAnalysisAdapter);
                    // Keeps up to five pages on each side of the current one alive.
                    mViewPager.setOffscreenPageLimit(5);

                    refreshLoadSuesessUI();
                    if (Utils.getCurrentSubjectId() == 1) {// 申论
                        initSlcailiaoMember();
                    }

                    // Stored as an Integer by the parsers. The full collect refresh runs only when
                    // the map carries one.
                    Integer UserExamPaperId = (Integer) mPapersHashMap.get("UserExamPaperId");
                    if (UserExamPaperId != null) {
                        Utils.executeTask(new AllQuestionCollectRunnalbe(mSubjectID + "", mUserID + "",
                                mPaperInfo.getPaperId() + "", UserExamPaperId + ""));
                    }

                    // With a single page no page-selected callback fires, so the menu is unlocked
                    // here.
                    if (mDisplayAnalysisAdapter.getCount() == 1 && isContinue) {
                        sm.setSlidingEnabled(true);
                    }

                    getIntent().getExtras().getInt("ExamType");
                    break;

                // The loading dialog closes and the error view appears; its reload button restarts
                // from the first stage.
                case DynamicDataFailed: // 动态数据拉取失败
                    mMyDialog.dismiss();
                    mViewNetworkErro.setVisibility(View.VISIBLE);
                    break;
            }

        }

    };

    /**
     * Replaces mQuestionCollectMap from this worker thread, then repaints the collect icon on the
     * UI thread for the target page. The isFlag offset is the same one onPagePosition uses, and
     * resetCollect ignores positions past the end.
     */
    class AllQuestionCollectRunnalbe implements Runnable {
        String SubjectId;
        String UserId;
        String PaperId;
        String UserExamPaperId;

        public AllQuestionCollectRunnalbe(String subjectId, String userId, String paperId, String userExamPaperId) {
            SubjectId = subjectId;
            UserId = userId;
            PaperId = paperId;
            UserExamPaperId = userExamPaperId;
        }

        @Override
        public void run() {
            String Md5 = Utils.buildSecureCode("GetArticleList");
            String url = getQuestionCollectURL(Md5);
            try {
                HttpDownload downloader = new HttpDownload(url);

                // 解析
                QuestionCollectMapParser questionCollectParser = new QuestionCollectMapParser();

                mQuestionCollectMap = questionCollectParser.parser(downloader.getContent());
                DisplayAnalysisActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        int position = getViewPostionByID();
                        if (position == -1) {
                            position = mViewPager.getCurrentItem() + 1;
                        }
                        if ((mExamType == 1 || mExamType == 2 || mExamType == 37 || mExamType == 29
                                || mExamType == 35)
                                && !isFlag) {
                            position += 1;
                        }

                        resetCollect(position);

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private String getQuestionCollectURL(String Md5) {
            String Url = String.format(getString(R.string.url_all_question_collect), SubjectId, UserId, PaperId,
                    UserExamPaperId)
                    + Md5;

            return Url;
        }

    }

    /**
     * 申论材料列表
     */
    private SLcailiaoListView mLscailiaoList;
    /**
     * Created only by initSlcailiaoMember; null until then, so users check it before refreshing.
     */
    private SLcailiaoAdapter mLscailiaoAdapter;

    /**
     * Materials for mPaperID, one row per (title, content) pair. Each section holds exactly one
     * item, so a list position and a section index are the same number. The data is read once,
     * when the adapter is constructed.
     */
    class SLcailiaoAdapter extends SlcailiaoAdapter {
        List<Pair<String, ContextQuestionsInfo>> ContextQuestionsInfoList = DataCailiao.getAllData(mPaperID);

        @Override
        public int getCount() {
            // Counts one per entry, so the result equals the list size, or 0 when no material data
            // exists.
            int c = 0;
            if (ContextQuestionsInfoList != null) {
                for (int i = 0; i < ContextQuestionsInfoList.size(); i++) {
                    c++;
                }
            }

            return c;
        }

        @Override
        public ContextQuestionsInfo getItem(int position) {
            int c = 0;
            for (int i = 0; i < ContextQuestionsInfoList.size(); i++) {
                // The range [c, c+1) holds only c, so this returns the pair at index position, and
                // null when position is past the end.
                if (position >= c && position < c + 1) {

                    return ContextQuestionsInfoList.get(i).second;
                }
                c++;
            }
            return null;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        protected void onNextPageRequested(int page) {

        }

        @Override
        protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {

            // Every row starts its own section, so the adapter shows the row's material title as a
            // header whenever one is requested.
            if (displaySectionHeader) {
                view.findViewById(R.id.header).setVisibility(View.VISIBLE);
                ColorTextView lSectionTitle = (ColorTextView) view.findViewById(R.id.header);
                lSectionTitle.setText(getSections()[getSectionForPosition(position)]);

            } else {
                view.findViewById(R.id.header).setVisibility(View.GONE);
            }
        }

        @Override
        public View getAmazingView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given. The text size follows ConfigExam.TypeMemberSize, so
            // notifyDataSetChanged after a font change resizes the rows.
            View res = convertView;
            if (res == null)
                res = getLayoutInflater().inflate(R.layout.item_sl_cailiao_adpter, null);

            TextView lContentText = (TextView) res.findViewById(R.id.lName);
            LinearLayout layout = (LinearLayout) res.findViewById(R.id.item_sl_lin);

            ContextQuestionsInfo contextQuestionsInfo = getItem(position);

            lContentText.setText(Html.fromHtml(contextQuestionsInfo.getFormatContent()));
            lContentText.setTextSize(Utils.getTypeFaceSize(ConfigExam.TypeMemberSize));

            return res;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {

            // The pinned header fades by putting alpha into the top byte of the colour. Example:
            // alpha 255 turns 0x136ad1 into 0xFF136AD1, and alpha 0 makes it transparent. Day and
            // night modes use different text and background pairs.
            ColorTextView lSectionHeader = (ColorTextView) header;

            lSectionHeader.setText(getSections()[getSectionForPosition(position)]);

            if (!ExamApplication.getPaperDay()) {
                lSectionHeader.setTextColor(alpha << 24 | 0x136ad1);
                lSectionHeader.setBackgroundColor(alpha << 24 | 0xffffff);
            } else {
                lSectionHeader.setTextColor(alpha << 24 | 0x4380db);
                lSectionHeader.setBackgroundColor(alpha << 24 | 0);
            }
        }

        @Override
        public int getPositionForSection(int section) {
            // If there is no item for current section, previous section will be
            // selected
            if (section < 0)
                section = 0;
            // Clamps the section into range and then returns it unchanged, since the position
            // equals the section. Example: section 7 with 3 materials returns 2. An empty list
            // returns 0.
            if (section >= ContextQuestionsInfoList.size())
                section = ContextQuestionsInfoList.size() - 1;

            int c = 0;

            for (int i = 0; i < ContextQuestionsInfoList.size(); i++) {
                if (section == i) {
                    return c;
                }

                c++;

            }

            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {

            // Returns position itself while it is inside the list, and -1 past the end.
            int c = 0;

            for (int i = 0; i < ContextQuestionsInfoList.size(); i++) {
                if (position >= c && position < c + 1) {

                    return i;
                }
                c++;
            }

            return -1;
        }

        @Override
        public String[] getSections() {
            // Section titles are the first element of each pair, in list order.
            String[] res = new String[ContextQuestionsInfoList.size()];
            for (int i = 0; i < ContextQuestionsInfoList.size(); i++) {

                res[i] = ContextQuestionsInfoList.get(i).first;

            }
            return res;
        }
    }

    /**
     * 申论 初始化申论列表
     */
    private void initSlcailiaoMember() {

        // Runs only after dynamic data loaded for subject 1. By then mPaperID holds the loaded
        // paper's id, which the adapter's field initializer uses to fetch materials.
        mLscailiaoList = (SLcailiaoListView) findViewById(R.id.lsComposer);

        // 启用Header 头部需要单个view
        mLscailiaoList.setPinnedHeaderView(LayoutInflater.from(this)
                .inflate(R.layout.item_sl_cailiao_header, mLscailiaoList, false));
        mLscailiaoList.setAdapter(mLscailiaoAdapter = new SLcailiaoAdapter());
    }

    /**
     * 注册直播和模考提醒广播
     */
    private void resigistBroacast() {
        // Builds a new receiver and filter on each call, matching the single unregister in
        // onPause. From API 33 the receiver is registered as not exported.
        mLiveReceiver = new LiveReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.solvito.WNKshiyeDW.tiku.live.live");
        intentFilter.addAction("com.solvito.WNKshiyeDW.tiku.MoKao_Match");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mLiveReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mLiveReceiver, intentFilter);
        }
    }

    // 收到直播或模考广播后弹出提醒
    private class LiveReceiver extends BroadcastReceiver {

        /**
         * Live and mock-exam broadcasts each open their reminder dialog on the UI thread. Other
         * actions in the filter, such as connectivity changes, are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.solvito.WNKshiyeDW.tiku.MoKao_Match")) {
                final MoKaoInfo moKaoInfo = (MoKaoInfo) intent.getExtras().getSerializable("MoKaoInfo");

                DisplayAnalysisActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        MokaoRemindDialog mokaoRemindDialog = new MokaoRemindDialog(DisplayAnalysisActivity.this,
                                moKaoInfo);
                        mokaoRemindDialog.show();
                    }
                });
            } else if (action.equals("com.solvito.WNKshiyeDW.tiku.live.live")) {
                final LivePlayInfo livePlayInfo = (LivePlayInfo) intent.getExtras().getSerializable(
                        "LivePlayInfo");
                DisplayAnalysisActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LiveRemindDialog liveRemindDialog = new LiveRemindDialog(DisplayAnalysisActivity.this,
                                livePlayInfo);
                        liveRemindDialog.show();
                    }
                });
            }
        }

    }

    public void changeTheme() {
        // Applies the theme for the current mode, using the same mapping as onCreate.
        if (ExamApplication.getPaperDay()) {
            setTheme(R.style.theme_2);
        } else {
            setTheme(R.style.theme_1);
        }
        final View rootView = getWindow().getDecorView();
        // On API 14 and later, a snapshot of the whole window is laid over the content and faded
        // out over 400 ms. ColorUiUtil recolours the real views underneath as the fade starts, and
        // the overlay is removed and its bitmap recycled when the animation ends. Older versions
        // recolour immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache(true);

            final Bitmap snapshot = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);
            if (null != snapshot && rootView instanceof ViewGroup) {
                final View view = new View(getApplicationContext());
                view.setBackgroundDrawable(new BitmapDrawable(getResources(), snapshot));
                final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                ((ViewGroup) rootView).addView(view, params);
                view.animate().alpha(0.0f).setDuration(400).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator animation) {
                        ColorUiUtil.changeTheme(rootView, getTheme());
                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        ((ViewGroup) rootView).removeView(view);
                        snapshot.recycle();
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(final Animator animation) {
                    }
                }).start();
            }
        } else {
            ColorUiUtil.changeTheme(rootView, getTheme());
        }
    }

    private IntentFilter filter;

    @Override
    protected void onStop() {
        // Unregisters InnerReceiver under the same version flag that created and registered it.
        super.onStop();
        if (VersionConfig.getSelectfslevel()) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (VersionConfig.getSelectfslevel()) {
            // Registers InnerReceiver under the same flag, then closes any quality popup left open
            // when the activity was last stopped.
            registerReceiver(receiver, filter);

        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Audio state shared by play, stop and InnerReceiver. formPause becomes true once the
     * TipDialog sends the user to settings; canPlay being false makes a "playing" broadcast issue
     * play(3).
     */
    private boolean isStop = true;
    private boolean formPause = false;
    private int totalDuration = 0;// 播放时长
    private int isPlaying = -1;// 1播放,0暂停,-1初始状态

    private boolean canPlay = true;

    /**
     * Offset of the clip inside the audio file, in ms, parsed from the "m:s" start time in
     * setDataSource.
     */
    private int startMills;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps the bar position to an absolute time in the file. Example: total 60000 ms, max 100,
        // progress 25 and startMills 30000 give 45000. Only user drags seek, and a paused player
        // is resumed first.
        int currentProgress = (int) (totalDuration * progress / seekBar.getMax()) + startMills;
        if (fromUser) {
            if (isPlaying == 0) {
                play(2);
            }
            Intent i = new Intent("com.solvito.WNKshiyeDW.tiku.action.SEEKTO");
            i.putExtra("currentProgress", currentProgress);
            sendBroadcast(i);
        }
    }

    public String getTimeString(int currentProgress, int totalLength) {
        // Clamps the position to the length and formats both as zero-padded "mm:ss/mm:ss".
        // Example: 65000 and 180000 give "01:05/03:00". Minutes of 100 or more print in full.
        if (currentProgress > totalLength) {
            currentProgress = totalLength;
        }
        currentProgress = currentProgress / 1000;
        totalLength = totalLength / 1000;

        StringBuilder sb = new StringBuilder();
        int m0 = currentProgress / 60;
        if (m0 < 10) {
            sb.append("0" + m0 + ":");
        } else {
            sb.append(m0 + ":");
        }
        int s0 = currentProgress % 60;
        if (s0 < 10) {
            sb.append("0" + s0 + "/");
        } else {
            sb.append(s0 + "/");
        }
        int m1 = totalLength / 60;
        if (m1 < 10) {
            sb.append("0" + m1 + ":");
        } else {
            sb.append(m1 + ":");
        }
        int s1 = totalLength % 60;
        if (s1 < 10) {
            sb.append("0" + s1 + "");
        } else {
            sb.append("" + s1 + "");
        }
        return sb.toString();
    }

    protected PaperXiaoTiInfo paperXiaoTiInfo;
    private String orginPath;

    public void setDataSource(String path) {
        // orginPath keeps the raw path so switchButton can reload it. Null, empty or the text
        // "null" hide the player. Either way, playback is stopped and the bar reset, so every page
        // change starts idle.
        orginPath = path;
        if (null != path && !path.equals("") && !path.equals("null")) {
            path = AudioFileUtils.getInstances().getUrlSwitch(path);
            mRlAudio.setVisibility(View.VISIBLE);
            totalDuration = Utils.getMills(paperXiaoTiInfo.getAudioStart(), paperXiaoTiInfo
                    .getAudioEnd());// 获取播放时长
            if (TextUtils.isEmpty(paperXiaoTiInfo.getAudioStart())) {
                startMills = 0;
            } else {
                String[] split1 = paperXiaoTiInfo.getAudioStart().split(":");
                // Parses "m:s" into milliseconds: "1:30" gives (1*60+30)*1000 = 90000.
                startMills = (Integer.parseInt(split1[0]) * 60 + Integer.parseInt(split1[1])) * 1000;
            }
            stop();
        } else {
            mRlAudio.setVisibility(View.GONE);
            stop();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void stop() {
        // Tells the service to stop, swaps the spinner back to the play button and resets the bar
        // and state to the initial -1.
        Intent i = new Intent("com.solvito.WNKshiyeDW.tiku.action.STOP");
        sendBroadcast(i);
        mIvLoading.setVisibility(View.GONE);
        mBtnPlay.setVisibility(View.VISIBLE);
        initMediaState();
    }

    private AudioManager mAM;
    private TextView mTvTotal;
    private ColorImageButton mBtnPlay;
    private ImageView mIvLoading;
    private AnimationDrawable mBackground;
    private SeekBar mSeekBar;

    /**
     * Receives service broadcasts: buffering percent, playback position and play state.
     */
    private class InnerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.solvito.WNKshiyeDW.tiku.action.CURRENT_MUSIC_CHANGED".equals(action)) {// 加载进度
                int percent = intent.getIntExtra("secondaryProgress", 0);
                // Buffer percent is scaled to the bar: percent 40 on a max of 100 gives 40.
                mSeekBar.setSecondaryProgress(mSeekBar.getMax() * percent / 100);
            } else if ("com.solvito.WNKshiyeDW.tiku.action.PLAY_UPDATE_PROGRESS".equals(action)) {
                int currentProgress = intent.getIntExtra("currentProgress", 0);
                // Positions arrive in file time, so the clip offset is subtracted. Example: max
                // 100, offset 30000, position 45000 and duration 60000 give 25. Past the clip's
                // end the player is reset and stopped.
                int currentTime = currentProgress - startMills; // 减去偏移值
                int progress = 0;
                if (totalDuration != 0) {

                    progress = (mSeekBar.getMax() * currentTime / totalDuration);
                    if ((currentProgress - startMills) > totalDuration) {// 播放结束，恢复至初始状态
                        currentProgress = mSeekBar.getMax();
                        currentTime = currentProgress - startMills; // 减去偏移值

                        mBtnPlay.setBackgroundResource(R.attr.new_mediacontroller_play);
                        mTvTotal.setText(getTimeString(0, totalDuration));
                        mSeekBar.setProgress(0);
                        isStop = true;
                        mTvTotal.setText(getTimeString(0, totalDuration));
                        stop();
                    } else {
                        mSeekBar.setProgress(progress);
                        mTvTotal.setText(getTimeString(currentTime, totalDuration));
                    }

                } else {
                    mSeekBar.setProgress(progress);
                    mTvTotal.setText(getTimeString(currentTime, totalDuration));
                }

            } else if ("com.solvito.WNKshiyeDW.tiku.action.PLAY_STATE".equals(action)) {// 播放状态改变
                // State 1 is playing, 2 paused and 4 reset to the start. Any other value,
                // including the default 3, changes nothing.
                int state = intent.getIntExtra("playState", 3);
                if (state == 1) {
                    isPlaying = 1;
                    mBtnPlay.setBackgroundResource(R.attr.new_mediacontroller_pause);
                    mBtnPlay.setVisibility(View.VISIBLE);
                    mIvLoading.setVisibility(View.GONE);
                    isStop = false;
                    mTvTotal.setText(getTimeString(0, totalDuration));
                    if (!canPlay) {
                        play(3);
                    }
                } else if (state == 2) {
                    isPlaying = 0;
                    mBtnPlay.setBackgroundResource(R.attr.new_mediacontroller_play);
                    mBtnPlay.setVisibility(View.VISIBLE);
                    isStop = false;
                } else if (state == 4) {
                    isPlaying = -1;
                    mBtnPlay.setBackgroundResource(R.attr.new_mediacontroller_play);
                    mTvTotal.setText(getTimeString(0, totalDuration));
                    mSeekBar.setProgress(0);
                    isStop = true;
                }

            }
        }

    }

    /**
     * Returns the player to its idle state: play icon, empty bars, zero time, spinner stopped and
     * isPlaying -1.
     */
    public void initMediaState() {
        mBtnPlay.setBackgroundResource(R.attr.new_mediacontroller_play);
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);

        mTvTotal.setText(getTimeString(0, totalDuration));

        if (mBackground.isRunning()) {
            mBackground.stop();
        }
        isPlaying = -1;

    }

    /**
     * Shows the quality picker under the tapped label; closing it in any way restores the down
     * arrow. Each button dismisses the popup and passes its quality index, 0 to 2, to
     * switchButton.
     */
    private void showPopupWindow(final View view) {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                mSwitchValue.setDrawRight(R.attr.new_audio_down);

            }
        });
        Button btnChaoqing = (Button) contentView.findViewById(R.id.btn_chaoqing);
        btnChaoqing.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                switchButton(0);
            }
        });
        Button btnGaoqing = (Button) contentView.findViewById(R.id.btn_gaoqing);
        btnGaoqing.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                switchButton(1);
            }
        });
        Button btnLiuchang = (Button) contentView.findViewById(R.id.btn_liuchang);
        btnLiuchang.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                switchButton(2);
            }
        });
        popupWindow.setTouchable(true);

        // Returning false lets every touch reach the popup's own views.
        popupWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.yj_white_two));
        popupWindow.showAsDropDown(view);
    }

    private ColorTextView mSwitchValue;

    protected void switchButton(int i) {
        switch (i) {
            case 0:
                mSwitchValue.setText("超清");
                break;
            case 1:
                mSwitchValue.setText("高清");
                break;
            case 2:
                mSwitchValue.setText("流畅");
                break;
        }
        int intValue = MySharedPreferences.getMySharedPreferences(this).getIntValue("AudioDownload" + ExamApplication.getAccountInfo().userId, 2);
        // A new quality is saved only if it differs. If audio is active it is restarted from idle:
        // stop, reload orginPath, then play(1), which with isPlaying -1 starts a new media
        // request.
        if (intValue != i) {
            MySharedPreferences.getMySharedPreferences(this).setIntValue("AudioDownload" + ExamApplication.getAccountInfo().userId, i);
            if (isPlaying != -1) {
                stop();
                isPlaying = -1;
                setDataSource(orginPath);
                play(1);
            }
        }
        mSwitchValue.setDrawRight(R.attr.new_audio_down);
    }

    /**
     * Three-state toggle on isPlaying: -1 starts new media with the loading spinner, 1 sends pause
     * and 0 sends resume. The argument does not change which branch runs.
     */
    protected void play(int flag) {
        Intent intent = new Intent();
        if (isPlaying == -1) {
            mBtnPlay.setVisibility(View.GONE);
            mIvLoading.setVisibility(View.VISIBLE);
            mBackground.start();
            intent.putExtra("newmedia", true);
            String path = paperXiaoTiInfo.getAudioUrl();
            path = AudioFileUtils.getInstances().getUrlSwitch(path);
            // A locally stored file for the switched URL is played instead of streaming.
            if (AudioFileUtils.getInstances().aduioFileExists(path)) {
                // 本地已有音频文件时直接播放本地文件
                path = AudioFileUtils.getInstances().getAudioFilePath(path);
            }
            intent.putExtra("newmediapath", path);
            // Duration and start offset let the service play only this question's segment of the
            // file.
            intent.putExtra("playduration",
                    Utils.getMills(paperXiaoTiInfo.getAudioStart(), paperXiaoTiInfo.getAudioEnd()));
            intent.putExtra("fromanaly", true);
            intent.putExtra("playstartmills", startMills);
            intent.setAction("com.solvito.WNKshiyeDW.tiku.action.PLAY");
        } else if (isPlaying == 1) {
            isPlaying = 0;
            mBtnPlay.setBackgroundResource(R.attr.new_mediacontroller_play);
            intent.setAction("com.solvito.WNKshiyeDW.tiku.action.PAUSE");
        } else if (isPlaying == 0) {
            isPlaying = 1;
            mBtnPlay.setBackgroundResource(R.attr.new_mediacontroller_pause);
            intent.putExtra("newmedia", false);
            intent.setAction("com.solvito.WNKshiyeDW.tiku.action.PLAY");
        }
        sendBroadcast(intent);
    }

    public void setTimer(String audiostart, String audiodownm) {

    }

    private InnerReceiver receiver;

    /**
     * Full-screen, untitled dialog that can only be closed by its own buttons. Negative resumes
     * audio unless the user already went to settings; positive opens settings and sets formPause.
     */
    class TipDialog extends Dialog implements View.OnClickListener {

        Activity content;
        TextView tvNegative;
        TextView tvPositive;

        public TipDialog(Activity context) {
            super(context, R.style.upgrade_dialog);

            requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setContentView(R.layout.view_tip_dialog);
            setCanceledOnTouchOutside(false);
            content = context;
            findViewById();

        }

        private void findViewById() {
            tvNegative = (TextView) findViewById(R.id.btn_negative);
            tvPositive = (TextView) findViewById(R.id.btn_positive);

            tvNegative.setOnClickListener(this);
            tvPositive.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_negative:
                    // Dismisses only while the activity is not finishing.
                    if (!DisplayAnalysisActivity.this.isFinishing()) {
                        mTipDialog.dismiss();
                    }
                    if (!formPause) {
                        play(1);
                    }
                    break;
                case R.id.btn_positive:
                    if (!DisplayAnalysisActivity.this.isFinishing()) {
                        mTipDialog.dismiss();
                    }
                    Intent intent = new Intent(DisplayAnalysisActivity.this, SettingsActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                    formPause = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches head-master data for master type "2" on a worker thread. A failure leaves
     * mHeadMasterInfo as it was, null unless an earlier call succeeded.
     */
    class HeadMasterRunnable implements Runnable {
        @Override
        public void run() {
            String url = String.format(getString(R.string.url_HeadMaster_masterType), "2");
            Log.v("HeadMaster", "url = " + url);

            try {
                HttpDownload httpDownload = new HttpDownload(url);
                String content = httpDownload.getContent();
                Log.v("HeadMaster", "content = " + content);
                mHeadMasterInfo = HeadMasterParser.parse(content);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
