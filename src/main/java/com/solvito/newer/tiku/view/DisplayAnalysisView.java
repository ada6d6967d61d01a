/*
 * Renders the answer-analysis panel for one question as a LinearLayout. It fills each section from
 * a caller-owned HashMap of lookups, keyed by string prefixes joined with question ids or with the
 * question object's toString(). initview inflates the base layout, captures its section containers
 * and calls setUI, which either shows a plain description or runs a fixed sequence of builders:
 * stem, material, options, correct and user answer, statistics, analysis text and images, ask,
 * video, key point, note and feedback. The error-analysis flag on PaperXiaoTiInfo and the
 * isMainType field are both set at the start of that sequence, and later steps read them to decide
 * which sections stay visible and whether correct options are marked. A collapsible material panel
 * is resized through rectMoveHight, driven by gesture callbacks and by background animation
 * threads that post to a main-thread Handler. Public refresh methods re-read the map after notes,
 * ask counts, font size or theme change.
 */
package com.solvito.newer.tiku.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.participate_in.AskActivity;
import com.solvito.newer.tiku.test_activity.PaperFeedBackActivity;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.newer.tiku.util.BaseUtils;
import com.solvito.tiku.activity.CCPlayCommentActivity;
import com.solvito.tiku.activity.GalleryActivity;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.info.ContextQuestionsInfo;
import com.solvito.tiku.info.PaperExamSitesInfo;
import com.solvito.tiku.info.PaperQuestionKeyValueInfo;
import com.solvito.tiku.info.PaperQuestionsAnswerInfo;
import com.solvito.tiku.info.PaperXiaoTiInfo;
import com.solvito.tiku.info.PapersAnalysisStatisticInfo;
import com.solvito.tiku.info.PapersAnalysisUserAnswerInfo;
import com.solvito.tiku.info.PapersAnalysisUserRemark;
import com.solvito.tiku.util.ConfigExam;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.ExamSitesDialog;
import com.solvito.tiku.view.ExamTextView;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 试题解析显示的view
 */
public class DisplayAnalysisView extends LinearLayout {

	private ExamTextView mTvQuestinoStemContent;
	private TextView mTvQuestinoStemContentTag;
	private ExamTextView mTvAnalysisContent;
	private ExamTextView mTvQuestionIntroduceContent;
	private TextView mTvRightAnswerResult;
	private TextView mTvSolutionKeypoint;
	private TextView mTvQuestionDesContent;
	private TextView mTvQuestionOrigin;

	private LinearLayout mDescriptionStemContentView;
	private LinearLayout mQuestionIntroduceContentView;
	private LinearLayout mQestionContentImages;
	private LinearLayout mLinList;
	private LinearLayout mAnswerDisplayView;
	private LinearLayout mStatisticsDisplayView;
	private LinearLayout mAnalysisContentDisplayView;
	private LinearLayout mAnalysisContentImages;
	private LinearLayout mAnalysisVideoView;
	private LinearLayout mAnalysisKeypointView;
	private LinearLayout mAnalysisNoteView;
	private LinearLayout mAnalysisFeedbackView;
	private LinearLayout mViewLinMaterial;// 材料
	private LinearLayout mAnalysisMyQuestionsView;// 我要提问
	private TextView mTvAnalysisShow;
	private ScrollView mScrollViewMaterial;
	private LinearLayout mLinearLayoutMaterial;

	private Button mPackUp;

	private View mView;
	private LayoutInflater mBaseInflater;
	private View mDividerContent;

	private PaperExamSitesInfo mPaperExamSite;

	// 日间用户答案
	private String mStrUserAnswerDay = "";
	// 夜间用户答案
	private String mStrUserAnswerNight = "";

	/**
	 * Caller-supplied lookup table shared with the hosting screen; every section reads from it,
	 * and the reveal-analysis click writes an "analysis_modle" entry back into it.
	 */
	private HashMap<String, Object> mHashMap;

	private PapersAnalysisUserRemark mPapersAnalysisUserRemark;

	/**
	 * Base for generated image view ids: the i-th image of a list gets id 1000 + i, and each
	 * resetImageView call starts again at 1000.
	 */
	private final int mContentImageIDdefault = 1 * 1000;

	private int mPosition;

	private PaperXiaoTiInfo mPaperXiaoTiInfo;

	private ExamSitesDialog mExamSitesDialog;

	/**
	 * Set by initQuestionContentView for question type 50; when true the option list, statistics
	 * and duration text are skipped and the answer is rendered as rich content.
	 */
	private boolean isMainType = false;

	private ImageView mTvAnalysisVideo;
	private TextView mTvAnalysisMyQuestions;// 我要提问
	private TextView mTvMyquestionsNumber;
	private LinearLayout mViewAnalysisShow;

	/**
	 * Screen width in pixels, taken in the Activity constructor; addPicView scales note thumbnails
	 * with it.
	 */
	private int view_width;
	private Activity mContext;

	private GestureDetector mGestureDetector;
	private Handler mHandler;
	/**
	 * Upper bound in pixels for the material panel height; volatile because the animation threads
	 * read it.
	 */
	private volatile int mViewHight;
	/**
	 * Current material panel height in pixels, kept within 0..mViewHight by rectMoveHight;
	 * volatile because the animation threads test it in their loop conditions.
	 */
	private volatile int mViewHightCach;

	private List<PaperExamSitesInfo> mPaperExamSitesInfoList;
	private String strContent2;

	/**
	 * This is the only constructor that stores the Activity and the screen width. initview and the
	 * builders call Activity-only methods such as getWindowManager, getWindow and
	 * startActivityForResult on mContext.
	 */
	public DisplayAnalysisView(Activity context) {
		super(context);
		mContext = context;
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);

