/*
 * Shows one exam paper as swipeable pages (questions plus optional section-intro pages and a final
 * answer-card page) and keeps a per-question timer, favourites and optional question audio.
 * Creation reads the launch extras and builds a request URL from the exam type. It then loads the
 * paper on a worker thread, trying a stored copy first; the result comes back through mHandler,
 * which builds the adapter and starts the one-second timeRunnable loop. Parsed data lives in
 * mPapersHashMap, which is also published through StaticMemberUtils and gains per-question time
 * entries as pages change. Audio is driven only by broadcasts: play(), stop() and seeking send
 * actions to a player service, and InnerReceiver turns its progress and state broadcasts back into
 * the play button, seek bar and isPlaying.
 */
package com.solvito.newer.tiku.test_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.adapter.DisplayPaperAdapter;
import com.solvito.newer.tiku.colorUi.widget.ColorImageButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.db.ExamORM;
import com.solvito.tiku.http.AudioFileUtils;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.PaperDaTiInfo;
import com.solvito.tiku.info.PaperInfo;
import com.solvito.tiku.info.PaperXiaoTiInfo;
import com.solvito.tiku.json.PaperInfoParser;
import com.solvito.tiku.json.QuestionCollectMapParser;
import com.solvito.tiku.json.SingleQuestionCollectParser;
import com.solvito.tiku.json.SubmitPapersParser;
import com.solvito.tiku.listener.OnPagePosition;
import com.solvito.tiku.service.MusicPlayService;
import com.solvito.tiku.util.ConfigExam;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.PreUserManger;
import com.solvito.tiku.util.StaticMemberUtils;
import com.solvito.tiku.util.UpdateDownloadPapers;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.HintDialog;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.tiku.view.ShareDialog;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DisplayPapersActivity extends BaseFragmentActivity implements OnClickListener, OnPagePosition, OnSeekBarChangeListener {
	private HintDialog mHintDialog;										// 首次提示框
	private MySharedPreferences mMySharedPreferences;
	/**
	 * Loaded from preferences in initMember; true until the matching first-time hint has been
	 * shown once.
	 */
	public boolean mIsFirstSingleLogin;									// 是否第一次登陆
	public boolean mIsFirstDoubleLogin;
	public boolean mIsFirstMaterialLogin;

	private TextView mTextTop;
	private TextView mTextDisplaySetting;						// 显示设置
	private ColorTextView mCheckedTextCollect;							// 收藏
	private TextView mTextAnswers;
	private PopupWindow mPopupSetting = null;

	private LinearLayout mLinearTop;
	private TextView mTextTime;									// 计时
	private TextView mPaperAnswerNumber;						// 总题的序号
	private TextView mPaperAnswerNumber1;						// 总题数
	private LinearLayout mPaperAnswerNumberLayout;				// 总题的序号布局

	/**
	 * Page index equals ViewPager position: intro pages, questions and the trailing answer-card
	 * page all occupy slots here.
	 */
	private List <PaperXiaoTiInfo> mPaperXiaoTiInfoList;		// 小题的集合
	private DisplayPaperAdapter mDisplayPaperAdapter;
	private ViewPager mViewPager;
	/**
	 * Parser output keyed by name ("paperInfo", section lists, "LastQuestionNumber",
	 * "UserExamPaperId"), plus keys added by mHandler after load and "questions_time"+questionId
	 * entries; null until the worker has parsed a paper.
	 */
	private HashMap<String, Object> mPapersHashMap;
	/**
	 * Favourite state per real question id: 1 means favourited, 0 or absent means not; replaced
	 * wholesale when the paper's favourites are fetched.
	 */
	private HashMap<String, Integer> mQuestionCollectMap;

	private PaperInfo mPaperInfo;
	private int mPaperID;
	private String mstrParserMark;
	/**
	 * Selects the request URL, loading text, intro pages, title style and collect rules; 37 is the
	 * timed contest paper and gets its own back, timer and rest handling.
	 */
	private int mExamType;
	public boolean mIsExercise;
	private int mSubjectID;
	private int mUserID;
	private int mExamSiteId;
	private int mIsReset;
	private int mExamFightID;
	private int mAreaId;

	private MyDialog mMyDialog;
	private TipDialog mTipDialog;
	private View mViewNetworkErro;
	private Button mReLoading;
	/**
	 * Kept so reloading and the post-save refresh of a type 2 paper reuse the same request.
	 */
	private String mURL;
	/**
	 * Set only when leaving without any dialog, so onDestroy clears the papers cache.
	 */
	private boolean mIsBackClick = false;
	/**
	 * Seconds counted by timeRunnable while mBtimeStop is false.
	 */
	private int mCurrentTime;
	/**
	 * Pauses the counter without stopping the loop; set by onPause and the rest dialog.
	 */
	private boolean mBtimeStop;
	private IntentFilter filter;
	private InnerReceiver receiver;

	/**
	 * Player state as this screen sees it: -1 no media loaded, 0 paused, 1 playing; play() reads
	 * it to choose which broadcast to send.
	 */
	private int isPlaying = -1;
	/**
	 * When either flag is false, playback that starts is paused at once and the matching formPause
	 * flag records that, so the quality tip dialog can resume it later.
	 */
	private boolean canPlay = true;
	private boolean canPlay1 = true;
	private boolean formPause = false;
	private boolean formPause1 = false;
	private SeekBar mSeekBar;
	private TextView mTvTotal;
	private ImageView mIvLoading;
	private AnimationDrawable mBackground;
	private RelativeLayout mRlAudio;
	private ColorImageButton mBtnPlay;
	/**
	 * Length of the current media in milliseconds from the PLAY_STATE broadcast; 0 until playback
	 * starts and again after initMediaState.
	 */
	private int totalDuration = 0;
	/**
	 * Cleared in onDestroy so a timeRunnable that still fires does nothing and stops reposting.
	 */
	private boolean isRunning = true;
	/**
	 * True until the first page change, which records the whole elapsed time for a page instead of
	 * a delta.
	 */
	private boolean mBCreateFirst = false;
	private ColorTextView mSwitchValue;
	/**
	 * Raw audio URL of the current page, kept so a quality change can resolve it again.
	 */
	private String orginPath;
	private PopupWindow mAudioPlayPopupWindow;
	/**
	 * Resolved path last sent to the player; setDataSource restarts playback only when this
	 * changes.
	 */
	private String currentMusicPath;
	/**
	 * Keeps onResume from restarting the counter while the rest dialog is open.
	 */
	private boolean isResDialogShow;

	/**
	 * Static and reset in initMember; when true, leaving shows the save dialog instead of closing.
	 */
	public static boolean mbIsChangeAnswer;
	/**
	 * Value of mCurrentTime at the last per-question save, so each save stores only the seconds
	 * since then.
	 */
	private int mLastTime;

	/**
	 * Order matters: views are bound before listeners are attached, initMember reads the extras
	 * that initPopupView (loading text) and initData (request URL) depend on, and mBCreateFirst is
	 * set only after initData has started the load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TouristManager.mExerciseNum++;
		this.setTag(2);
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_papers);
		findView();
		initView();
		viewPageListener();
		// Cleared here and set to this activity again in initMember.
		StaticMemberUtils.setDisplayPapersActivity(null);
		initMember();
		initPopupView();
		initData();
		mBCreateFirst = true;
		getbtn_right().setDrawRight(R.attr.new_share_gray);
		getbtn_right().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(DisplayPapersActivity.this, "V3_papers_Share_Click");
				onShareClick();
			}
		});
		
		if (!ExamApplication.getPaperDay()) {
			MobclickAgent.onEvent(this, "V3_currentTheme_day");
		} else {
			MobclickAgent.onEvent(this, "V3_currentTheme_night");
		}
		ExamApplication.goRefreshPredictScore = true;
	}

	/**
	 * Stops the timer loop both ways (flag and removed callbacks), asks the player service to stop
	 * when audio is enabled and clears the static back-reference; the save path clears the cache
	 * itself in CancelDialog.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRunning = false;
		ExamApplication.IsInMoKaoPaper = false;
		mHandler.removeCallbacks(timeRunnable);
		if (VersionConfig.getSelectfslevel()) {
			Intent intent = new Intent("com.solvito.WNKshiyeDW.tiku.action.PLAY_STOP_SERVICE");
			sendBroadcast(intent);
		}
		StaticMemberUtils.setDisplayPapersActivity(null);
		if (mIsBackClick) {
			Utils.ClearPapersCache();
		}
	}

	/**
	 * Pauses the counter. If the current question has no recorded time yet it gets 1, since
	 * saveQuestionTimer only runs on the next page change; the size check guards against the pager
	 * index pointing past the list.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mBtimeStop = true;
		MobclickAgent.onPause(this);
		if (mPapersHashMap != null) {
			if (mPaperXiaoTiInfoList != null && mPaperXiaoTiInfoList.size() > 0) {
				Log.v("saveQuestionTimer", "mPaperXiaoTiInfoList.size = " + mPaperXiaoTiInfoList.size() +
																				",CurrentItem = " + mViewPager.getCurrentItem());
				if (mPaperXiaoTiInfoList.size() > mViewPager.getCurrentItem()) {
					if (mPapersHashMap.get("questions_time" + mPaperXiaoTiInfoList.get(mViewPager.getCurrentItem()).getQuestionId()) == null) {
						mPapersHashMap.put("questions_time" + mPaperXiaoTiInfoList.get(mViewPager.getCurrentItem()).getQuestionId(), 1);
					}
				}
			}
		}
	}

	/**
	 * Restarts the counter unless the rest dialog is still open, since that dialog holds the pause
	 * until its button is pressed.
	 */
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		if (!isResDialogShow) {
			mBtimeStop = false;
		}
	}

	// 弹出框布局初始化
	private void initPopupView() {
		// Chooses the loading text by exam type, so mExamType and mIsExercise must already be set.
		// The hint dialog may be dismissed freely, while the quality tip dialog needs one of its
		// buttons.
		if (mExamType == 2
				|| mExamType == 16
				|| mExamType == 29
				|| mExamType == 35
				|| mExamType == 37) {
			mMyDialog.setTextTip(getString(R.string.tip_loading_papers));
		} else if (mExamType == 18 || mExamType == 22
				|| mExamType == 24
				|| mExamType == 25) {
			mMyDialog.setTextTip("顺序出题中");
		} else {
			if (mIsExercise) {
				mMyDialog.setTextTip("出题中");
			} else {
				mMyDialog.setTextTip(getString(R.string.tip_intelligenting));
			}
		}
		mHintDialog = new HintDialog(this, R.style.dialog);
		mHintDialog.setCancelable(true); // 是否按返回键取消
		mHintDialog.setCanceledOnTouchOutside(true); // 是否点击Dialog外部取消Dialog
		mTipDialog = new TipDialog(this);
		mTipDialog.setCancelable(false);
	}

	/**
	 * Reads the contest window and the saved audio quality, starts the player service when audio
	 * is enabled, builds mURL and hands it to FastIntelligentRunnable on a worker thread; results
	 * arrive in mHandler.
	 */
	@SuppressWarnings("deprecation")
	private void initData() {
		long BeginDate = 0;
		long EndDate = 0;
		// With no contest info for the subject both dates stay 0; they are epoch seconds, compared
		// with currentTimeMillis()/1000 in the timer.
		if (PreUserManger.getPreUserManger().getMoKaoInfo(ExamApplication.getSubjectID() + "") != null) {
			BeginDate = PreUserManger.getPreUserManger().getMoKaoInfo(ExamApplication.getSubjectID() + "").BeginDate;
			EndDate = PreUserManger.getPreUserManger().getMoKaoInfo(ExamApplication.getSubjectID() + "").EndDate;
		}
		this.EndDate = EndDate;
		this.BeginDate = BeginDate;

		// Quality is stored per user id; default 2 shows the third label.
		int switchValue = MySharedPreferences.getMySharedPreferences(this).getIntValue(
				"AudioDownload" + ExamApplication.getAccountInfo().userId,
				2);
		switch (switchValue) {
		case 0:
			mSwitchValue.setText("超清");
			break;
		case 1:
			mSwitchValue.setText("高清");
			break;
		case 2:
			mSwitchValue.setText("流畅");
			break;
		default:
			break;
		}

		// Receiver and filter are only created under this flag, so onStart and onStop check the
		// same flag before registering.
		if (VersionConfig.getSelectfslevel()) {
			Intent service = new Intent(this, MusicPlayService.class);
			startService(service);
			receiver = new InnerReceiver();
			filter = new IntentFilter();
			filter.addAction("com.solvito.WNKshiyeDW.tiku.action.CURRENT_MUSIC_CHANGED");
			filter.addAction("com.solvito.WNKshiyeDW.tiku.action.PLAY_UPDATE_PROGRESS");
			filter.addAction("com.solvito.WNKshiyeDW.tiku.action.PLAY_STATE");
		}

		String Md5 = Utils.buildSecureCode("GetArticleList");
		// Exercise mode always uses the type 2 (archived paper) request, whatever mExamType is.
		if (mIsExercise) {
			mURL = getDisplayPapersURL(2, Md5);
		} else {
			mURL = getDisplayPapersURL(mExamType, Md5);
		}
		mBtnPlay.setBackgroundResource(R.attr.new_mediacontroller_play);
		mSeekBar.setOnSeekBarChangeListener(this);
		// Returning false leaves touches to the seek bar's own handling.
		mSeekBar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		mBtnPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play();
			}
		});
		// Opens the quality picker. The first time ever it also shows the tip dialog, pausing
		// audio that is playing (formPause1 records that) and clearing canPlay1 so audio that
		// starts while the tip is open is paused too.
		mSwitchValue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSwitchValue.setDrawRight(R.attr.new_audio_up);
				showPopupWindow(v);
				if (MySharedPreferences.getMySharedPreferences(DisplayPapersActivity.this)
						.getbooleanValue("isTipFirst", true)) {
					mTipDialog.show();
					// 如果正在播放就暂停
					if (isPlaying == 1) {
						play();
						formPause1 = true;
					}
					canPlay1 = false;
					MySharedPreferences.getMySharedPreferences(DisplayPapersActivity.this)
							.setbooleanValue("isTipFirst", false);
				}
			}
		});
		// 加载进度条
		mMyDialog.show();
		Utils.executeTask(new FastIntelligentRunnable(mURL));
	}

	/**
	 * Maps an exam type to a request URL by filling a string resource template with ids, and logs
	 * an analytics event per type. Some types append the Md5 security code and others do not; an
	 * unlisted key returns an empty string. Type 37 also marks the application as inside a contest
	 * paper, which onDestroy clears.
	 */
	private String getDisplayPapersURL(int key, String Md5) {
		String url = "";
		switch (key) {
		case 0: // 免费智能组卷
			url = String.format(getString(R.string.url_FastIntelligentPaper_papers),
					mSubjectID, mUserID) + Md5;
			break;
		case 1: // 收费智能组卷
			url = String.format(getString(R.string.url_IntelligentPaper_papers),
					mSubjectID, mUserID) + Md5;
			break;
		case 2: // 归档试题列表
			MobclickAgent.onEvent(this, "V2_5_paper");
			url = String.format(getString(R.string.url_past_papers),
					mSubjectID, mUserID, mPaperID) + Md5;
			break;
		case 3:
			MobclickAgent.onEvent(this, "V2_5_ZhiNengModel");
			MobclickAgent.onEvent(this, "V2_5_ZXZhiNengModel");
			url = String.format(getString(R.string.url_SpecialExercisePaper_papers),
					mSubjectID, mUserID, mExamSiteId) + Md5;
			break;
		case 14: // 错题本试题列表
			MobclickAgent.onEvent(this, "V2_5_ErroRedo");
			url = String.format(getString(R.string.url_erro_redo_papers),
					mSubjectID, mUserID, mExamSiteId) + Md5;
			break;
		case 16:
			MobclickAgent.onEvent(this, "V2_5_ExamSprint");
			url = String.format(getString(R.string.url_exam_sprint_papers), mPaperID, mUserID, mExamSiteId);
			break;
		case 17: // 同步学习
			url =  String.format(getString(R.string.url_synbook_capacity), mExamSiteId, mUserID, mSubjectID);
			MobclickAgent.onEvent(this, "V2_5_ZhiNengModel");
			MobclickAgent.onEvent(this, "V2_5_JCZhiNengModel");
			break;
		case 18:// 补缺补漏刷题
			MobclickAgent.onEvent(this, "V2_5_RushModel");
			MobclickAgent.onEvent(this, "V2_5_JCRushModel");
			url =  String.format(getString(R.string.url_synbook_brush_question), mUserID, mExamSiteId, mIsReset, mSubjectID);
			break;
		case 19:
			url =  String.format(getString(R.string.url_synbook_erro_redo_papers), mExamSiteId, mSubjectID, mUserID);
			MobclickAgent.onEvent(this, "V2_5_RushModel");
			break;
		case 22:
			MobclickAgent.onEvent(this, "V2_5_RushModel");
			MobclickAgent.onEvent(this,"V2_5_ZXRushModel");
			url =  String.format(getString(R.string.url_FastIntelligentPaper_brush_question_papers), mUserID, mExamSiteId, mIsReset, mSubjectID);
			break;
		case 24:
			MobclickAgent.onEvent(this, "V2_6_0_GPSyncModel");
			MobclickAgent.onEvent(this, "V2_5_HighFrequencyErro");
			url =  String.format(getString(R.string.url_hight_frequency_erro_papers), mUserID, mExamSiteId, mIsReset, mSubjectID);
			break;
		case 25:
			MobclickAgent.onEvent(this, "V2_6_0_GPSyncModel");
			MobclickAgent.onEvent(this, "V2_5_HighFrequencyTest");
			url =  String.format(getString(R.string.url_hight_frequency_real_papers), mUserID, mExamSiteId, mIsReset, mSubjectID);
			break;
		case 29:
			MobclickAgent.onEvent(this, "do_SimulatedTest");
			url =  String.format(getString(R.string.url_exam_sprint_papers), mPaperID, mUserID, mExamSiteId);
			break;
		case 33:// 模拟大赛错题重做
			MobclickAgent.onEvent(this, "SimulatedTest_ErroRedo");
			url =  String.format(getString(R.string.url_simulation_erroRedo), mExamSiteId, mSubjectID, mUserID);
			break;
		case 34:// 模拟大赛考点能力
			MobclickAgent.onEvent(this, "SimulatedTest_capacity");
			url =  String.format(getString(R.string.url_simulation_capacity),
					mExamSiteId, mSubjectID, mUserID);
			break;
		case 35:
			MobclickAgent.onEvent(this, "V2_5_BigData");
			url =  String.format(getString(R.string.url_exam_sprint_papers), mPaperID, mUserID, mExamSiteId);
			break;
		case 37: // 模考大赛试题
			MobclickAgent.onEvent(this, "paper_MoKaoGame");
			url =  String.format(getString(R.string.url_past_MoKaoGame), mSubjectID, mUserID, mPaperID) + Md5;
			ExamApplication.IsInMoKaoPaper = true;
			break;
		default:
			break;
		}
		return url;
	}

	/**
	 * mBackground is taken from the loading image here because initMediaState may stop it before
	 * play() first assigns it.
	 */
	private void findView() {
		mMyDialog = new MyDialog(this, R.style.dialog, true);
		mTextAnswers = (TextView) findViewById(R.id.text_answers);
		mTextDisplaySetting = (TextView) findViewById(R.id.text_display_setting);
		mCheckedTextCollect = (ColorTextView) findViewById(R.id.checked_text_collect);
		mTextTime = (TextView) findViewById(R.id.text_time);
		mPaperAnswerNumber = (TextView) findViewById(R.id.paper_answer_number);
		mPaperAnswerNumber1 = (TextView) findViewById(R.id.paper_answer_number1);
		mPaperAnswerNumberLayout = (LinearLayout) findViewById(R.id.ll_answer_number);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewNetworkErro = (View) findViewById(R.id.include);
		mReLoading = (Button) findViewById(R.id.reLoading);
		mLinearTop = (LinearLayout) findViewById(R.id.ll_topviewpager);
		mTextTop = (TextView) findViewById(R.id.tv_toptext);
		mRlAudio = (RelativeLayout) findViewById(R.id.rl_audio);
		mTvTotal = (TextView) findViewById(R.id.mediacontroller_time_total);
		mBtnPlay = (ColorImageButton) findViewById(R.id.mediacontroller_play_pause);
		mIvLoading = (ImageView) findViewById(R.id.mediacontroller_play_loading);
		mBackground = (AnimationDrawable) mIvLoading.getBackground();
		mSeekBar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
		mSwitchValue = (ColorTextView) findViewById(R.id.switch_value);
	}

	/**
	 * Listeners are attached now, but four controls stay disabled; mHandler enables them on a
	 * successful load and disables them again on failure.
	 */
	private void initView() {
		mTextDisplaySetting.setOnClickListener(this);
		mCheckedTextCollect.setOnClickListener(this);
		mTextAnswers.setOnClickListener(this);
		mTextTime.setOnClickListener(this);
		mPaperAnswerNumberLayout.setOnClickListener(this);
		mReLoading.setOnClickListener(this);
		// 在试题资源未加载成功时 不让用户点击
		mTextDisplaySetting.setEnabled(false);
		mCheckedTextCollect.setEnabled(false);
		mTextAnswers.setEnabled(false);
		mTextTime.setEnabled(false);
	}

	/**
	 * Resets per-paper timing and answer-change state, registers this activity in
	 * StaticMemberUtils, loads font size and hint flags, then copies the launch extras into
	 * fields. A HighFrequencyType extra replaces ExamSiteId when present, and ExamFightID falls
	 * back to the application-wide value.
	 */
	private void initMember() {
		mbIsChangeAnswer = false;
		mLastTime = 0;
		mCurrentTime = 0;
		mCollectBg = R.attr.new_bar_uncollected;
		mQuestionCollectMap = new HashMap<String, Integer>();
		mPaperXiaoTiInfoList = new ArrayList<PaperXiaoTiInfo>();
		StaticMemberUtils.setDisplayPapersActivity(this);
		// 获取保存的字体大小dimens.xml
		mMySharedPreferences = MySharedPreferences.getMySharedPreferences(this);
		// Font size index, kept within 0..2 by addTypeface and reduceTypeface.
		ConfigExam.TypeMemberSize = mMySharedPreferences.getIntValue("FaceSizeMode", 0);
		// 如果登陆过就 不在显示任何提示图片
		mIsFirstSingleLogin = mMySharedPreferences.getbooleanValue("LoginSingleFirst", true);
		mIsFirstDoubleLogin = mMySharedPreferences.getbooleanValue("LoginDoubleFirst", true);
		mIsFirstMaterialLogin = mMySharedPreferences.getbooleanValue("LoginMaterialFirst", true);

		Bundle bundle = getIntent().getExtras();
		int SubjectID = bundle.getInt("SubjectID");
		int UserID = ExamApplication.getAccountInfo().userId;
		int PaperId = bundle.getInt("PaperId");
		int IsReset = bundle.getInt("IsReset");
		mExamType = bundle.getInt("ExamType");
		mstrParserMark = bundle.getString("ParseMark");
		mExamFightID = bundle.getInt("ExamFightID", ExamApplication.ExamFightID);
		mAreaId = bundle.getInt("AreaId");
		int ExamSiteId = bundle.getInt("ExamSiteId");
		String title = bundle.getString("DisplayTitle");
		setTitle(title);
		mIsExercise = bundle.getBoolean("IsExercise");
		mSubjectID = SubjectID;
		mUserID = UserID;
		mPaperID = PaperId;
		mIsReset = IsReset;
		if (bundle.containsKey("HighFrequencyType")){
			mExamSiteId = bundle.getInt("HighFrequencyType");
		} else {
			mExamSiteId = ExamSiteId;
		}
	}

	/**
	 * Builds a fresh settings popup on every showPopUp call, using the night layout when
	 * getPaperDay() is true. Its buttons switch day and night (getPaperDay() true is night) and
	 * send font-size taps to onClick.
	 */
	private void initPopupWindow() {
		// 加载弹出框布局
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		if (ExamApplication.getPaperDay()) {
			view = layoutInflater.inflate(R.layout.view_mode_setting_popup_night, null);
		} else {
			view = layoutInflater.inflate(R.layout.view_mode_setting_popup, null);
		}
		// 创建弹出框
		mPopupSetting = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupSetting.setFocusable(true);
		mPopupSetting.setOutsideTouchable(true);
		// A background drawable, here fully transparent, is set so touches outside dismiss the
		// popup.
		ColorDrawable dw = new ColorDrawable(0);
		mPopupSetting.setBackgroundDrawable(dw);
		mPopupSetting.update();

		final TextView tvNight = (TextView) view.findViewById(R.id.tv_night);
		final TextView tvday = (TextView) view.findViewById(R.id.tv_day);
		final LinearLayout containView = (LinearLayout) view.findViewById(R.id.ll_contain);
		TextView tvAddTypeface = (TextView) view.findViewById(R.id.tv_add_typeface);
		TextView tvReduceTypeface = (TextView) view.findViewById(R.id.tv_reduce_typeface);
		int currentTheme = ExamApplication.currentTheme;
		setThemeDrawable(tvday, tvNight,ExamApplication.getPaperDay());
		tvNight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(DisplayPapersActivity.this, "ModeSwitch");
				mPopupSetting.dismiss();
				// Switches only when not already night; the current page is redrawn either way.
				if (!ExamApplication.getPaperDay()) {
					ExamApplication.setPaperDay(true);
					setThemeDrawable(tvday, tvNight,ExamApplication.getPaperDay());
					changeThemePapers();
				}
				mDisplayPaperAdapter.refreshDisplayPapersView(mViewPager.getCurrentItem());
			}
		});
		tvday.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(DisplayPapersActivity.this, "ModeSwitch");
				mPopupSetting.dismiss();
				if (ExamApplication.getPaperDay()) {
					ExamApplication.setPaperDay(false);
					setThemeDrawable(tvday, tvNight,ExamApplication.getPaperDay());
					changeThemePapers();
				}
				mDisplayPaperAdapter.refreshDisplayPapersView(mViewPager.getCurrentItem());
			}
		});
		tvAddTypeface.setOnClickListener(this);
		tvReduceTypeface.setOnClickListener(this);
	}

	/**
	 * Highlights the sun icon when currentTheme is false (day); when true it uses night-styled
	 * icons with the moon highlighted.
	 */
	private void setThemeDrawable(TextView tvday, TextView tvNight,boolean currentTheme) {
		if (!currentTheme) {
			tvday.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sun_pre), null, null);
			tvNight.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.night_nor), null, null);
		} else {
			tvday.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sun_night_nor), null, null);
			tvNight.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.night_night_pre), null, null);
		}
	}

	public void showPopUp(View parentView) {
		initPopupWindow();
		// Places the popup 60 dp above the bottom edge.
		mPopupSetting.showAtLocation(parentView, Gravity.BOTTOM, 0, Utils.dip2px(this, 60));
	}

	// 监听ViewPage的切换
	private void viewPageListener() {
		// On each page change the toolbar, first-time hint, audio source and answer card are
		// updated, then time is saved for the page at pagePosition - 1; selecting page 4 saves
		// page 3, and page 0 saves nothing. The first change after creation stores total elapsed
		// time, later ones store deltas.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int pagePosition) {
				refreshUI(pagePosition);
				showFirstTip(pagePosition);
				setDataSource(mPaperXiaoTiInfoList.get(pagePosition).getAudioUrl());
				mDisplayPaperAdapter.refreshAnserCartView(pagePosition);
				if (mBCreateFirst) {
					mBCreateFirst = false;
					if (pagePosition >= 1) {
						saveQuestionTimerFirst(pagePosition - 1);
					}
				} else {
					if (pagePosition >= 1) {
						saveQuestionTimer(pagePosition - 1);
					}
				}
			}

			// 页面滚动时调用
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Shows at most one hint per call, checked in order: question type 20, material question
	 * (nonzero context id), type 35, then audio question. Each preference flag is cleared once its
	 * hint shows, so it appears only once while that preference lasts.
	 */
	protected void showFirstTip(int pagePosition) {
		PaperXiaoTiInfo paperXiaoTiInfo = mPaperXiaoTiInfoList.get(pagePosition);
		if (paperXiaoTiInfo.getQuestionTypeId() == 20 && mMySharedPreferences.getbooleanValue("LoginDoubleFirst", true)) {
			mHintDialog.setImageView(R.drawable.dou_topic_switch);
			mHintDialog.show();
			mMySharedPreferences.setbooleanValue("LoginDoubleFirst", false);
		} else if (paperXiaoTiInfo.getContextQuestionId() != 0 && mMySharedPreferences.getbooleanValue("LoginMaterialFirst", true)) {
			// 如果是材料题
			mHintDialog.setImageView(R.drawable.tip_material);
			mHintDialog.show();
			mMySharedPreferences.setbooleanValue("LoginMaterialFirst", false);
		} else if (paperXiaoTiInfo.getQuestionTypeId() == 35 && mMySharedPreferences.getbooleanValue("LoginBuDingXiangFirst", true)) {
			// 如果是不定项题
			mHintDialog.setImageView(R.drawable.budingxiang_first_tip);
			mHintDialog.show();
			mMySharedPreferences.setbooleanValue("LoginBuDingXiangFirst", false);
		} else if(paperXiaoTiInfo.getIsAudio() == 1 && mMySharedPreferences.getbooleanValue("LoginAudioPaperFirst", true)) {
			// 第一次进入语音试卷
			mHintDialog.setImageView(R.drawable.audio_paper_dip);
			mHintDialog.show();
			mMySharedPreferences.setbooleanValue("LoginAudioPaperFirst", false);
		}
	}

	// 每次试题切换的时候保存做题时间
	protected void saveQuestionTimer(int pagePosition) {
		// Stores the seconds since the last save under "questions_time"+questionId, but only if
		// that question has no entry yet; mLastTime moves forward either way. Example:
		// mCurrentTime 95 and mLastTime 60 store 35, and a later revisit keeps 35.
		Log.v("saveQuestionTimer", "position = " + pagePosition);
		PaperXiaoTiInfo paperXiaoTiInfo = mPaperXiaoTiInfoList.get(pagePosition);
		int dxTime = mCurrentTime - mLastTime;
		mLastTime = mCurrentTime;
		if (mPapersHashMap.get("questions_time" + paperXiaoTiInfo.getQuestionId()) == null) {
			mPapersHashMap.put("questions_time" + paperXiaoTiInfo.getQuestionId(), dxTime);
		}
	}
	
	protected void saveQuestionTimerFirst(int pagePosition) {
		// Stores the whole elapsed time and overwrites any entry, because before the first page
		// change there is no earlier save to subtract.
		PaperXiaoTiInfo paperXiaoTiInfo = mPaperXiaoTiInfoList.get(pagePosition);
		int dxTime = mCurrentTime;
		mLastTime = mCurrentTime;
		mPapersHashMap.put("questions_time" + paperXiaoTiInfo.getQuestionId(), dxTime);
	}

	@Override
	public void onClick(View v) {
		// Handles taps from the toolbar, the settings popup's font buttons and the reload button.
		switch (v.getId()) {
		case R.id.ll_answer_number:
			MobclickAgent.onEvent(this, "TestCardTop");
			onClickAnswer();
			break;
		case R.id.checked_text_collect:
			// Contest (37) and types 16, 24 and 25 refuse favouriting with a toast, as do
			// questions whose paper type is 40; intro and answer-card pages are skipped silently.
			if (mExamType == 37){
				MyToast.show(this, "模考大赛试题暂不支持收藏~", 1);
				break;
			}
			if (mExamType == 16){
				MyToast.show(this, "阅后即焚试题暂不支持收藏~", 1);
				break;
			}
			if (mExamType == 24){
				MyToast.show(this, "高频错题试题暂不支持收藏~", 1);
				break;
			}
			
			if (mExamType == 25){
				MyToast.show(this, "高频考点试题暂不支持收藏~", 1);
				break;
			}

			if (mPaperXiaoTiInfoList == null || mPaperXiaoTiInfoList.size() == 0){
				break;
			}

			if (mPaperXiaoTiInfoList.get(mViewPager.getCurrentItem()).getExamPaperType() == 40){
				MyToast.show(this, "大数据班专用试题暂不支持收藏~", 1);
				break;
			}

			MobclickAgent.onEvent(this, "V3_TestCollect");

			int curentPostion = mViewPager.getCurrentItem();
			PaperXiaoTiInfo paperXiaoTiInfo = mPaperXiaoTiInfoList.get(curentPostion);
			if (paperXiaoTiInfo.isIsDeDescription() || paperXiaoTiInfo.isIsAnswerCart()){
				break;
			}

			// Toggles locally first: absent or 0 becomes 1, and 1 becomes 0. The icon changes at
			// once; the request then runs in the background and its handler only shows a toast.
			String RealQuestionId = paperXiaoTiInfo.getRealQuestionId();
			Integer IsFavor = mQuestionCollectMap.get(RealQuestionId);
			if (IsFavor == null || IsFavor == 0) {
				IsFavor = 1;
			} else {
				IsFavor = 0;
			}
			mQuestionCollectMap.put(RealQuestionId, IsFavor);
			resetCollect(curentPostion);

			Utils.executeTask(new SingleQuestionCollectRunnable(mSubjectID, mUserID, paperXiaoTiInfo.getRealQuestionId(), IsFavor));
			break;
		case R.id.text_answers:
			if (mPaperXiaoTiInfoList != null && mPaperXiaoTiInfoList.size() != 0) {
				onClickAnswer();
			}
			break;
		case R.id.text_display_setting:
			MobclickAgent.onEvent(this, "TestScan");
			if (mPaperXiaoTiInfoList != null && mPaperXiaoTiInfoList.size() != 0) {
				showPopUp(v);
			}
			break;
		case R.id.text_time:
			MobclickAgent.onEvent(this, "TestTimer");
			if (mPaperXiaoTiInfoList != null && mPaperXiaoTiInfoList.size() != 0) {
				RestDialog();
			}
			break;
		case R.id.checked_share:
			onShareClick();
			break;
		case R.id.tv_add_typeface:
			MobclickAgent.onEvent(this, "TestFont");
			addTypeface();
			break;
		case R.id.tv_reduce_typeface:
			MobclickAgent.onEvent(this, "TestFont");
			reduceTypeface();
			break;
		case R.id.reLoading:
			onReLoading();
			break;
		default:
			break;
		}
	}

	private void onShareClick() {
		// Sharing needs a connection and a loaded list; it shares the current page's question.
		if (!Utils.isNetConnected(this)) {
			Toast.makeText(this, "请检查你的网络连接~", 1000).show();
		} else if (mPaperXiaoTiInfoList != null && mPaperXiaoTiInfoList.size() > 0) {
			ShareDialog shareDialog = new ShareDialog(this, R.style.dialog);
			shareDialog.initDialog(mPaperXiaoTiInfoList.get(mViewPager.getCurrentItem()));
			shareDialog.show();
		}
	}
	private void onReLoading() {
		// Retries the same mURL after a failure, hiding the error view that mHandler showed.
		mMyDialog.show();
		mViewNetworkErro.setVisibility(View.GONE);
		Utils.executeTask(new FastIntelligentRunnable(mURL));
	}
	
	/**
	 * 增加字号 dimens.xml
	 */
	private void addTypeface() {
		// Example: at 2 the increment gives 3, which is set back to 2 with a toast; the value is
		// saved and the current page redrawn.
		ConfigExam.TypeMemberSize++;
		if (ConfigExam.TypeMemberSize >= 3) {
			ConfigExam.TypeMemberSize = 2;
			MyToast.show(getApplicationContext(), "已是最大字号", Toast.LENGTH_SHORT);
		}
		mMySharedPreferences.setIntValue("FaceSizeMode", ConfigExam.TypeMemberSize);
		mDisplayPaperAdapter.refreshDisplayPapersView(mViewPager.getCurrentItem());
	}

	/**
	 * 减小字号 dimens.xml
	 */
	private void reduceTypeface() {
		// Example: at 0 the decrement gives -1, which is set back to 0 with a toast.
		ConfigExam.TypeMemberSize--;
		if (ConfigExam.TypeMemberSize < 0) {
			ConfigExam.TypeMemberSize = 0;
			MyToast.show(getApplicationContext(), "已是最小字号", Toast.LENGTH_SHORT);
		}
		mMySharedPreferences.setIntValue("FaceSizeMode", ConfigExam.TypeMemberSize);
		mDisplayPaperAdapter.refreshDisplayPapersView(mViewPager.getCurrentItem());
	}

	private void onClickAnswer() {
		// Opens the answer card with request code 546, which onActivityResult watches; the title
		// comes from the launch extras and the source name from mPaperInfo, set by the loader.
		Bundle bundle = new Bundle();
		bundle.putInt("ExamType", mExamType);
		bundle.putString("SourcePName", mPaperInfo.getPaperName());
		bundle.putBoolean("ClassType", false);
		bundle.putString("displayTitle", getIntent().getExtras().getString("DisplayTitle"));
		Intent intent = new Intent(DisplayPapersActivity.this, AnswerCartActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 546);
		overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	@Override
	public void onBackPressed() {
		// Contest papers ask to submit and leave; submitting goes through the adapter, or just
		// closes if no adapter was built. Other papers show the save dialog when answers changed,
		// otherwise close and set mIsBackClick so onDestroy clears the cache.
		MobclickAgent.onEvent(this, "BackEvent");
		if (mExamType == 37) {
			new DialogUtils(DisplayPapersActivity.this, 2, "确定要交卷离开考场吗？",
					new String[] { "交卷离场", "继续做题" }, false, new OnDialogListener() {
						@Override
						public void onLeftButton() {
							super.onLeftButton();
							if (mDisplayPaperAdapter != null) {
								mDisplayPaperAdapter.onSubmitPaper(mViewPager.getCurrentItem());
							} else {
								finish();
							}
						}
						@Override
						public void onRightButton() {
							super.onRightButton();
						}
					});
		} else {
			if (mbIsChangeAnswer) {
				CancelDialog();
			} else {
				finish();
				overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
				mIsBackClick = true;
			}
		}
	}

	@Override
	public void onBackTopPressed() {
		// Same flow as onBackPressed, for the toolbar back button.
		MobclickAgent.onEvent(this, "BackTop");
		if (mExamType == 37) {
			new DialogUtils(DisplayPapersActivity.this, 2, "确定要交卷离开考场吗？",
					new String[] { "交卷离场", "继续做题" }, false, new OnDialogListener() {
						@Override
						public void onLeftButton() {
							super.onLeftButton();
							if (mDisplayPaperAdapter != null) {
								mDisplayPaperAdapter.onSubmitPaper(mViewPager.getCurrentItem());
							} else {
								finish();
							}
						}
						@Override
						public void onRightButton() {
							super.onRightButton();
						}
					});
		} else {
			if (mbIsChangeAnswer) {
				CancelDialog();
			} else {
				finish();
				overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
				mIsBackClick = true;
			}
		}
	}

	protected void refreshLoadSuesessUI() {
		// 获取数据之后，初始化界面
		Integer lastQuestionNumber = (Integer) mPapersHashMap.get("LastQuestionNumber");
		// Without a saved position the paper opens at page 0; a saved index at or past the page
		// count is ignored.
		if (lastQuestionNumber == null) {
			lastQuestionNumber = 0;
		}

		if (mPaperXiaoTiInfoList.size() > lastQuestionNumber) {
			onPagePosition(lastQuestionNumber);
			PaperXiaoTiInfo paperXiaoTiInfo = mPaperXiaoTiInfoList.get(lastQuestionNumber);
			if (mIsFirstSingleLogin && DisplayPapersActivity.this != null && !isFinishing()) {
				mHintDialog.show();
				// 第一次进入单选题引导之后就把状态改变
				mMySharedPreferences.setbooleanValue("LoginSingleFirst", false);

				// 防止做题状态与第一次进入不同界面显示重复
				if (paperXiaoTiInfo.getQuestionTypeId() == 20) {
					mMySharedPreferences.setbooleanValue("LoginDoubleFirst", false);
				}
			}
		}
	}

	/**
	 * Updates the collect icon, top bar and question counter for a page. ExamType is read from
	 * mPapersHashMap, which mHandler fills before any page shows; types 16, 2, 1, 29 and 37 show
	 * the section's short title, others the question type name. Example: order number 7 of 50
	 * shows "7" and "/50".
	 */
	private void refreshUI(int pagePosition) {
		resetCollect(pagePosition);
		resetDisplaySetting(pagePosition);
		int totalQuestionNumber = mPaperInfo.getQuestionsCount();
		PaperXiaoTiInfo paperXiaoTiInfo = mPaperXiaoTiInfoList.get(pagePosition);
		if (mPaperXiaoTiInfoList.get(pagePosition).isIsAnswerCart()) {
			mLinearTop.setVisibility(View.GONE);
		} else {
			mLinearTop.setVisibility(View.VISIBLE);
		}
		int ExamType = (Integer) mPapersHashMap.get("ExamType");
		if (ExamType == 16 || ExamType == 2  || ExamType == 1  || 
				ExamType == 29 || ExamType == 37){
			mTextTop.setText(mPaperXiaoTiInfoList.get(pagePosition).getShortTitle());
		} else {
			mTextTop.setText(Utils.getStrQuestionTyple(mPaperXiaoTiInfoList.get(pagePosition).getQuestionTypeId()));
		}
		// Intro and answer-card pages hide both the counter and the share button.
		if (!paperXiaoTiInfo.isIsDeDescription() && !paperXiaoTiInfo.isIsAnswerCart()) {
			getbtn_right().setVisibility(View.VISIBLE);
			mPaperAnswerNumberLayout.setVisibility(View.VISIBLE);
			String s = "<font color='#007dff'>" + paperXiaoTiInfo.getOrderNumber() + "</font>  /" + totalQuestionNumber;
			mPaperAnswerNumber.setText(paperXiaoTiInfo.getOrderNumber() + "");
			mPaperAnswerNumber1.setText("/" + totalQuestionNumber);
		} else {
			mPaperAnswerNumberLayout.setVisibility(View.GONE);
			getbtn_right().setVisibility(View.GONE);
		}
	}

	/**
	 * 重置显示模式UI
	 * 
	 * @param pagePosition
	 *            ，当前的item的位置
	 */
	private void resetDisplaySetting(int pagePosition) {
		// pagePosition is not used; this only redraws the collect icon.
		resetModeUI();
	}

	/** 收藏按钮的图标 */
	private int mCollectBg;

	/**
	 * Picks the collect icon for a page: favourited when the map holds 1 for its real question id,
	 * plain otherwise and for intro or answer-card pages. Out-of-range positions leave the icon
	 * alone; an exception is logged and the icon is still redrawn with the previous value.
	 */
	private void resetCollect(int lastQuestionNumber) {
		try {
			if (lastQuestionNumber>=mPaperXiaoTiInfoList.size()) {
				return;
			}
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
		} catch (Exception e) {
			e.printStackTrace();
		}
		resetModeUI();
	}

	/**
	 * 重置答题状态栏UI
	 */
	private void resetModeUI() {
		// 设置收藏label 的背景图片
		mCheckedTextCollect.setDrawTop(mCollectBg);
	}

	/**
	 * 滑动ViewPage 切换到相应的试题
	 */
	@Override
	public void onPagePosition(int pagePosition) {
		// 如果 pagePosition = -1 跳到下一题
		if (pagePosition == -1) {
			// From page 3, -1 becomes 4. Positions at or past the end are ignored, so "next" on
			// the last page does nothing. setCurrentItem also fires onPageSelected when the page
			// really changes; the direct calls below also cover the case where the page is already
			// current.
			pagePosition = mViewPager.getCurrentItem() + 1;
		}
		if (pagePosition < mPaperXiaoTiInfoList.size()) {
			mViewPager.setCurrentItem(pagePosition);
			refreshUI(pagePosition);
			showFirstTip(pagePosition);
			setDataSource(mPaperXiaoTiInfoList.get(pagePosition).getAudioUrl());
		}
	}

	// 退出弹出框
	public void CancelDialog() {
		// The right (confirm) button saves through saveAnswers and clears the papers cache; the
		// left button only closes the dialog.
		new DialogUtils(DisplayPapersActivity.this, 2, "确定要退出，并保存本次练习？", new String[] { "取消", "确认" }, false,
				new OnDialogListener() {
					@Override
					public void onLeftButton() {
						super.onLeftButton();
					}

					@Override
					public void onRightButton() {
						super.onRightButton();
						MobclickAgent.onEvent(DisplayPapersActivity.this, "SaveAnswers");
						saveAnswers();
						Utils.ClearPapersCache();
					}
				});
	}

	/**
	 * Contest window in epoch seconds, set in initData; both 0 when the subject has no contest
	 * info.
	 */
	private long BeginDate, EndDate;

	// 休息弹出框
	@SuppressWarnings("deprecation")
	public void RestDialog() {
		// Contest papers only show the total length and the time since BeginDate, without pausing,
		// because the contest clock is wall time. Other papers pause the counter until the button
		// is pressed.
		if (mExamType == 37) {
			String strTime = "考试时长" + Utils.timeUtil(EndDate - BeginDate + "") + "，已进行" + Utils.timeUtil(System.currentTimeMillis() / 1000 - BeginDate + "")
					+ "\n" + "考试结束系统将自动交卷";
			new DialogUtils(DisplayPapersActivity.this, 1, strTime,
					new String[] { "继续做题" }, false, new OnDialogListener() {
						@Override
						public void onLeftButton() {
							super.onLeftButton();
						}
					});
		} else {
			isResDialogShow = true;
			mBtimeStop = true;
			new DialogUtils(DisplayPapersActivity.this, 1, "已用时 " + Utils.timeUtil(mCurrentTime + "") + ",休息一下",
					new String[] { "继续做题" }, false, new OnDialogListener() {
						@Override
						public void onLeftButton() {
							super.onLeftButton();
							mBtimeStop = false;
							isResDialogShow = false;
						}
					});
		}
	}

	/**
	 * 界面返回点击时保存答案的方法
	 */
	public void saveAnswers() {
		// Reads the list and map from StaticMemberUtils, where mHandler published them, builds the
		// submit JSON and sends it with IsSavePaper 0 on a worker thread. The map must hold
		// paperInfo, SubjectID and UserExamPaperId. The dialog cannot be cancelled;
		// submitHandlerPapers closes it along with the screen.
		List<PaperXiaoTiInfo> paperXiaoTiInfoList = StaticMemberUtils.getPaperXiaoTiInfoList();
		HashMap<String, Object> papersHashMap = (HashMap<String, Object>) StaticMemberUtils.getPaperMap();

		String strJson = Utils.getSubmitPapersJeson(paperXiaoTiInfoList, papersHashMap);
		PaperInfo paperInfo = (PaperInfo) papersHashMap.get("paperInfo");
		String strSubjectID = papersHashMap.get("SubjectID").toString();
		String UserExamPaperId = papersHashMap.get("UserExamPaperId").toString();
		int userID = ExamApplication.getAccountInfo().userId;
		int paperID = paperInfo.getPaperId();
		int IsSavePaper = 0;

		// 修改进度条消息
		mMyDialog.setTextTip(getString(R.string.papers_save_answers));
		// 只能由交卷保存答案来取消这个
		mMyDialog.setCancelable(false);
		mMyDialog.show();
		Utils.executeTask(new SubmitPapersRunnable(strJson, strSubjectID, UserExamPaperId, userID, paperID, IsSavePaper));
		
	}

	class SubmitPapersRunnable implements Runnable {
		/**
		 * Posts the answer JSON off the main thread and reports only through submitHandlerPapers;
		 * a false parse result and any exception both count as failure.
		 */
		String strJeson, strSubjectID, UserExamPaperId;
		int userID, paperID, IsSavePaper;

		public SubmitPapersRunnable(String strJeson, String strSubjectID, String userExamPaperId, int userID, int paperID, int isSavePaper) {
			this.strJeson = strJeson;
			this.strSubjectID = strSubjectID;
			UserExamPaperId = userExamPaperId;
			this.userID = userID;
			this.paperID = paperID;
			IsSavePaper = isSavePaper;
		}

		@Override
		public void run() {
			String Md5 = Utils.buildSecureCode("GetArticleList");
			String url = buildSubmitPapersURL(Md5);
			try {
				String jsonForScore = HttpUtil.postGetString(url, strJeson, "UTF-8");
				boolean isSaveSuccess = SubmitPapersParser.parse(jsonForScore);
				if (!isSaveSuccess) {
					submitHandlerPapers.sendEmptyMessage(Submit_Erro);
				} else {
					submitHandlerPapers.sendEmptyMessage(Submit_Sucess);
				}
			} catch (Exception e) {
				submitHandlerPapers.sendEmptyMessage(Submit_Erro);
				e.printStackTrace();
			}
		}

		private String buildSubmitPapersURL(String Md5) {
			// Template filled with subject, user, paper, UserExamPaperId and IsSavePaper, then the
			// Md5 code is appended.
			String url = String.format(getString(R.string.url_submit_papers), strSubjectID, userID, paperID,
					UserExamPaperId, IsSavePaper)
					+ Md5;
			return url;
		}
	}

	// 状态码
	private final int Submit_Sucess = 0x88, Submit_Erro = 0x99;
	// 提交试题数据
	Handler submitHandlerPapers = new Handler() {
		// Runs on the main thread. Success refreshes the stored copy of a type 2 paper, resets
		// SimulationPaperState and PastExamState to 0, returns RESULT_OK and closes; failure also
		// closes, with a toast.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Submit_Sucess:
				mMyDialog.cancel();
				MyToast.show(DisplayPapersActivity.this, getString(R.string.papers_save_answers_success), 1);
				if (mExamType == 2) {
					// 如果是归档试题 就更新一下
					Utils.executeTask(new UpdateDownloadPapers(mURL, mAreaId, mPaperID,
							DisplayPapersActivity.this));
				}
				SimulationPaperActivity.SimulationPaperState = 0;
				PastExamActivity.PastExamState = 0;
				setResult(Activity.RESULT_OK);
				finish();
				overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
				break;
			case Submit_Erro:
				mMyDialog.cancel();
				finish();
				overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
				MyToast.show(DisplayPapersActivity.this, getString(R.string.papers_save_answers_failed), 1);
				break;
			default:
				break;
			}
		}
	};

	// 获取数据的方法
	class FastIntelligentRunnable implements Runnable {
		/**
		 * Loads and flattens the paper on a worker thread. The stored copy for this paper and area
		 * is tried first; contest papers use the in-memory copy for mExamFightID instead, and only
		 * a null or empty result is downloaded. mPapersHashMap and mPaperInfo are assigned before
		 * the message is sent, so mHandler finds them set.
		 */
		String URL;

		public FastIntelligentRunnable(String URL) {
			this.URL = URL;
		}

		@Override
		public void run() {
			Utils.buildSecureCode("GetArticleList");
			try {
				HttpDownload downloader = new HttpDownload(URL);
				PaperInfoParser paperInfoParser = new PaperInfoParser();
				Message msg = new Message();
				// 先从本地缓存中获取试卷
				String jsonContent = ExamORM.getInstance(DisplayPapersActivity.this).queryPapersJson(mPaperID,mAreaId);
				// 如果是模考大赛试卷，从本地内存中获取模考大赛数据
				if (mExamType == 37) {
					Log.v("DownloadMoKaoPapers", "mExamFightID = " + mExamFightID);
					jsonContent = ExamApplication.getMokaoPapersCach(mExamFightID+"");
					Log.v("DownloadMoKaoPapers", "jsonContent = " + jsonContent);
				} 
				if (jsonContent == null || jsonContent.equals("")) {
					jsonContent = downloader.getContent();
				}
				// The parser keys sections by mPaperInfo.toString() and each section's questions
				// by that section's toString(); a missing paperInfo or section list is reported as
				// FAILED.
				mPapersHashMap = paperInfoParser.parser(jsonContent, mstrParserMark);
				mPaperInfo = (PaperInfo) mPapersHashMap.get("paperInfo");
				if (mPaperInfo == null) {
					msg.what = FAILED;
					mHandler.sendMessage(msg);
				} else {
					List<PaperDaTiInfo> paperDaTiInfoList = (List<PaperDaTiInfo>) mPapersHashMap.get(mPaperInfo.toString());
					if (paperDaTiInfoList == null) {
						msg.what = FAILED;
						mHandler.sendMessage(msg);
					} else {
						List<PaperXiaoTiInfo> paperXiaoTiInfoList = getXiaoTiInfoList(paperDaTiInfoList, mPapersHashMap);
						// 保存试卷
						if (mExamType == 2) {
							ExamORM.getInstance(DisplayPapersActivity.this).insertExamDownload(mAreaId, mPaperID, jsonContent);
						}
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

		// 把大题和小题放到集合里
		private List<PaperXiaoTiInfo> getXiaoTiInfoList(List<PaperDaTiInfo> paperDaTiInfoList, HashMap<String, Object> hashMap) {
			// Flattens sections into pages. Types 2, 1, 16, 29, 35 and 37 get an intro page before
			// each section; a non-empty result gets a final answer-card page. Example: sections of
			// 3 and 2 questions give 1+3+1+2+1 = 8 pages as type 2, or 3+2+1 = 6 as type 18.
			List<PaperXiaoTiInfo> paperXiaoTiInfoList = new ArrayList<PaperXiaoTiInfo>();
			int iEnd = paperDaTiInfoList.size();
			for (int i = 0; i < iEnd; i++) {
				PaperDaTiInfo paperDaTiInfo = paperDaTiInfoList.get(i);
				List<PaperXiaoTiInfo> xiaoTiInfoList = (List<PaperXiaoTiInfo>) hashMap.get(paperDaTiInfo.toString());
				if (mExamType == 2 || mExamType == 1
						|| mExamType == 16 || mExamType == 29
						|| mExamType == 35
						|| mExamType == 37) {
					// 大题题干 只在这些试卷类型中显示出来
					PaperXiaoTiInfo paperXiaoTiInfo = new PaperXiaoTiInfo();
					paperXiaoTiInfo.setIsDeDescription(true);
					paperXiaoTiInfo.setQuestionTitle(paperDaTiInfo.getQuestionTitle());
					paperXiaoTiInfo.setQuestionDescription(paperDaTiInfo.getQuestionDescription());
					paperXiaoTiInfo.setShortTitle(paperDaTiInfo.getShortTitle());
					paperXiaoTiInfoList.add(paperXiaoTiInfo);
				}
				// A section with no question list still keeps its intro page.
				if (xiaoTiInfoList != null) {
					paperXiaoTiInfoList.addAll(xiaoTiInfoList);
				}
			}
			// 如果载入试卷成功添加答题卡界面
			if (paperXiaoTiInfoList.size() > 0) {
				PaperXiaoTiInfo paperXiaoTiInfo = new PaperXiaoTiInfo();
				paperXiaoTiInfo.setIsAnswerCart(true);
				paperXiaoTiInfoList.add(paperXiaoTiInfo);
			}
			return paperXiaoTiInfoList;
		}
	}

	// 状态码
	private final int SUESESS = 0x111, FAILED = 0x222;
	/**
	 * Main-thread end of the load. Success stores the page list, adds ParseMark, ExamSiteId,
	 * PaperID, ExamType, SubjectID and IsExercise to the map, publishes list and map through
	 * StaticMemberUtils, binds the adapter, starts the timer and restores the last position.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUESESS:
				if (DisplayPapersActivity.this != null && !DisplayPapersActivity.this.isFinishing()) {
					mMyDialog.dismiss();
				}
				mPaperXiaoTiInfoList = (List<PaperXiaoTiInfo>) msg.obj;
				mPaperID = mPaperInfo.getPaperId();
				// 重要信息的填充
				mPapersHashMap.put("ParseMark", mstrParserMark);
				mPapersHashMap.put("ExamSiteId", mExamSiteId);
				mPapersHashMap.put("PaperID", mPaperID);
				mPapersHashMap.put("ExamType", mExamType);
				mPapersHashMap.put("SubjectID", mSubjectID);
				mPapersHashMap.put("IsExercise", mIsExercise);
				StaticMemberUtils.setPaperXiaoTiInfoList(mPaperXiaoTiInfoList);
				StaticMemberUtils.setPaperMap(mPapersHashMap);
				mDisplayPaperAdapter = new DisplayPaperAdapter(mPaperXiaoTiInfoList, mPapersHashMap,
						DisplayPapersActivity.this);
				mViewPager.setAdapter(mDisplayPaperAdapter);
				// Keeps up to five pages on each side of the current one alive.
				mViewPager.setOffscreenPageLimit(5);
				// Starts the timeRunnable loop, which reposts itself every second.
				mHandler.postAtTime(timeRunnable, 1000);
				refreshLoadSuesessUI();

				// Favourites are fetched only when the parser supplied UserExamPaperId.
				Integer UserExamPaperId = (Integer) mPapersHashMap.get("UserExamPaperId");
				if (UserExamPaperId != null) {
					Utils.executeTask(new AllQuestionCollectRunnalbe(mSubjectID, mUserID, mPaperInfo.getPaperId(),
							UserExamPaperId));
				}

				//当试题加载成功的时候，答案卡的功能在开启,否则保持禁用状态
				mTextDisplaySetting.setEnabled(true);
				mCheckedTextCollect.setEnabled(true);
				mTextAnswers.setEnabled(true);
				mTextTime.setEnabled(true);
				break;
			case FAILED:
				// Shows the error view with its reload button and keeps the toolbar controls
				// disabled; the toast tells a missing connection apart from a bad response.
				if (DisplayPapersActivity.this != null && !DisplayPapersActivity.this.isFinishing()) {
					mMyDialog.dismiss();
				}
				if (!Utils.isNetConnected(DisplayPapersActivity.this))
					MyToast.show(DisplayPapersActivity.this, R.string.no_net_work_message, 0);
				else {
					MyToast.show(DisplayPapersActivity.this, "试卷加载失败", 0);
				}
				mViewNetworkErro.setVisibility(View.VISIBLE);

				//当试题加载失败的时候，答案卡的功能禁用，否则保持可用的状态
				mTextDisplaySetting.setEnabled(false);
				mCheckedTextCollect.setEnabled(false);
				mTextAnswers.setEnabled(false);
				mTextTime.setEnabled(false);
				break;
			default:
				break;
			}
		}
	};

	// 计时器
	private Runnable timeRunnable = new Runnable() {
		// Ticks once a second while isRunning. An unsubmitted contest paper shows wall-clock
		// elapsed/total: BeginDate 1000, EndDate 4600 and now 2800 give 1800 of 3600 seconds.
		// Reaching EndDate submits through the adapter and returns without reposting, ending the
		// loop.
		@Override
		public void run() {
			if (isRunning) {
				if (!mBtimeStop) {
					mCurrentTime++;
				}
				if (mExamType == 37 && !ExamApplication.HadSubmitPager) {
					long diff2 = EndDate - System.currentTimeMillis() / 1000;
					Log.v("ExamFight", "diff2 : " + diff2);
					mTextTime.setText(Utils.timeUtil((int) (System.currentTimeMillis() / 1000 - BeginDate) + "")
							+ "/" + Utils.timeUtil((int) (EndDate - BeginDate) + ""));

					if (EndDate - System.currentTimeMillis() / 1000 <= 0) {
						// 交卷；
						Log.v("ExamFight", "交卷时间到，系统强制收卷~");
						Toast.makeText(DisplayPapersActivity.this, "交卷时间到~", Toast.LENGTH_LONG).show();
						mDisplayPaperAdapter.onSubmitPaper(mViewPager.getCurrentItem());
						return;
					}
				} else {
					mTextTime.setText(Utils.timeUtil(mCurrentTime + ""));
				}
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	// 加载收藏试题试题库
	class AllQuestionCollectRunnalbe implements Runnable {
		/**
		 * Fetches this paper's favourites in the background, swaps them into mQuestionCollectMap,
		 * then redraws the collect icon on the main thread for the LastQuestionNumber page;
		 * failures are only logged and leave the previous map.
		 */
		int SubjectId, UserId, PaperId, UserExamPaperId;

		public AllQuestionCollectRunnalbe(int subjectId, int userId, int paperId, int userExamPaperId) {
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
				QuestionCollectMapParser questionCollectParser = new QuestionCollectMapParser();
				mQuestionCollectMap = questionCollectParser.parser(downloader.getContent());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Integer lastQuestionNumber = (Integer) mPapersHashMap.get("LastQuestionNumber");
						if (lastQuestionNumber != null) {
							resetCollect(lastQuestionNumber);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private String getQuestionCollectURL(String Md5) {
			String url = String.format(getString(R.string.url_all_question_collect), SubjectId, UserId, PaperId,
					UserExamPaperId)
					+ Md5;
			return url;
		}
	}

	// 收藏或取消收藏单个试题
	class SingleQuestionCollectRunnable implements Runnable {
		/**
		 * Sends one favourite change for a real question id. On success the chosen IsFavor travels
		 * in arg1 so the handler can word the toast; a false parse or an exception yields
		 * CollectFailed.
		 */
		int SubjectId, UserId;
		String RealQuestionId;
		int IsFavor;

		public SingleQuestionCollectRunnable(int subjectId, int userId, String realQuestionId, int isFavor) {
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
			String url = String.format(getString(R.string.url_single_question_collect), SubjectId, UserId,
					RealQuestionId, IsFavor)
					+ Md5;
			return url;
		}
	}

	private final int CollectSucess = 1, CollectFailed = 2;
	/**
	 * Only shows a toast; the map and icon were already changed in onClick.
	 */
	private Handler mQuestionCollectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CollectSucess:
				int IsFavor = msg.arg1;
				if (IsFavor == 0) {
					MyToast.show(DisplayPapersActivity.this, getString(R.string.collect_cancel), 0);
				} else {
					MyToast.show(DisplayPapersActivity.this, getString(R.string.collect_sucess), 0);
				}
				break;
			case CollectFailed:
				MyToast.show(DisplayPapersActivity.this, getString(R.string.collect_failed), 0);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);

		// 546 is the answer card from onClickAnswer; when it returns RESULT_OK this screen passes
		// RESULT_OK on and closes.
		if (requestCode == 546) {
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
				finish();
				overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
			}
		}
	}

	/* ===========================音频播放部分============================== */

	public String getTimeString(int position, int duration) {
		// Formats millisecond position and duration as mm:ss/mm:ss, clamping position to duration
		// and zero-padding parts below 10. Example: 65000 and 200000 give 01:05/03:20; minutes of
		// 100 or more print in full.
		if (position > duration) {
			position = duration;
		}
		position = position / 1000;
		duration = duration / 1000;
		StringBuilder sb = new StringBuilder();
		if (position / 60 < 10) {
			sb.append("0" + position / 60 + ":");
		} else {
			sb.append(position / 60 + ":");
		}
		if (position % 60 < 10) {
			sb.append("0" + position % 60 + "/");
		} else {
			sb.append(position % 60 + "/");
		}
		if (duration / 60 < 10) {
			sb.append("0" + duration / 60 + ":");
		} else {
			sb.append(duration / 60 + ":");
		}
		if (duration % 60 < 10) {
			sb.append("0" + duration % 60);
		} else {
			sb.append("" + duration % 60);
		}
		return sb.toString();
	}

	// 设置播放路径
	public void setDataSource(String path) {
		// Null, empty and the text "null" mean no audio: the bar hides and playback stops.
		// Otherwise the URL goes through getUrlSwitch, a local file is used when one exists, and
		// playback restarts only when the resolved path differs, so pages sharing one recording
		// keep playing. stop() first resets isPlaying to -1, so play() sends a new-media PLAY.
		orginPath = path;
		if (path != null && !path.equals("") && !path.equals("null")) {
			String urlSwitch = AudioFileUtils.getInstances().getUrlSwitch(path);
			if (AudioFileUtils.getInstances().aduioFileExists(urlSwitch)) {
				urlSwitch = AudioFileUtils.getInstances().getAudioFilePath(urlSwitch);
			}
			mRlAudio.setVisibility(View.VISIBLE);
			if (!urlSwitch.equals(currentMusicPath)) {
				currentMusicPath = urlSwitch;
				stop();
				play();
			}
		} else {
			mRlAudio.setVisibility(View.GONE);
			currentMusicPath = null;
			stop();
		}
	}

	/**
	 * 设置反复听的时间
	 * 
	 * @param audioStart
	 * @param audioEnd
	 */
	public void setTimer(String audioStart, String audioEnd) {
	}

	// 进度条滑动监听事件
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Converts bar progress to a media position: totalDuration 200000 ms, progress 50 and max
		// 100 seek to 100000. Only user drags seek, and a paused track is resumed before the
		// SEEKTO broadcast.
		int seekPosition = totalDuration * progress / seekBar.getMax();
		if (fromUser) {
			if (isPlaying == 0) {
				play();
			}
			Intent intent = new Intent("com.solvito.WNKshiyeDW.tiku.action.SEEKTO");
			intent.putExtra("currentProgress", seekPosition);
			sendBroadcast(intent);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onStart() {
		// Registration follows the same flag that created receiver and filter in initData; an open
		// quality popup is dismissed on return, for example from SettingsActivity.
		super.onStart();
		if (VersionConfig.getSelectfslevel())
			registerReceiver(receiver, filter);
		if (mAudioPlayPopupWindow != null && mAudioPlayPopupWindow.isShowing()) {
			mAudioPlayPopupWindow.dismiss();
		}
	}

	@Override
	protected void onStop() {
		// Unregisters under the same flag, pairing with onStart.
		super.onStop();
		if (VersionConfig.getSelectfslevel())
			unregisterReceiver(receiver);
	}

	private class InnerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// CURRENT_MUSIC_CHANGED carries a buffer percent scaled to the bar (50 percent of max
			// 100 is 50). PLAY_UPDATE_PROGRESS scales the position by totalDuration and shows 0
			// while the length is still unknown, avoiding a division by zero.
			String action = intent.getAction();
			if ("com.solvito.WNKshiyeDW.tiku.action.CURRENT_MUSIC_CHANGED".equals(action)) {
				// 更新缓冲进度
				int percent = intent.getIntExtra("secondaryProgress", 0);
				mSeekBar.setSecondaryProgress(mSeekBar.getMax() * percent / 100);
			} else if ("com.solvito.WNKshiyeDW.tiku.action.PLAY_UPDATE_PROGRESS".equals(action)) {
				// 更新进度
				int currentProgress = intent.getIntExtra("currentProgress", 0);
				int currentPositionlenght = 0;
				if (totalDuration == 0) {
					currentPositionlenght = 0;
				}else {
					currentPositionlenght = mSeekBar.getMax() * currentProgress / totalDuration;
				}
				mSeekBar.setProgress(currentPositionlenght);
				mTvTotal.setText(getTimeString(currentProgress, totalDuration));
			} else if ("com.solvito.WNKshiyeDW.tiku.action.PLAY_STATE".equals(action)) {
				// 更新播放状态
				int playState = intent.getIntExtra("playState", 3);
				// State 1 is playing: it records the length and shows the pause icon. If a tip
				// dialog has blocked playback it pauses at once and sets formPause or formPause1
				// so the dialog can resume. State 2 is paused, 4 is completed, and the default 3
				// matches none.
				if (playState == 1) {
					// 开始播放
					isPlaying = 1;
					totalDuration = intent.getIntExtra("playduration", 0);
					mBtnPlay.setBackgroundResource(R.attr.new_mediacontroller_pause);
					mBtnPlay.setVisibility(View.VISIBLE);
					mIvLoading.setVisibility(View.GONE);
					mTvTotal.setText(getTimeString(0, totalDuration));
					if (!canPlay || !canPlay1) {
						play();
						if (!canPlay) {
							formPause = true;
						}
						if (!canPlay1) {
							formPause1 = true;
						}
					}
				} else if (playState == 2) {
					// 暂停播放
					isPlaying = 0;
					mBtnPlay.setBackgroundResource(R.attr.new_mediacontroller_play);
					mBtnPlay.setVisibility(View.VISIBLE);
					mIvLoading.setVisibility(View.GONE);
				} else if (playState == 4) {
					// 播放完成
					initMediaState();
				}
			}
		}
	}

	/**
	 * isPlaying -1 makes the next play() load the track again rather than resume it.
	 */
	public void initMediaState() {
		mBtnPlay.setBackgroundResource(R.attr.new_mediacontroller_play);
		mSeekBar.setProgress(0);
		mSeekBar.setSecondaryProgress(0);
		mTvTotal.setText(getTimeString(0, totalDuration));
		if (mBackground.isRunning()) {
			mBackground.stop();
		}
		totalDuration = 0;
		isPlaying = -1;
	}

	// 用户切换播放和暂停状态
	protected void play() {
		// From -1 it shows the loading animation and asks the service to load currentMusicPath,
		// and the state becomes 1 only when the PLAY_STATE broadcast arrives. From 1 it pauses and
		// from 0 it resumes, updating isPlaying at once.
		Intent intent = new Intent();
		if (isPlaying == -1) {
			mBtnPlay.setVisibility(View.GONE);
			mIvLoading.setVisibility(View.VISIBLE);
			mBackground = (AnimationDrawable) mIvLoading.getBackground();
			mBackground.start();
			intent.putExtra("newmedia", true);
			intent.putExtra("newmediapath", currentMusicPath);
			intent.putExtra("fromanaly", false);
			intent.setAction("com.solvito.WNKshiyeDW.tiku.action.PLAY");
		} else if (isPlaying == 1) {
			// 正在播放则暂停播放
			isPlaying = 0;
			mBtnPlay.setBackgroundResource(R.attr.new_mediacontroller_play);
			intent.setAction("com.solvito.WNKshiyeDW.tiku.action.PAUSE");
		} else if (isPlaying == 0) {
			// 正在暂停则开始播放
			isPlaying = 1;
			mBtnPlay.setBackgroundResource(R.attr.new_mediacontroller_pause);
			intent.putExtra("newmedia", false);
			intent.setAction("com.solvito.WNKshiyeDW.tiku.action.PLAY");
		}
		sendBroadcast(intent);
	}

	// 停止
	private void stop() {
		// Also hides any loading animation left from a pending start before resetting the
		// controls.
		Intent intent = new Intent("com.solvito.WNKshiyeDW.tiku.action.STOP");
		sendBroadcast(intent);

		mIvLoading.setVisibility(View.GONE);
		mBtnPlay.setVisibility(View.VISIBLE);

		initMediaState();
	}

	/**
	 * Builds the quality picker each time it opens; each button closes it and passes 0, 1 or 2 to
	 * switchButton, and any dismissal turns the arrow back down.
	 */
	private void showPopupWindow(View view) {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
		mAudioPlayPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mAudioPlayPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mSwitchValue.setDrawRight(R.attr.new_audio_down);
			}
		});
		Button button = (Button) contentView.findViewById(R.id.btn_chaoqing);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAudioPlayPopupWindow.dismiss();
				switchButton(0);
			}
		});
		Button button1 = (Button) contentView.findViewById(R.id.btn_gaoqing);
		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAudioPlayPopupWindow.dismiss();
				switchButton(1);
			}
		});
		Button button2 = (Button) contentView.findViewById(R.id.btn_liuchang);
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAudioPlayPopupWindow.dismiss();
				switchButton(2);
			}
		});

		mAudioPlayPopupWindow.setTouchable(true);
		mAudioPlayPopupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		mAudioPlayPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.yj_white_two));
		mAudioPlayPopupWindow.showAsDropDown(view);
	}

	/**
	 * Updates the label; only when the choice differs from the saved one is it stored per user and
	 * orginPath passed back through setDataSource, which restarts the audio if the resolved path
	 * changes. Example: with 2 saved, picking 0 saves 0 and reloads, while picking 2 again changes
	 * nothing else.
	 */
	protected void switchButton(int switchValue) {
		switch (switchValue) {
		case 0:
			mSwitchValue.setText("超清");
			break;
		case 1:
			mSwitchValue.setText("高清");
			break;
		case 2:
			mSwitchValue.setText("流畅");
			break;
		default:
			break;
		}
		int SwitchValue = MySharedPreferences.getMySharedPreferences(DisplayPapersActivity.this).getIntValue(
				"AudioDownload" + ExamApplication.getAccountInfo().userId,
				2);
		if (SwitchValue != switchValue) {
			MySharedPreferences.getMySharedPreferences(DisplayPapersActivity.this).setIntValue(
					"AudioDownload" + ExamApplication.getAccountInfo().userId,
					switchValue);
			setDataSource(orginPath);
		}
		mSwitchValue.setDrawRight(R.attr.new_audio_down);
	}

	class TipDialog extends Dialog implements View.OnClickListener {
		/**
		 * Full-screen tip shown the first time the quality picker opens; touching outside does not
		 * close it, and initPopupView also makes it non-cancelable.
		 */
		TextView tvNegative;
		TextView tvPositive;
		Activity content;

		public TipDialog(Activity context) {
			super(context, R.style.upgrade_dialog);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			setContentView(R.layout.view_tip_dialog);
			this.setCanceledOnTouchOutside(false);
			this.content = context;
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
				// Resumes audio only if this tip paused it (formPause1) and playback was not also
				// held by formPause, then lifts the canPlay1 block.
				if (DisplayPapersActivity.this != null && !DisplayPapersActivity.this.isFinishing()) {
					mTipDialog.dismiss();
				}
				if (formPause1) {
					if (!formPause) {
						play();
					}
				}
				formPause1 = false;
				canPlay1 = true;
				break;
			case R.id.btn_positive:
				// Opens SettingsActivity instead and leaves audio paused: formPause is set and the
				// canPlay1 block lifted without resuming.
				if (DisplayPapersActivity.this != null && !DisplayPapersActivity.this.isFinishing()) {
					mTipDialog.dismiss();
				}
				Intent intent = new Intent(DisplayPapersActivity.this, SettingsActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
				formPause = true;
				formPause1 = false;
				canPlay1 = true;
				break;
			default:
				break;
			}
		}
	}
}