		view_width = mDisplayMetrics.widthPixels;
	}

	/**
	 * Does not set mContext or view_width.
	 */
	public DisplayAnalysisView(Context context) {
		super(context);
	}

	public DisplayAnalysisView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Entry point, and it must run before any refresh method. It stores the question and position
	 * and creates the Handler that later posts the material collapse. It then inflates the layout
	 * and looks up every section container.
	 */
	public void initview(HashMap<String, Object> hashMap,
			List<PaperXiaoTiInfo> paperXiaoTiInfoList,
			PaperXiaoTiInfo mPaperXiaoTiInfo, int postion) {
		this.mPaperXiaoTiInfo = mPaperXiaoTiInfo;
		mHashMap = hashMap;
		mPosition = postion;
		mHandler = new Handler();
		mExamSitesDialog = new ExamSitesDialog(mContext);

		// Removing earlier children lets the same instance be bound to another question without
		// stacking a second layout.
		removeAllViews();

		mBaseInflater = LayoutInflater.from(mContext);
		mView = mBaseInflater.inflate(R.layout.new_view_display_analysis, null);
		addView(mView);

		mDescriptionStemContentView = (LinearLayout) mView
				.findViewById(R.id.deDescription_stemContent_view);
		mQuestionIntroduceContentView = (LinearLayout) mView
				.findViewById(R.id.question_introduce_content_view);
		mTvQuestionDesContent = (TextView) mView
				.findViewById(R.id.tv_description_content);

		mQestionContentImages = (LinearLayout) mView
				.findViewById(R.id.question_content_images);

		mLinList = (LinearLayout) mView.findViewById(R.id.lin_list);

		mAnswerDisplayView = (LinearLayout) mView
				.findViewById(R.id.answer_display_view);

		mStatisticsDisplayView = (LinearLayout) mView
				.findViewById(R.id.statistics_display_view);

		mAnalysisContentDisplayView = (LinearLayout) mView
				.findViewById(R.id.analysis_content_display_view);

		mAnalysisContentImages = (LinearLayout) mView
				.findViewById(R.id.analysis_content_images);

		mAnalysisVideoView = (LinearLayout) mView
				.findViewById(R.id.analysis_video_view);

		mAnalysisKeypointView = (LinearLayout) mView
				.findViewById(R.id.analysis_keypoint_view);

		mAnalysisNoteView = (LinearLayout) mView
				.findViewById(R.id.analysis_note_view);

		mAnalysisFeedbackView = (LinearLayout) mView
				.findViewById(R.id.analysis_feedback_view);

		mViewLinMaterial = (LinearLayout) mView
				.findViewById(R.id.view_lin_material);

		mAnalysisMyQuestionsView = (LinearLayout) mView
				.findViewById(R.id.analysis_myquestions_view);

		mViewAnalysisShow = (LinearLayout) mView
				.findViewById(R.id.view_analysis_show);

		// setUI needs every container found above, since each builder adds its inflated row into
		// one of them.
		setUI();
	}

	/**
	 * 设置ui
	 */
	private void setUI() {
		// A null question leaves the freshly inflated layout with no content.
		if (null == mPaperXiaoTiInfo) {
			return;
		}
		mTvQuestionDesContent.setVisibility(View.GONE);
		// Description items show only the description text, and none of the other builders run for
		// them.
		if (mPaperXiaoTiInfo.isIsDeDescription()) {
			mTvQuestionDesContent.setVisibility(View.VISIBLE);
			initDescriptionView();
		} else {
			// 题型和解析模式
			initQuestionContentView();

			// 题干的内容
			initQuestionContent();

			// 题干的内容图片
			initQuestionContentImageView();

			// 问答题描述
			initQuestionStemContent();

			// 问答题图片
			initQuestionStemContentImageView();

			// 选择题选项
			if (!isMainType)
				initChoiceAnswerList();

			// Must run before initAnalysisShow at the end, which toggles the button created here.
			// initQuestionContentView must also stay first, because it sets isMainType and the
			// error-analysis flag that the builders in between read.
			initViewAnalysisShow();

			// 回答正确
			initAnswerDisplayView();

			// 统计
			initStatisticsDisplayView();

			// 解析内容
			initAnalysisContentDisplayView();

			// 解析内容图片
			initAnalysisContentImagesView();

			// 我要提问
			initAnalysisMyQuestionsView();

			// 试题视屏
			initAnalysisVideoView();

			// 解析知识点
			initAnalysisKeypointView();

			// 笔记
			initAnalysisNoteView();

			// 反馈
			AnalysisiFeedBack();

			// 材料按钮
			initMaterialViewShow();

			// Runs last, after every section exists, so the error-analysis flag can hide or show
			// them all at once; it also rebuilds the option list.
			initAnalysisShow();
		}
	}

	private void initDescriptionView() {
		// Sets the description as raw text, without HTML parsing.
		mTvQuestionDesContent.setText(mPaperXiaoTiInfo.getQuestionDescription());
	}

	View viewShow;

	private void initViewAnalysisShow() {

		// The reveal row is given explicit screen-width LinearLayout params, built from a
		// MarginLayoutParams copy, before it is added to mViewAnalysisShow.
		viewShow = LayoutInflater.from(mContext).inflate(
				R.layout.new_view_analysis_show, null);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		int screenWidth = mDisplayMetrics.widthPixels;
		MarginLayoutParams mParam = new LinearLayout.LayoutParams(screenWidth,
				LayoutParams.WRAP_CONTENT);
		LayoutParams WLayoutParams = new LinearLayout.LayoutParams(mParam);

		viewShow.setLayoutParams(WLayoutParams);
		mTvAnalysisShow = (TextView) viewShow.findViewById(R.id.tv_analysis_show);
		mViewAnalysisShow.addView(viewShow);
		// Reveals the analysis. In analysis mode the choice is stored in the shared map under
		// "analysis_modle" plus the question id with value "z". The flag is then cleared and
		// initAnalysisShow runs again, which shows all sections and rebuilds the options with the
		// correct keys marked.
		mTvAnalysisShow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unboxing requires "AnalysisModle" to be present in the map as a Boolean.
				Boolean BAnalysisModle = (Boolean) mHashMap
						.get("AnalysisModle");
				if (BAnalysisModle) {
					mHashMap.put("analysis_modle"
							+ mPaperXiaoTiInfo.getQuestionId(), "z");
				}
				mPaperXiaoTiInfo.setErroAnalysis(false);

				initAnalysisShow();
			}
		});
	}

	/**
	 * Shows every analysis section and hides the reveal button. It then hides statistics again
	 * when papers are not loaded, for subjective questions and for subject 1.
	 */
	protected void resetAnalysisShow() {
		mAnswerDisplayView.setVisibility(View.VISIBLE);
		mStatisticsDisplayView.setVisibility(View.VISIBLE);
		mAnalysisContentDisplayView.setVisibility(View.VISIBLE);
		mAnalysisContentImages.setVisibility(View.VISIBLE);
		mAnalysisVideoView.setVisibility(View.VISIBLE);
		mAnalysisKeypointView.setVisibility(View.VISIBLE);
		mAnalysisNoteView.setVisibility(View.VISIBLE);
		mAnalysisFeedbackView.setVisibility(View.VISIBLE);
		mAnalysisMyQuestionsView.setVisibility(View.VISIBLE);
		mTvAnalysisShow.setVisibility(View.GONE);

		// 选择题
		if (!isMainType)
			refreshChoiceAnalysisAnser();

		if (VersionConfig.getPapersLoadedState() == false) {
			mStatisticsDisplayView.setVisibility(View.GONE);
		}

		if (isMainType) {
			mStatisticsDisplayView.setVisibility(View.GONE);
		}
		/** 一级科目（语文只有解析功能，没有统计信息） */
		if ((Utils.getCurrentSubjectId() == 1)) {
			mStatisticsDisplayView.setVisibility(View.GONE);
		}
	}

	/**
	 * Works like initChoiceAnswerList: it re-marks the options through SignQuestionAnswer and
	 * replaces all option rows, so the marks follow the current error-analysis flag. The
	 * "key_value" list must be present in the map.
	 */
	private void refreshChoiceAnalysisAnser() {
		List<PaperQuestionKeyValueInfo> paperQuestionList = (List<PaperQuestionKeyValueInfo>) mHashMap
				.get("key_value" + mPaperXiaoTiInfo.toString());

		SignQuestionAnswer(paperQuestionList);
		mLinList.removeAllViews();
		for (int i = 0; i < paperQuestionList.size(); i++) {
			ChoiceAnalysisAnswerView childView = new ChoiceAnalysisAnswerView(
					mContext, paperQuestionList.get(i));
			mLinList.addView(childView);
		}
	}

	/**
	 * Hides every analysis section and shows the reveal button; the option list is rebuilt so no
	 * correct option stays marked while the flag is set.
	 */
	protected void resetAnalysisGone() {
		mAnswerDisplayView.setVisibility(View.GONE);
		mStatisticsDisplayView.setVisibility(View.GONE);
		mAnalysisContentDisplayView.setVisibility(View.GONE);
		mAnalysisContentImages.setVisibility(View.GONE);
		mAnalysisVideoView.setVisibility(View.GONE);
		mAnalysisKeypointView.setVisibility(View.GONE);
		mAnalysisNoteView.setVisibility(View.GONE);
		mAnalysisFeedbackView.setVisibility(View.GONE);
		mAnalysisMyQuestionsView.setVisibility(View.GONE);
		mTvAnalysisShow.setVisibility(View.VISIBLE);

		// 选择题
		if (!isMainType)
			refreshChoiceAnalysisAnser();
	}

	/**
	 * Chooses between the two states from the question's error-analysis flag, which
	 * initQuestionContentView sets and the reveal click clears.
	 */
	private void initAnalysisShow() {
		if (mPaperXiaoTiInfo.isErroAnalysis()) {
			resetAnalysisGone();
		} else {
			resetAnalysisShow();
		}
	}

	/**
	 * Builds the ask entry showing the current ask count from the statistics entry, or 0 when that
	 * entry is absent.
	 */
	private void initAnalysisMyQuestionsView() {
		View viewMyQuestions = mBaseInflater.inflate(
				R.layout.new_view_analysis_myquestions, null);
		mTvAnalysisMyQuestions = (TextView) viewMyQuestions
				.findViewById(R.id.tv_analysis_myquestions);
		mTvMyquestionsNumber = (TextView) viewMyQuestions
				.findViewById(R.id.tv_analysis_myquestions_number);
		mTvMyquestionsNumber.setClickable(true);

		PapersAnalysisStatisticInfo papersAnalysisStatisticInfo = (PapersAnalysisStatisticInfo) mHashMap
				.get("analysis__Statistics"
						+ mPaperXiaoTiInfo.getQuestionId());

		int number = 0;
		if (null == papersAnalysisStatisticInfo) {
			number = 0;
		} else {
			number = papersAnalysisStatisticInfo.getAskCount();

		}

		// ExamType is read through toString, so any stored value whose text is an integer works; a
		// missing key throws.
		final int ExamType = Integer.parseInt(mHashMap.get(
				"ExamType").toString());
		mTvMyquestionsNumber.setText(number + "");

		// The count is captured here, so both listeners pass this build-time value even after
		// refreshNumberUI updates the label.
		final int askNumber = number;

		// The label and the count both open AskActivity with the same bundle and request code;
		// only the analytics event name sent through MobclickAgent differs. The result is
		// delivered to the hosting Activity.
		mTvAnalysisMyQuestions.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 友盟
				MobclickAgent.onEvent(mContext, "V2_QuizFromAnalysis");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("PaperXiaoTiInfo", mPaperXiaoTiInfo);
				bundle.putInt("ExamType", ExamType);
				intent.setClass(mContext, AskActivity.class);
				bundle.putInt("number", askNumber);
				intent.putExtras(bundle);
				mContext.startActivityForResult(intent, 2457);
				mContext.overridePendingTransition(R.anim.animation_right_in,
						R.anim.animation);

			}
		});

		mTvMyquestionsNumber.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 友盟
				MobclickAgent.onEvent(mContext, "V2_QuizNumberFromAnalysis");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("PaperXiaoTiInfo", mPaperXiaoTiInfo);
				bundle.putInt("ExamType", ExamType);
				intent.setClass(mContext, AskActivity.class);
				bundle.putInt("number", askNumber);
				intent.putExtras(bundle);
				mContext.startActivityForResult(intent, 2457);
				mContext.overridePendingTransition(R.anim.animation_right_in,
						R.anim.animation);
			}
		});

		// The entry is attached only outside these exam types and paper types; otherwise its views
		// are built but never shown.
		if (ExamType != 24 && ExamType != 25 && ExamType != 27
				&& ExamType != 28 && ExamType != 16
				&& mPaperXiaoTiInfo.getExamPaperType() != 30
				&& mPaperXiaoTiInfo.getExamPaperType() != 40 && ExamType != 35)
			mAnalysisMyQuestionsView.addView(viewMyQuestions);

	}

	/**
	 * Marks question type 50 as subjective. It also forces the error-analysis state, with the
	 * analysis hidden until revealed, for ExamType 10 or 20 or when analysis mode is on. It never
	 * clears the flag, so a flag already set on the same question object stays set.
	 */
	private void initQuestionContentView() {
		mBaseInflater.inflate(R.layout.view_question_type, null);

		// This is a direct Integer cast, unlike the toString parsing elsewhere, so "ExamType" must
		// be stored as an Integer.
		int ExamType = (Integer) mHashMap.get("ExamType");
		// 主观题
		if (mPaperXiaoTiInfo.getQuestionTypeId() == 50) {
			isMainType = true;
		}
		Boolean BAnalysisModle = (Boolean) mHashMap
				.get("AnalysisModle");
		if (ExamType == 10
				|| ExamType == 20
				|| BAnalysisModle) {
			mPaperXiaoTiInfo.setErroAnalysis(true);
		}

	}

	private View viewCailiao;

	private TextView mTvQuestionIntroduceContent1;

	/**
	 * Builds the shared material block shown above the stem for material questions.
	 */
	private void initQuestionContent() {
		viewCailiao = mBaseInflater.inflate(R.layout.new_view_cailiao,
				null);
		mTvQuestionIntroduceContent = (ExamTextView) viewCailiao
				.findViewById(R.id.tv_question_introduce_content);
		mTvQuestionIntroduceContent1 = (TextView) viewCailiao
				.findViewById(R.id.tv_question_introduce_content1);
		Log.v("mTvQuestionIntroduceContent1", "mPaperXiaoTiInfo.getContextQuestionId() :: "+mPaperXiaoTiInfo.getContextQuestionId());
		// 题干内容
		if (mPaperXiaoTiInfo.getContextQuestionId() == 0
				|| Utils.getCurrentSubjectId() == 1) {
			// Non-material questions (context id 0) and subject 1 get no material block, although
			// its views were already inflated.
			return;
		}
		ContextQuestionsInfo contextQuestionsInfo = (ContextQuestionsInfo) mHashMap
				.get("context_questions"
						+ mPaperXiaoTiInfo.getContextQuestionId());
		Log.v("mTvQuestionIntroduceContent1", "contextQuestionsInfo :: "+contextQuestionsInfo);
		if (null != contextQuestionsInfo) {
			// Content containing an <img tag goes to ExamTextView, which receives the raw HTML
			// after init. Other content is parsed with Html.fromHtml into the plain TextView. The
			// same split recurs for the stem, the material panel, the analysis and the subjective
			// answer.
			if (contextQuestionsInfo.getFormatContent().contains("<img ")) {
				mTvQuestionIntroduceContent.init(mContext);
				mTvQuestionIntroduceContent.setText(contextQuestionsInfo
						.getFormatContent());
				mTvQuestionIntroduceContent.setVisibility(View.VISIBLE);
				mTvQuestionIntroduceContent1.setVisibility(View.GONE);
			} else {
				mTvQuestionIntroduceContent.setVisibility(View.GONE);
				mTvQuestionIntroduceContent1.setVisibility(View.VISIBLE);
				mTvQuestionIntroduceContent1.setText(Html
						.fromHtml(contextQuestionsInfo.getFormatContent()));
				Log.v("mTvQuestionIntroduceContent1", "mTvQuestionIntroduceContent1 :: "+contextQuestionsInfo
						.getFormatContent());
			}
			mQuestionIntroduceContentView.addView(viewCailiao);
		}

	}

	/**
	 * Unlike initQuestionContent, this does not skip subject 1, so material images are added
	 * whenever the material entry exists.
	 */
	private void initQuestionContentImageView() {
		if (mPaperXiaoTiInfo.getContextQuestionId() != 0) {
			ContextQuestionsInfo contextQuestionsInfo = (ContextQuestionsInfo) mHashMap
					.get("context_questions"
							+ mPaperXiaoTiInfo.getContextQuestionId());
			if (null != contextQuestionsInfo) {
				resetImageView(contextQuestionsInfo.getFormatImages(),
						mQuestionIntroduceContentView);
			}
		}
	}

	private View viewQuestionStemContent;

	/**
	 * Builds the stem block from the question's formatted content and adds it to the description
	 * container.
	 */
	private void initQuestionStemContent() {
		viewQuestionStemContent = mBaseInflater.inflate(
				R.layout.new_view_question_stem_content, null);
		mTvQuestinoStemContent = (ExamTextView) viewQuestionStemContent
				.findViewById(R.id.tv_questino_stem_content);
		mTvQuestinoStemContent1 = (TextView) viewQuestionStemContent
				.findViewById(R.id.tv_questino_stem_content1);
		mTvQuestinoStemContentTag = (TextView) viewQuestionStemContent
				.findViewById(R.id.tv_questino_stem_content_tag);
		mTvQuestionOrigin = (TextView) viewQuestionStemContent
				.findViewById(R.id.tv_question_origin);

		// The separate origin label survives only on the image path; the text path appends the
		// paper name inline and hides this label.
		mTvQuestionOrigin.setText("(" + mPaperXiaoTiInfo.getRealPaperName()
				+ ")");

		// 下划线
		strQuestionStemContent = mPaperXiaoTiInfo.getFormatContent();
		// For standalone questions, underline spans are rewritten to <u> tags, which Html.fromHtml
		// renders as underline. Example: <span style="text-decoration: underline;">__</span>
		// becomes <u>__</u>, and the pattern tolerates whitespace after the colon and the
		// semicolon. Material questions keep their spans and instead get a tag of the order
		// number, ". " and the text Utils.getStrQuestionTyple returns.
		if (mPaperXiaoTiInfo.getContextQuestionId() == 0) {
			strQuestionStemContent = strQuestionStemContent.replaceAll(
					"<span style=\"text-decoration:\\s*underline;\\s*\">",
					"<u>");
			strQuestionStemContent = strQuestionStemContent.replace("</span>",
					"</u>");
		} else {
			// 材料题显示题号和题型
			mTvQuestinoStemContentTag.setVisibility(View.VISIBLE);

			String source = mPaperXiaoTiInfo.getOrderNumber()
					+ ". "
					+ Utils.getStrQuestionTyple(mPaperXiaoTiInfo
							.getQuestionTypeId());

			mTvQuestinoStemContentTag.setText(source);
		}

		// For objective questions only opening <p> tags are removed.
		if (!isMainType) {
			strQuestionStemContent = strQuestionStemContent.replace("<p>", "");

		}

		// 有图片
		if (strQuestionStemContent.contains("<img ")) {
			mTvQuestinoStemContent1.setVisibility(View.GONE);
			mTvQuestinoStemContent.setVisibility(View.VISIBLE);
			mTvQuestinoStemContent.init(mContext);
			mTvQuestinoStemContent.setText(strQuestionStemContent);
		} else {
			mTvQuestinoStemContent.setVisibility(View.GONE);
			mTvQuestinoStemContent1.setVisibility(View.VISIBLE);
			if (strQuestionStemContent != null && mPaperXiaoTiInfo != null) {
				// Theme 0 draws the appended paper name in a lighter grey than other themes;
				// refreshModeUI rebuilds this same string when the theme or font size changes.
				if(ExamApplication.currentTheme == 0){
					mTvQuestinoStemContent1.setText(Html
							.fromHtml(strQuestionStemContent
									+ "<font color='#999999'><small>("
									+ mPaperXiaoTiInfo.getRealPaperName()
									+ ")</small></font>"));
				}else{
					mTvQuestinoStemContent1.setText(Html
							.fromHtml(strQuestionStemContent
									+ "<font color='#555555'><small>("
									+ mPaperXiaoTiInfo.getRealPaperName()
									+ ")</small></font>"));
					
				}
			}
			mTvQuestionOrigin.setVisibility(View.GONE);
		}

		mDescriptionStemContentView.addView(viewQuestionStemContent);
	}

	/**
	 * Stem images go into their own container below the stem text.
	 */
	private void initQuestionStemContentImageView() {
		resetImageView(mPaperXiaoTiInfo.getFormatImages(),
				mQestionContentImages);

	}

	/**
	 * 重新设置图片显示
	 * 
	 * @param imageList
	 * @param qestionContentImages
	 */
	private void resetImageView(List<String> imageList,
			LinearLayout qestionContentImages) {
		// imageList must be non-null; an empty list returns before the padding is set.
		if (imageList.size() == 0) {
			return;
		}
		// Horizontal padding is 10 dp converted to pixels, while vertical padding is a raw 10
		// pixels.
		qestionContentImages.setPadding(Utils.dip2px(mContext, 10), 10,
				Utils.dip2px(mContext, 10), 10);
		try {

			// Each URL yields an ImageView followed by a centred caption "(图 n)" with n starting
			// at 1, so the container alternates image, caption, image, caption.
			for (int i = 0; i < imageList.size(); i++) {
				final String url;
				url = (String) imageList.get(i);

				ImageView imageView = new ImageView(mContext);
				TextView textView = new TextView(mContext);
				imageView.setTag(i);

				MarginLayoutParams mParam = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				LayoutParams lParams = new LinearLayout.LayoutParams(mParam);

				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				imageView.setLayoutParams(lParams);
				imageView.setId(i + mContentImageIDdefault);

				// Images start at wrap_content. When loading completes, the view is resized to
				// full width with a height that keeps the bitmap's aspect ratio; failures and
				// cancellations leave it unchanged.
				ExamApplication.imageLoader.displayImage(url, imageView,
						Utils.options, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

								int width = loadedImage.getWidth();
								int height = loadedImage.getHeight();

								// Height = (BaseUtils.getScreenWidth() − 20 dp) × bitmap height /
								// bitmap width, where 20 dp equals the container's two 10 dp side
								// paddings. Example: if getScreenWidth returns 1080 at density 3,
								// the usable width is 1020, and a 400×300 bitmap gets 1020 × 300 /
								// 400 = 765 px.
								int view_height = (int) (1f * ((BaseUtils
										.getScreenWidth() - Utils.dip2px(mContext, 20)) * height) / width);
								MarginLayoutParams imageViewMParam = new LinearLayout.LayoutParams(
										LayoutParams.MATCH_PARENT, view_height);

								LayoutParams imageViewLParams = new LinearLayout.LayoutParams(imageViewMParam);

								imageView.setLayoutParams(imageViewLParams);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});

				textView.setLayoutParams(lParams);
				// Gravity 17 is Gravity.CENTER, the combination of horizontal and vertical
				// centring.
				textView.setGravity(17);
				textView.setTextColor(Color.parseColor("#666666"));
				textView.setText("(图" + (i + 1) + ")");
				qestionContentImages.addView(imageView);
				qestionContentImages.addView(textView);

				// The url captured for this iteration is passed as "previewURL" to the preview
				// screen.
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("previewURL", url);
						IntentUtil.startPreviewPictureActivity(mContext,
								bundle);
					}
				});

			}

		} catch (Exception e) {
			// Any exception ends the loop; rows already added stay in the container.
			e.printStackTrace();
		}

	}

	/**
	 * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28. Only
	 * the material panel's height margins use this copy; other code calls Utils.dip2px.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// 获取状态栏的高度
	public int getStatusBarHeight() {
		// 获得状态栏高度
		int statusBarHeight = 0;
		// Reads the status bar height by reflecting on the platform's internal dimen class. Any
		// failure is logged and 0 is returned, which raises the material panel's computed maximum
		// by that amount.
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	private GestureDetector.OnGestureListener cGestureDetector;

	private ExamTextView mTvMaterialContent;
	private TextView mTvQuestinoStemContent1;
	private TextView mTvMaterialContent1;
	/**
	 * Builds the collapsible material panel for material questions. It inflates the bar, adds the
	 * material images, wires the pack-up button to the gesture detector, fills the text and
	 * computes the maximum height. After 500 ms the panel is collapsed.
	 */
	private void initMaterialViewShow() {
		if (mPaperXiaoTiInfo.getContextQuestionId() == 0
				|| Utils.getCurrentSubjectId() == 1) {
			return;
		}
		ContextQuestionsInfo contextQuestionsInfo = (ContextQuestionsInfo) mHashMap
				.get("context_questions"
						+ mPaperXiaoTiInfo.getContextQuestionId());

		if (null != contextQuestionsInfo) {
			View viewMaterial = mBaseInflater.inflate(
					R.layout.new_view_material_bar, null);
			mTvMaterialContent = (ExamTextView) viewMaterial
					.findViewById(R.id.tv_material_content);
			mTvMaterialContent1 = (TextView) viewMaterial
					.findViewById(R.id.tv_material_content1);
			mScrollViewMaterial = (ScrollView) viewMaterial
					.findViewById(R.id.scrollView_material);
			mPackUp = (Button) viewMaterial.findViewById(R.id.pack_up);
			// Touches on the pack-up button feed the gesture detector, which turns drags and
			// flings into panel resizes.
			mPackUp.setOnTouchListener(cBtnOnTouchListener);
			mDividerContent = (View) viewMaterial
					.findViewById(R.id.divider_content);

			mLinearLayoutMaterial = (LinearLayout) viewMaterial
					.findViewById(R.id.linearLayout_material);
			resetImageView(contextQuestionsInfo.getFormatImages(),
					mLinearLayoutMaterial);
			mPackUp.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap while the panel is fully collapsed shows a hint toast; taps at any
					// other height do nothing.
					if (mViewHightCach == 0) {
						MyToast.show(mContext, "拉一下试试呗~~", 0);
					}
				}
			});

			// 创建手势监听器
			cGestureDetector = new CGestureDetector();
			mGestureDetector = new GestureDetector(cGestureDetector);
			// 解决长按屏幕后无法拖动的现象
			mGestureDetector.setIsLongpressEnabled(false);

			if (contextQuestionsInfo.getFormatContent().contains("<img ")) {
				mTvMaterialContent.init(mContext);
				mTvMaterialContent.setText(contextQuestionsInfo
						.getFormatContent());
				mTvMaterialContent.setVisibility(View.VISIBLE);
				mTvMaterialContent1.setVisibility(View.GONE);
			} else {
				mTvMaterialContent1.setVisibility(View.VISIBLE);
				mTvMaterialContent.setVisibility(View.GONE);
				mTvMaterialContent1.setText(Html.fromHtml(contextQuestionsInfo
						.getFormatContent()));
			}
			mViewLinMaterial.setVisibility(View.VISIBLE);

			int height = getStatusBarHeight();
			int height1 = dip2px(mContext, 120);// 题上面大标题距顶部距离
			int height2 = dip2px(mContext, 60);// 题目距底部的距离

			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			mContext.getWindowManager().getDefaultDisplay()
					.getMetrics(mDisplayMetrics);
			int H = mDisplayMetrics.heightPixels;
			// Max height = screen height − status bar − 120 dp − 60 dp. Example: a 1920 px screen
			// with a 72 px status bar at density 3 gives 1920 − 72 − 360 − 180 = 1308 px.
			mViewHight = H - height - height1 - height2;// 实际取scrollView的高度
			// After 500 ms the ScrollView has been laid out, and a non-zero height smaller than
			// the computed maximum replaces it. Setting the cached height to the maximum and then
			// moving by −maximum leaves 0, so the panel starts collapsed with the divider hidden.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mScrollViewMaterial.getHeight() < mViewHight
							&& mScrollViewMaterial.getHeight() != 0) {
						mViewHight = mScrollViewMaterial.getHeight();
					}
					mViewHightCach = mViewHight;
					rectMoveHight(-mViewHight);
				}
			}, 500);
			mViewLinMaterial.addView(viewMaterial);
		}
	}

	// 逐渐变大
	public void ScroollAnimationDown() {
		// Sets the step to +5 before the thread starts. The thread only posts empty messages; the
		// resizing itself happens in mMaterialHandlerMaterial, 5 px per message. The loop ends
		// when the panel reaches its maximum or when an upward fling flips AnimationDx negative.
		AnimationDx = 5;
		new Thread() {
			@Override
			public void run() {
				while (mViewHightCach < mViewHight && AnimationDx > 0) {
					try {
						sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mMaterialHandlerMaterial.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	// 逐渐变小
	public void ScroollAnimationUp() {
		// Mirror of ScroollAnimationDown with a step of −5; it runs until the height reaches 0 or
		// a downward fling flips the step.
		AnimationDx = -5;
		new Thread() {
			@Override
			public void run() {
				while (mViewHightCach > 0 && AnimationDx < 0) {
					try {
						sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mMaterialHandlerMaterial.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	private String strQuestionStemContent;

	
	/**
	 * Only onFling and onScroll act, and every callback returns false.
	 */
	class CGestureDetector implements GestureDetector.OnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Dy = start y − end y, so a downward swipe is negative. Example: start 300, end 420
			// gives −120 and expands; start 400, end 300 gives 100 and collapses. Movements within
			// ±10 px do nothing.
			int DyonFling = (int) (e1.getY() - e2.getY());
			Log.v("onFling", "DyonFling = " + DyonFling);
			if (DyonFling < -10) { // 向下滑动
				ScroollAnimationDown();
			} else if (DyonFling > 10) { // 向上滑动
				ScroollAnimationUp();
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// DX is the total vertical displacement since the gesture's down event, and it is
			// added to the height on every scroll callback. Example: callbacks reporting 10, 20
			// and 30 px add 60 px before clamping.
			int DX = -(int) (e1.getY() - e2.getY());
			Log.v("postDelayed0", "DX == " + DX);
			rectMoveHight(DX);

			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}

	/**
	 * Returns the detector's result, so when it reports unhandled the button's own touch handling
	 * still runs; that is how the pack-up tap hint fires.
	 */
	private OnTouchListener cBtnOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return mGestureDetector.onTouchEvent(event);
		}
	};

	/**
	 * Created during field initialisation with the no-argument constructor, so it binds to the
	 * Looper of the thread constructing the view; each message moves the panel by the current
	 * AnimationDx.
	 */
	private Handler mMaterialHandlerMaterial = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			rectMoveHight(AnimationDx);

		}
	};
	/**
	 * Signed step per animation message: +5 expands and −5 collapses. It is volatile so a running
	 * animation thread sees a flip made by a later fling.
	 */
	private volatile int AnimationDx = 5;


	/**
	 * Applies a signed height change to the material ScrollView and clamps the result to
	 * 0..mViewHight. The divider is shown only when the height is non-zero, and the width is set
	 * to the display width. Example with a maximum of 1308: 1300 + 20 gives 1308, and 3 − 5 gives
	 * 0.
	 */
	private void rectMoveHight(int increment) {
		Rect rect = new Rect();
		mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int top = rect.top;
		int i = mContext.getWindowManager().getDefaultDisplay().getHeight()
				- top;
		int width = mContext.getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams lp1 = mScrollViewMaterial.getLayoutParams();
		mViewHightCach += increment;

		if (mViewHightCach > mViewHight) {
			mViewHightCach = mViewHight;
		} else if (mViewHightCach < 0) {
			mViewHightCach = 0;
		}

		if (mViewHightCach != 0) {
			mDividerContent.setVisibility(View.VISIBLE);
		} else {
			mDividerContent.setVisibility(View.GONE);
		}

		lp1.height = mViewHightCach;
		lp1.width = width;
		mScrollViewMaterial.setLayoutParams(lp1);
	}

	/**
	 * 选择题显示
	 */
	private void initChoiceAnswerList() {
		// Option rows come from the "key_value" list for this question, and SignQuestionAnswer
		// marks them first. Existing rows are removed, so repeated calls, including the one from
		// refrshAnswerResult, do not duplicate the options.
		List<PaperQuestionKeyValueInfo> paperQuestionList = (List<PaperQuestionKeyValueInfo>) mHashMap
				.get("key_value" + mPaperXiaoTiInfo.toString());

		SignQuestionAnswer(paperQuestionList);
		mLinList.removeAllViews();
		for (int i = 0; i < paperQuestionList.size(); i++) {
			ChoiceAnalysisAnswerView childView = new ChoiceAnalysisAnswerView(
					mContext, paperQuestionList.get(i));
			mLinList.addView(childView);
		}
	}

	/**
	 * 选择答案
	 */
	private void SignQuestionAnswer(
			List<PaperQuestionKeyValueInfo> paperQuestionList) {

		// 试题答案
		PaperQuestionsAnswerInfo paperQuestionsAnswerInfo = (PaperQuestionsAnswerInfo) mHashMap
				.get("questions_answer" + mPaperXiaoTiInfo.toString());

		// Clears each option's selection, then marks the options whose key is in the correct
		// answer array; answers ["A","C"] select A and C. While the error-analysis flag is set
		// nothing is marked, so the correct answer stays hidden. A missing answer entry or array
		// stops the loop at the first option.
		for (int i = 0; i < paperQuestionList.size(); i++) {

			PaperQuestionKeyValueInfo paperQuestionKeyValueInfo = paperQuestionList
					.get(i);
			paperQuestionKeyValueInfo.setSlelected(false);

			if (mPaperXiaoTiInfo.isErroAnalysis()) {
				continue;
			}

			if (null == paperQuestionsAnswerInfo) {
				break;
			}

			List<String> answersList = paperQuestionsAnswerInfo.getAnswerArray();

			if (null == answersList) {
				break;
			}

			if (answersList.contains(paperQuestionKeyValueInfo.getKey())) {
				paperQuestionKeyValueInfo.setSlelected(true);
			}
		}
	}

	/**
	 * Builds the answer result row. For objective questions that have an answer record, a positive
	 * duration is shown; 42 gives "， 用时42秒".
	 */
	private void initAnswerDisplayView() {
		View viewResutl = mBaseInflater.inflate(
				R.layout.new_view_analysis_answer_result, null);
		mTvRightAnswerResult = (TextView) viewResutl
				.findViewById(R.id.tv_right_answer_result);
		mTvRightAnswerResultImg = (ExamTextView) viewResutl
				.findViewById(R.id.tv_right_answer_result_img);
		TextView use_time = (TextView) viewResutl.findViewById(R.id.use_time);
		PapersAnalysisUserAnswerInfo papersAnalysisUserAnswerInfo = (PapersAnalysisUserAnswerInfo) mHashMap
				.get("analysis__UserAnswer"
						+ mPaperXiaoTiInfo.getRealQuestionId());

		if (papersAnalysisUserAnswerInfo != null && !isMainType) {
			// 用时
			if (papersAnalysisUserAnswerInfo.getAnswerDuration() > 0) {
				use_time.setText("， 用时"
						+ papersAnalysisUserAnswerInfo.getAnswerDuration() + "秒");
			} else {
				use_time.setText("");
			}
		}
		// Runs after the two result views above are found; refrshAnswerResult returns early while
		// they are null.
		refrshAnswerResult();
		mAnswerDisplayView.addView(viewResutl);
	}

	/**
	 * Composes the correct answer together with the user's result, and requires the
	 * "questions_answer" entry. Answer keys are joined without separators, so ["A","C"] becomes
	 * "AC".
	 */
	private void refrshAnswerResult() {
		if (null == mTvRightAnswerResult || null == mTvRightAnswerResultImg) {
			return;
		}
		// 正确答案
		PaperQuestionsAnswerInfo paperQuestionsAnswerInfo = (PaperQuestionsAnswerInfo) mHashMap
				.get("questions_answer" + mPaperXiaoTiInfo.toString());
		List<String> strRightAnswerList = paperQuestionsAnswerInfo
				.getAnswerArray();
		StringBuffer strBuffer = new StringBuffer();
		for (int i = 0; i < strRightAnswerList.size(); i++) {
			strBuffer.append(strRightAnswerList.get(i));
		}

		strContent2 = strBuffer.toString();
		// For objective questions the option list is rebuilt so its marks match the current flag.
		if (!isMainType) {
			initChoiceAnswerList();
			mTvRightAnswerResult.setTextColor(Color.parseColor("#ff3399ff"));
			mTvRightAnswerResult.setText(strContent2);
		}

		mTvRightAnswerResult.setText(strBuffer.toString());

		// 用户答案
		PapersAnalysisUserAnswerInfo papersAnalysisUserAnswerInfo = (PapersAnalysisUserAnswerInfo) mHashMap
				.get("analysis__UserAnswer"
						+ mPaperXiaoTiInfo.getRealQuestionId());

		String strAnswer = "";   	
		String strAnswerTip;
		if (papersAnalysisUserAnswerInfo == null) {
			// 无作答
			strAnswerTip = mContext
					.getString(R.string.user_answer_result_empty);
		} else {
			// State 0 counts as wrong, and the user's answer is shown in a red tint. Any other
			// state shows a correct tip with no answer text. When there is no record, the string
			// resource for an unanswered question is used.
			int state = papersAnalysisUserAnswerInfo.getIsState();
			if (state == 0) {
				// 回答错误
				strAnswerTip = " 您的答案 ";
				strAnswer = papersAnalysisUserAnswerInfo.getUserAnswer();
			} else {
				// 回答正确
				strAnswerTip = " 回答正确";
			}
		}

		String strDuration = "";
		if (papersAnalysisUserAnswerInfo != null
				&& papersAnalysisUserAnswerInfo.getAnswerDuration() != 0) {
		}

		// Despite its name, mStrUserAnswerDay holds the line for whichever theme is active; theme
		// 0 uses brighter green and red than other themes.
		if(ExamApplication.currentTheme == 0){
			mStrUserAnswerDay = "<font color='#666666'>正确答案  </font><font color='#41d497'>"
					+ strBuffer.toString()
					+ "</font>"
					+ "<font color='#666666'>，</font>"
					+ "<font color='#666666'>"
					+ strAnswerTip
					+ "</font>"
					+ "<font color='#fc5e5e'>"
					+ strAnswer
					+ "</font><font color='#666666'>"
					+ strDuration + "</font>";
		}else{
			mStrUserAnswerDay = "<font color='#666666'>正确答案  </font><font color='#307a5d'>"
					+ strBuffer.toString()
					+ "</font>"
					+ "<font color='#666666'>，</font>"
					+ "<font color='#666666'>"
					+ strAnswerTip
					+ "</font>"
					+ "<font color='#8e3f41'>"
					+ strAnswer
					+ "</font><font color='#666666'>"
					+ strDuration + "</font>";
			
		}

		// Objective answers are shown as parsed HTML in the plain TextView. Subjective answers go
		// to ExamTextView when they contain <img, and otherwise appear as parsed HTML.
		if (!isMainType) {
			mTvRightAnswerResult.setVisibility(View.VISIBLE);
			mTvRightAnswerResultImg.setVisibility(View.GONE);
			mTvRightAnswerResult.setText(Html.fromHtml(mStrUserAnswerDay));

		} else {
			// 主观题
			mTvRightAnswerResult.setVisibility(View.GONE);
			mTvRightAnswerResultImg.setVisibility(View.VISIBLE);
			mTvRightAnswerResultImg.setTextColor(Color.parseColor("#666666"));
			// 有图片
			if (strContent2.contains("<img ")) {
				mTvRightAnswerResult.setVisibility(View.GONE);
				mTvRightAnswerResultImg.setVisibility(View.VISIBLE);
				mTvRightAnswerResultImg.init(mContext);
				mTvRightAnswerResultImg.setText(strContent2);
			} else {
				mTvRightAnswerResult.setVisibility(View.VISIBLE);
				mTvRightAnswerResultImg.setVisibility(View.GONE);
				mTvRightAnswerResult.setText(Html.fromHtml(strContent2));
			}
		}
	}

	private TextView mTvAnalysisAllDoNumber;
	private TextView mTvAnalysisDoRate;
	private TextView mTvAnalysisErrorProne;
	private View lineView;
	private LinearLayout linearError;

	/**
	 * 初始化统计信息
	 */
	private void initStatisticsDisplayView() {
		// The view is added before any checks, so the early returns below hide the whole section
		// instead of leaving it out.
		View viewStatistics = mBaseInflater.inflate(
				R.layout.new_view_analysis_statistics, null);

		linearError = (LinearLayout) viewStatistics
				.findViewById(R.id.lin_do_erro);

		mTvAnalysisAllDoNumber = (TextView) viewStatistics
				.findViewById(R.id.tv_analysis_statistics_all_do_number);
		mTvAnalysisDoRate = (TextView) viewStatistics
				.findViewById(R.id.tv_analysis_statistics_do_rate);
		mTvAnalysisErrorProne = (TextView) viewStatistics
				.findViewById(R.id.tv_analysis_statistics_error_prone);

		lineView = (View) viewStatistics.findViewById(R.id.line);
		
		ColorTextView mRightRate = (ColorTextView) viewStatistics.findViewById(R.id.right_rate);
		
		mStatisticsDisplayView.addView(viewStatistics);

		PapersAnalysisUserAnswerInfo papersAnalysisUserAnswerInfo = (PapersAnalysisUserAnswerInfo) mHashMap
				.get("analysis__UserAnswer"
						+ mPaperXiaoTiInfo.getRealQuestionId());

		PapersAnalysisStatisticInfo papersAnalysisStatisticInfo = (PapersAnalysisStatisticInfo) mHashMap
				.get("analysis__Statistics"
						+ mPaperXiaoTiInfo.getQuestionId());
		// The section is hidden when there are no statistics, for subject 1, for subjective
		// questions, or while VersionConfig reports that papers are not loaded.
		if (papersAnalysisStatisticInfo == null) {
			mStatisticsDisplayView.setVisibility(View.GONE);
			return;
		}
		if (Utils.getCurrentSubjectId() == 1) {
			mStatisticsDisplayView.setVisibility(View.GONE);
			return;
		}
		if (isMainType) {
			mStatisticsDisplayView.setVisibility(View.GONE);
			return;
		}
		if (VersionConfig.getPapersLoadedState() == false) {
			mStatisticsDisplayView.setVisibility(View.GONE);
			return;
		}
		mStatisticsDisplayView.setVisibility(View.VISIBLE);

		// An empty or literal "null" error-prone option hides that row and its divider line.
		if (papersAnalysisStatisticInfo.getErrorItem().equals("")
				|| papersAnalysisStatisticInfo.getErrorItem().equals("null")) {
			linearError.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		}

		if (papersAnalysisStatisticInfo.getTotalCount() == 0) {
		}

		String strAnalysisStatisticsPersonage = String.format(
				mContext.getString(R.string.tv_analysis_statistics_personage),
				papersAnalysisStatisticInfo.getAnswerCount() + "",
				papersAnalysisStatisticInfo.getAnswerErrorCount() + "");

		String strAnalysisStatisticsAll;
		if (mPaperXiaoTiInfo.getQuestionTypeId() == 20) {
			// 多选题
			strAnalysisStatisticsAll = String.format(
					mContext.getString(R.string.tv_analysis_statistics__duoxuan_all),
					papersAnalysisStatisticInfo.getTotalCount() + "",
					(int) (papersAnalysisStatisticInfo.getRightCount() * 0.1 / Math
							.max(1, papersAnalysisStatisticInfo.getTotalCount()) * 1000)
							+ "%");
		} else {
			strAnalysisStatisticsAll = String.format(
					mContext.getString(R.string.tv_analysis_statistics_all),
					papersAnalysisStatisticInfo.getTotalCount() + "",
					(int) (papersAnalysisStatisticInfo.getRightCount() * 0.1 / Math
							.max(1, papersAnalysisStatisticInfo.getTotalCount()) * 1000)
							+ "%",
					papersAnalysisStatisticInfo.getErrorItem());
		}

		mTvAnalysisAllDoNumber.setText(papersAnalysisStatisticInfo
				.getTotalCount() + "");
		// Correct rate in whole percent: rightCount × 0.1 / max(1, total) × 1000, truncated.
		// Example: 37 right out of 120 gives 3.7 / 120 × 1000 = 30.8, shown as 30. With a total of
		// 0 the divisor becomes 1, so it shows rightCount × 100.
		mTvAnalysisDoRate
				.setText((int) (papersAnalysisStatisticInfo.getRightCount()
						* 0.1 / Math.max(1,
						papersAnalysisStatisticInfo.getTotalCount()) * 1000)
						+ "");
		mTvAnalysisErrorProne.setText(papersAnalysisStatisticInfo
				.getErrorItem());

		// The personal line fills the format resource with the user's answer count and error
		// count.
		mRightRate.setText(strAnalysisStatisticsPersonage);
	}

	private TextView mTvAnalysisContent1;

	/**
	 * 初始化解析内容
	 */
	private void initAnalysisContentDisplayView() {
		// The analysis block is added only when the answer entry exists; otherwise the section
		// stays empty.
		View viewResutl = mBaseInflater.inflate(
				R.layout.new_view_analysis_content, null);
		mTvAnalysisContent = (ExamTextView) viewResutl
				.findViewById(R.id.tv_analysis_content);
		mTvAnalysisContent1 = (TextView) viewResutl
				.findViewById(R.id.tv_analysis_content1);
		PaperQuestionsAnswerInfo paperQuestionsAnswerInfo = (PaperQuestionsAnswerInfo) mHashMap
				.get("questions_answer" + mPaperXiaoTiInfo.toString());

		if (paperQuestionsAnswerInfo != null) {

			if (paperQuestionsAnswerInfo.getFormatContent().contains("<img ")) {
				mTvAnalysisContent.setVisibility(View.VISIBLE);
				mTvAnalysisContent1.setVisibility(View.GONE);
				mTvAnalysisContent.init(mContext);
				mTvAnalysisContent.setText(paperQuestionsAnswerInfo
						.getFormatContent());
			} else {
				mTvAnalysisContent.setVisibility(View.GONE);
				mTvAnalysisContent1.setVisibility(View.VISIBLE);
				mTvAnalysisContent1.setText(Html.fromHtml(paperQuestionsAnswerInfo
						.getFormatContent()));
			}

			mAnalysisContentDisplayView.addView(viewResutl);
		}
	}

	private void initAnalysisContentImagesView() {
		// Analysis images go to their own container; nothing happens without an answer entry or
		// when its image list is empty.
		PaperQuestionsAnswerInfo paperQuestionsAnswerInfo = (PaperQuestionsAnswerInfo) mHashMap
				.get("questions_answer" + mPaperXiaoTiInfo.toString());

		if (paperQuestionsAnswerInfo != null) {
			List<String> imageList = paperQuestionsAnswerInfo.getFormatImages();
			
			if (imageList.size() != 0) {
				resetImageView(imageList, mAnalysisContentImages);
			}
		}
	}

	private void initAnalysisVideoView() {
		// The video entry is attached only when the answer entry has a non-empty VId. The listener
		// is set regardless, but its view is not shown otherwise.
		View viewVideo = mBaseInflater.inflate(R.layout.new_view_analysis_video,
				null);
		mTvAnalysisVideo = (ImageView) viewVideo
				.findViewById(R.id.tv_analysis_video);
		final PaperQuestionsAnswerInfo paperQuestionsAnswerInfo = (PaperQuestionsAnswerInfo) mHashMap
				.get("questions_answer" + mPaperXiaoTiInfo.toString());
		if (paperQuestionsAnswerInfo != null
				&& !paperQuestionsAnswerInfo.getVId().equals("")) {
			mAnalysisVideoView.addView(viewVideo);

		}
		final int ExamType = Integer.parseInt(mHashMap.get(
				"ExamType").toString());
		mTvAnalysisVideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The video id is copied onto the question object before the object is serialized
				// into the bundle for CCPlayCommentActivity.
				mPaperXiaoTiInfo.setVid(paperQuestionsAnswerInfo.getVId());
				// 友盟试题视频统计
				MobclickAgent.onEvent(mContext, "VideoParse");

				Intent intent = new Intent();
				intent.setClass(mContext, CCPlayCommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("PaperXiaoTiInfo", mPaperXiaoTiInfo);
				bundle.putInt("ExamType", ExamType);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

	}

	private void initAnalysisKeypointView() {
		// Shows the key point, preferring the "exam_sites" list and falling back to
		// "synBook_exam_sites". When both are null or empty, the row is hidden and not attached.
		View viewKeypoint = mBaseInflater.inflate(
				R.layout.new_view_analysis_keypoint, null);
		LinearLayout linSolutionKeypoint = (LinearLayout) viewKeypoint
				.findViewById(R.id.lin_solution_keypoint);
		mTvSolutionKeypoint = (TextView) viewKeypoint
				.findViewById(R.id.tv_solution_keypoint);
		final List<PaperExamSitesInfo> PaperExamSitesInfoList = (List<PaperExamSitesInfo>) mHashMap
				.get("exam_sites" + mPaperXiaoTiInfo.toString());

		List<PaperExamSitesInfo> PaperSynBookExamSitesInfoList = (List<PaperExamSitesInfo>) mHashMap
				.get("synBook_exam_sites" + mPaperXiaoTiInfo.toString());

		if (PaperExamSitesInfoList == null && PaperSynBookExamSitesInfoList == null) {
			linSolutionKeypoint.setVisibility(View.GONE);
		} else if ((PaperExamSitesInfoList == null || PaperExamSitesInfoList.size() == 0)
				&& (PaperSynBookExamSitesInfoList == null || PaperSynBookExamSitesInfoList.size() == 0)){
			linSolutionKeypoint.setVisibility(View.GONE);
		} else {
			if (PaperExamSitesInfoList != null && PaperExamSitesInfoList.size() > 0) {
				mPaperExamSitesInfoList = PaperExamSitesInfoList;
			} else if (PaperSynBookExamSitesInfoList != null && PaperSynBookExamSitesInfoList.size() > 0) {
				mPaperExamSitesInfoList = PaperSynBookExamSitesInfoList;
			}

			// The last entry's name is shown and stored on the question, and its frequency sets
			// the dialog rating.
			mPaperExamSite = mPaperExamSitesInfoList
					.get(mPaperExamSitesInfoList.size() - 1);
			mTvSolutionKeypoint.setText(mPaperExamSite.getExamSiteName());
			mPaperXiaoTiInfo
					.setExamSiteName(mPaperExamSite.getExamSiteName());

			linSolutionKeypoint.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog text joins every name with ">", so
					// ["Algebra","Equations","Linear"] becomes "Algebra>Equations>Linear".
					StringBuffer strBuffer = new StringBuffer();
					for (int i = 0; i < mPaperExamSitesInfoList.size(); i++) {
						PaperExamSitesInfo paperExamSite = mPaperExamSitesInfoList
								.get(i);

						strBuffer.append(paperExamSite.getExamSiteName());

						if (i != mPaperExamSitesInfoList.size() - 1) {
							strBuffer.append(">");
						}
					}

					mExamSitesDialog.setKaoDianText(strBuffer.toString());
					mExamSitesDialog.setRating(mPaperExamSite.getExamFrequency());
					mExamSitesDialog.show();
				}
			});

			mAnalysisKeypointView.addView(viewKeypoint);
		}
	}

	private LinearLayout mContainImages;
	private TextView mCheckedTextEditNote;
	private TextView mTextNoteContent;
	private ArrayList<String> listUrls; // 图片路径列表
	private ArrayList<Integer> listIds; // 图片ID列表

	/**
	 * Rebuilds the note section. It clears the section, resets the url and id lists, loads any
	 * saved remark and wires the edit action behind TouristManager.
	 */
	private void initAnalysisNoteView() {
		mAnalysisNoteView.removeAllViews();
		listUrls = new ArrayList<String>();
		listIds = new ArrayList<Integer>();
		View viewNote = mBaseInflater.inflate(R.layout.new_view_analysis_note,
				null);
		mCheckedTextEditNote = (TextView) viewNote
				.findViewById(R.id.checked_yj_black_one_note);
		mTextNoteContent = (TextView) viewNote
				.findViewById(R.id.yj_gray_one);
		mContainImages = (LinearLayout) viewNote
				.findViewById(R.id.container_image);
		AnalysisRemark();
		mAnalysisNoteView.addView(viewNote);

		viewNote.findViewById(R.id.lin_solution_keypoint).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// TouristManager receives the prompt text and a callback that holds the
						// actual note action.
						TouristManager.onClick(mContext, 2,
								0, true, "登录/注册即可做笔记。",
								new TouristManager.ClickListener() {
									@Override
									public void onClick() {
										final int ExamType = Integer
												.parseInt(mHashMap
														.get("ExamType")
														.toString());
										// Certain exam types and paper type 40 show a toast
										// instead of opening the editor, with a different message
										// for each group.
										if (ExamType == 16) {
											MyToast.show(mContext,
													"阅后即焚试题暂不支持笔记~",
													1);
										} else if (ExamType == 24
												|| ExamType == 27) {
											MyToast.show(mContext,
													"高频错题试题暂不支持笔记~",
													1);
										} else if (ExamType == 25
												|| ExamType == 28) {
											MyToast.show(mContext,
													"高频考点试题暂不支持笔记~",
													1);
										} else if (mPaperXiaoTiInfo
												.getExamPaperType() == 40) {
											MyToast.show(mContext,
													"该试题暂不支持笔记~",
													1);
										} else {
											// IsBianJi is true only when a remark exists. In that
											// case the remark text, image urls and ids are taken
											// from it; otherwise the fresh empty lists are sent.
											Bundle bundle = new Bundle();
											String strNoteContent = "";
											bundle.putBoolean("IsBianJi", false);
											if (null != mPapersAnalysisUserRemark) {
												strNoteContent = mPapersAnalysisUserRemark
														.getRemark();
												listUrls = mPapersAnalysisUserRemark
														.getListUrls();
												listIds = mPapersAnalysisUserRemark
														.getListIds();
												bundle.putBoolean("IsBianJi",
														true);
											}
											bundle.putString("NoteContent",
													strNoteContent);
											bundle.putInt(
													"SubjectId",
													ExamApplication
															.getAccountInfo().subjectId);
											bundle.putString(
													"RealQuestionId",
													mPaperXiaoTiInfo
															.getRealQuestionId());
											bundle.putString(
													"QuestionId",
													mPaperXiaoTiInfo
															.getQuestionId());
											bundle.putInt("position", mPosition);
											bundle.putSerializable(
													"PapersAnalysisUserRemark",
													mPapersAnalysisUserRemark);
											bundle.putStringArrayList("paths",
													listUrls);
											bundle.putIntegerArrayList(
													"idpaths", listIds);
											IntentUtil
													.startNoteEditAcitvity(
															mContext, bundle);
										}
									}
								});
					}
				});
	}

	private TextView mTvFeedback;

	/**
	 * 解析反馈
	 */
	private void AnalysisiFeedBack() {
		// Clears the section first so repeated calls keep a single feedback row. After the
		// TouristManager gate, the click passes the real question id to PaperFeedBackActivity.
		mAnalysisFeedbackView.removeAllViews();
		View viewFeedback = mBaseInflater.inflate(
				R.layout.new_view_analysis_feedback, null);
		mTvFeedback = (TextView) viewFeedback.findViewById(R.id.tv_feedback);

		viewFeedback.findViewById(R.id.label_solution_feedback)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						TouristManager.onClick(mContext,
								2,
								0, true,
								"登录/注册即可反馈意见。", new TouristManager.ClickListener() {
									@Override
									public void onClick() {
										Intent intent = new Intent();
										intent.putExtra(
												"QuestionId",
												mPaperXiaoTiInfo
														.getRealQuestionId());
										intent.setClass(
												mContext,
												PaperFeedBackActivity.class);
										mContext.startActivity(intent);
										mContext.overridePendingTransition(
												R.anim.animation_right_in,
												R.anim.animation);
									}
								});
					}
				});
		mAnalysisFeedbackView.addView(viewFeedback);
	}

	// AnalysisRemark
	private void AnalysisRemark() {
		// Remarks are keyed by question id. With no remark the note text is hidden and the label
		// shows the add text. With a remark, its text is shown, the label switches to the edit
		// text, listUrls is replaced by the remark's list and the thumbnails are rebuilt from it.
		mPapersAnalysisUserRemark = (PapersAnalysisUserRemark) mHashMap
				.get("analysis__ReMark"
						+ mPaperXiaoTiInfo.getQuestionId());
		if (null == mPapersAnalysisUserRemark) {
			mTextNoteContent.setVisibility(View.GONE);
			mCheckedTextEditNote.setText("添加笔记");

		} else {
			mTextNoteContent.setVisibility(View.VISIBLE);
			mTextNoteContent.setText(mPapersAnalysisUserRemark.getRemark());
			mCheckedTextEditNote.setText("编辑笔记");
			listUrls = mPapersAnalysisUserRemark.getListUrls();
			mContainImages.removeAllViews();
			if (listUrls.size() != 0) {
				for (int i = 0; i < listUrls.size(); i++) {
					addPicView(listUrls.get(i), false);
				}
			}
		}
	}

	/**
	 * 添加图片
	 * 
	 * @param picturePath
	 */
	private void addPicView(final String picturePath, boolean b) {
		// Each thumbnail is added right away and resized when its bitmap finishes loading.
		final View child = LayoutInflater.from(mContext).inflate(
				R.layout.view_image_item2, null);
		ImageView mIvPhoto = (ImageView) child.findViewById(R.id.iv_photo);
		mContainImages.addView(child);
		ExamApplication.imageLoader.displayImage(picturePath, mIvPhoto,
				Utils.options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

						int width = loadedImage.getWidth();
						int height = loadedImage.getHeight();

						// Height = view_width × bitmap height / bitmap width; a view_width of 1080
						// and an 800×600 bitmap give 810 px.
						int view_height = (int) ((float) (view_width * height) / width);
						MarginLayoutParams childParam = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, view_height);
						LayoutParams childlParams = new LinearLayout.LayoutParams(
								childParam);

						child.setLayoutParams(childlParams);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		mIvPhoto.setClickable(true);
		mIvPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, GalleryActivity.class);
				// The index is looked up in listUrls at click time, so it refers to the list
				// AnalysisRemark last assigned; GalleryActivity opens with deletion disabled.
				int index = listUrls.indexOf(picturePath);
				intent.putExtra("index", index);
				intent.putStringArrayListExtra("paths", listUrls);
				intent.putExtra("canDelete", false);
				mContext.startActivity(intent);
				mContext.overridePendingTransition(R.anim.animation_right_in,
						R.anim.animation);
			}
		});

	}

	/**
	 * 刷新笔记
	 */
	public void refreshNoteViewUI() {
		// Reads the remark again from the shared map, so the caller must store the updated remark
		// there first.
		AnalysisRemark();
	}

	/**
	 * 刷新提问数
	 */
	public void refreshNumberUI() {
		// 更新问我提问数字
		PapersAnalysisStatisticInfo papersAnalysisStatisticInfo = (PapersAnalysisStatisticInfo) mHashMap
				.get("analysis__Statistics"
						+ mPaperXiaoTiInfo.getQuestionId());

		// Re-reads the ask count from the map and updates the label; the count captured by the ask
		// listeners keeps its build-time value.
		int number = 0;
		if (null == papersAnalysisStatisticInfo) {
			number = 0;
		} else {
			number = papersAnalysisStatisticInfo.getAskCount();
		}
		mTvMyquestionsNumber.setText(number + "");
	}

	private ExamTextView mTvRightAnswerResultImg;

	/**
	 * Re-applies the answer line and the stem text for the current theme and font size. The stem
	 * and material fields are null-checked because those views may not exist, for example for
	 * description items or non-material questions.
	 */
	public void refreshModeUI() {
		// 用户答案
		refrshAnswerResult();

		if (mTvQuestinoStemContent != null) {
			// The size comes from Utils.getTypeFaceSize for the ConfigExam.TypeMemberSize setting.
			mTvQuestinoStemContent.setTextSize(Utils.getTypeFaceSize(ConfigExam.TypeMemberSize));
		}

		if (mTvQuestinoStemContent1 != null) {
			mTvQuestinoStemContent1.setTextSize(Utils.getTypeFaceSize(ConfigExam.TypeMemberSize));
			if (strQuestionStemContent != null && mPaperXiaoTiInfo != null) {
				if(ExamApplication.currentTheme == 0){
					mTvQuestinoStemContent1.setText(Html
							.fromHtml(strQuestionStemContent
									+ "<font color='#999999'><small>("
									+ mPaperXiaoTiInfo.getRealPaperName()
									+ ")</small></font>"));
				}else{
					mTvQuestinoStemContent1.setText(Html
							.fromHtml(strQuestionStemContent
									+ "<font color='#555555'><small>("
									+ mPaperXiaoTiInfo.getRealPaperName()
									+ ")</small></font>"));
					
				}
			}
		}
		if (mTvMaterialContent != null) {
			mTvMaterialContent
					.setTextSize(Utils.getTypeFaceSize(ConfigExam.TypeMemberSize));
		}
		if (mTvMaterialContent1 != null) {
			mTvMaterialContent1.setTextSize(Utils
					.getTypeFaceSize(ConfigExam.TypeMemberSize));
		}

	}


}
