/*
 * Renders one page of an exam paper inside an activity. Depending on the PaperXiaoTiInfo given to
 * initview, the page is a description page with a start button, an answer card with a submit
 * button, or a question page. A question page is built from optional shared material, stem text,
 * images, choice options and a collapsible material panel. Answers are written into the shared
 * HashMap under the question ID as the concatenated keys of the selected options, and
 * SignQuestionAnswer reads them back to mark options. Submitting serializes the paper held by
 * StaticMemberUtils, posts it on a background task and lets submitHandlerPapers on the main thread
 * open a report or match screen, or offer a retry.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.test_activity.DisplayPapersActivity;
import com.solvito.newer.tiku.test_activity.MoKaoMatchActivity;
import com.solvito.newer.tiku.test_activity.PastExamActivity;
import com.solvito.newer.tiku.test_activity.SimulationPaperActivity;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.newer.tiku.util.BaseUtils;
import com.solvito.tiku.adapter.PaperAnswerCartAdapter;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.ContextQuestionsInfo;
import com.solvito.tiku.info.PaperAnswerCartInfo;
import com.solvito.tiku.info.PaperInfo;
import com.solvito.tiku.info.PaperQuestionKeyValueInfo;
import com.solvito.tiku.info.PaperXiaoTiInfo;
import com.solvito.tiku.util.ActivitySubmitPapersUtils;
import com.solvito.tiku.util.ConfigExam;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.PreUserManger;
import com.solvito.tiku.util.StaticMemberUtils;
import com.solvito.tiku.util.UpdateDownloadPapers;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.ExamTextView;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Must be created through the Activity constructor before initview is called; the other two
 * constructors leave mContext null, and every inflate, dialog and window call below dereferences
 * it.
 */
public class DisplayPapersView extends LinearLayout {

    private LinearLayout mQuestionIntroduceContentView;
    private LinearLayout mDescriptionStemContentView;
    private TextView mTvQuestinoStemContent1;
    private ExamTextView mTvQuestinoStemContent;
    private TextView mTvQuestinoStemContentTag;
    private ExamTextView mTvQuestionIntroduceContent;
    private TextView mTvQuestionIntroduceContent1;
    private TextView mTvQuestionDesContent;
    private LinearLayout mAnswerCartContentView;
    private PaperAnswerCartAdapter mPaperAnswerCartAdapter;
    private LinearLayout mQestionContentImages;
    /**
     * Added to each image's index to give the dynamically created ImageView an id, so the third
     * image in a container gets 1002.
     */
    private final int mContentImageIDdefault = 1000;
    private LinearLayout mLinQuestionIntroduceContext;
    private LinearLayout mViewLinMaterial;
    private ExamTextView mTvMaterialContent;
    private TextView mTvMaterialContent1;
    private ScrollView mScrollViewMaterial;
    private GestureDetector mGestureDetector;
    private LinearLayout mLinearLayoutMaterial;
    private Button mPackUp;
    /**
     * mViewHight is the fully expanded height of the material scroll box and mViewHightCach its
     * current height, kept within 0 to mViewHight by rectMoveHight; both are volatile because the
     * animation threads read them in their loop conditions while the main thread writes them.
     */
    private volatile int mViewHight, mViewHightCach;
    private View mDividerContent;
    private LinearLayout mSubjectiveexaplain;
    private LinearLayout mLinList;
    /**
     * Set in setUI for question type 50, which the code marks as subjective; while true the choice
     * list is not built.
     */
    private boolean isMainType = false;
    private int mBulking = 10;
    private MyDialog mMyDialog;
    /**
     * Shared per-paper map: it holds "ExamType", material under "context_questions" plus an id,
     * option lists under "key_value" plus the question info string, and saved answers keyed by the
     * question ID as a string.
     */
    private HashMap<String, Object> mHashMap;
    private List<PaperXiaoTiInfo> mPaperXiaoTiInfoList;
    private PaperXiaoTiInfo mPaperXiaoTiInfo;
    private TextView mTvDescriptionPaperStart, mTvQuestionOrigin;
    private TextView tvSubjectiveExplain;
    private Button btSubmit;
    private Activity mContext;
    private Handler mHandler;
    /**
     * Filled from the server response on a successful submit and then put into the report bundle
     * as a string.
     */
    private int mUserExamPaperID;
    /**
     * Stem HTML after the underline and paragraph rewrites, kept so refreshModeUI can rebuild the
     * plain text with the current theme's colour.
     */
    private String strQuestionStemContent;
    private View mView;
    /**
     * Routes touches on the pack-up button to mGestureDetector so drags and flings resize the
     * material box; the detector is assigned in initMaterialViewShow before this listener is
     * attached.
     */
    private OnTouchListener cBtnOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Because onDown returns false, the detector returns false for ACTION_DOWN, so the
            // button still handles the touch itself and its click listener can fire while this
            // listener keeps seeing the following moves.
            return mGestureDetector.onTouchEvent(event);
        }
    };

    /**
     * Leaves mContext null; a view made this way can't run initview.
     */
    public DisplayPapersView(Context context) {
        super(context);
    }

    public DisplayPapersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The usable constructor: mContext must be an Activity because later code calls getWindow,
     * getWindowManager, getIntent, setResult and finish on it and casts it to
     * DisplayPapersActivity for paging.
     */
    public DisplayPapersView(Activity context) {
        super(context);
        mContext = context;
    }

    /**
     * 初始化view
     */
    public void initview(final HashMap<String, Object> hashMap, final List<PaperXiaoTiInfo> mPaperXiaoTiInfoList,
            final PaperXiaoTiInfo mPaperXiaoTiInfo) {
        // These three must be set before setUI reads them; the list and map are kept by reference,
        // so answers written later land in the caller's map.
        this.mPaperXiaoTiInfo = mPaperXiaoTiInfo;
        mHashMap = hashMap;
        this.mPaperXiaoTiInfoList = mPaperXiaoTiInfoList;
        // A fresh Handler bound to the calling thread's looper, so initview has to run on the main
        // thread; the delayed page turn and the material collapse are posted to it.
        mHandler = new Handler();
        // Clears earlier content so calling initview again rebuilds the page instead of stacking a
        // second layout.
        removeAllViews();
        // Inflated with no parent, so the layout root's own params are dropped; addView below
        // gives it MATCH_PARENT in both directions.
        mView = LayoutInflater.from(mContext).inflate(R.layout.new_view_display_papers, null);
        mTvQuestionDesContent = (TextView) mView.findViewById(R.id.tv_description_content);
        mTvDescriptionPaperStart = (TextView) mView.findViewById(R.id.tv_description_paper_start);
        mDescriptionStemContentView = (LinearLayout) mView.findViewById(R.id.deDescription_stemContent_view);
        mQestionContentImages = (LinearLayout) mView.findViewById(R.id.question_content_images);
        mQuestionIntroduceContentView = (LinearLayout) mView.findViewById(R.id.question_introduce_content_view);
        mAnswerCartContentView = (LinearLayout) mView.findViewById(R.id.answer_cart_content_view);
        mViewLinMaterial = (LinearLayout) mView.findViewById(R.id.view_lin_material);
        mSubjectiveexaplain = (LinearLayout) mView.findViewById(R.id.subjective_questions);
        mLinList = (LinearLayout) mView.findViewById(R.id.lin_list);
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setUI();
    }

    /**
     * 设置数据
     */
    private void setUI() {
        // When no question info was passed the inflated layout stays empty.
        if (mPaperXiaoTiInfo != null) {
            if (mPaperXiaoTiInfo.getQuestionTypeId() == 50) {
                // 主观题
                isMainType = true;
            }
            // The description widgets start hidden and only the description branch shows them
            // again.
            mTvQuestionDesContent.setVisibility(View.GONE);
            mTvDescriptionPaperStart.setVisibility(View.GONE);
            // Exactly one page kind is built; if several flags are set, description wins over
            // answer card, which wins over the question page.
            if (mPaperXiaoTiInfo.isIsDeDescription()) {
                mTvQuestionDesContent.setVisibility(View.VISIBLE);
                mTvDescriptionPaperStart.setVisibility(View.VISIBLE);
                initDescriptionView();
            } else if (mPaperXiaoTiInfo.isIsAnswerCart()) {
                // 答题卡
                mAnswerCartContentView.setVisibility(View.VISIBLE);
                initAnswerCart();
            } else {
                // The question branch runs in a fixed order: material text, material images, stem,
                // stem images, choices, subjective notice, collapsible material bar. The material
                // image step needs the container that initQuestionContent assigns, so that order
                // must stay.
                mAnswerCartContentView.setVisibility(View.GONE);
                // 材料
                initQuestionContent();
                // 材料图片
                initQuestionContentImageView();
                // 题干
                initQuestionStemContent();
                // 题干图片
                initQuestionStemContentImageView();
                // 选择项
                if (!isMainType) {
                    initChoiceAnswerList();
                }
                // 主观题解析
                initSubjectiveExplainView();
                // 材料收展
                initMaterialViewShow();
            }
        }
    }

    /**
     * 主观题解析
     */
    private void initSubjectiveExplainView() {
        // Adds only a fixed notice that subjective questions can't be answered here and that the
        // explanation is available after submitting.
        if (mPaperXiaoTiInfo.getQuestionTypeId() == 50) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_subjective_questions_explain, null);
            tvSubjectiveExplain = (TextView) view.findViewById(R.id.tv_subjective_questions_explain);
            tvSubjectiveExplain.setText("主观题暂不支持答题，请交卷后直接查看解析");
            mSubjectiveexaplain.addView(view);
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest: at density 2.0, 120dp gives 240.5 which casts to
     * 240; at density 1.5, 15dp gives 22.5 + 0.5 = 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /*
     * 获取手机状态栏高度
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            int x = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 初始化答题卡
     */
    private void initAnswerCart() {
        // Removes any earlier card so the card is not added twice into the same container.
        mAnswerCartContentView.removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_answer_cart, null);
        btSubmit = (Button) view.findViewById(R.id.btn_submit);
        btSubmit.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A true result from Utils.checkPaperAnswer leads to the confirmation dialog,
                // whose text warns of unfinished questions; false submits at once.
                boolean bCompletePaperAnswer = Utils.checkPaperAnswer(mPaperXiaoTiInfoList, mHashMap);
                if (bCompletePaperAnswer) {
                    SubmitPapersDialog();
                } else {
                    submitPapers();
                }
            }
        });
        ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.adpater_answer_cart_list);
        List<String> parentList = new ArrayList<String>();
        Map<String, List<PaperAnswerCartInfo>> paperAnswerCartMap = new HashMap<String, List<PaperAnswerCartInfo>>();
        // The empty list and map are handed to Utils.initPaperAnswerCartMember and then to the
        // adapter. ExamType is parsed from its string form here but cast straight to Integer
        // below, so the map must hold it as an Integer or the cast throws.
        Utils.initPaperAnswerCartMember(mPaperXiaoTiInfoList, parentList, paperAnswerCartMap, mHashMap,
                Integer.parseInt(mHashMap.get("ExamType").toString()));
        mPaperAnswerCartAdapter = new PaperAnswerCartAdapter(true, parentList, paperAnswerCartMap,
                (Integer) mHashMap.get("ExamType"), mContext);
        expandableListView.setAdapter(mPaperAnswerCartAdapter);
        // Every group is expanded, and the group click listener below returns true so a tap can't
        // collapse a group again.
        int groupCount = expandableListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }
        // 点击事件不生效的另外一种方法
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // A white selector hides the pressed highlight on the card's rows.
        expandableListView.setSelector(android.R.color.white);
        mAnswerCartContentView.addView(view);
    }

    /**
     * 初始化说明
     */
    private void initDescriptionView() {
        mTvQuestionDesContent.setText(mPaperXiaoTiInfo.getQuestionDescription());
        mTvDescriptionPaperStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The start button turns the page after 200 ms through OnPageNextRunnable, which
                // calls onPagePosition(-1) on the hosting DisplayPapersActivity.
                mHandler.postDelayed(new OnPageNextRunnable(), 200);
            }
        });

    }

    /**
     * 初始化题目简介
     */
    private void initQuestionContent() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_view_cailiao, null);
        mTvQuestionIntroduceContent = (ExamTextView) view.findViewById(R.id.tv_question_introduce_content);
        mTvQuestionIntroduceContent1 = (TextView) view.findViewById(R.id.tv_question_introduce_content1);
        mLinQuestionIntroduceContext = (LinearLayout) view.findViewById(R.id.lin_question_introduce_context);
        // A context question id of 0 means the question has no shared material; otherwise the
        // material is looked up under "context_questions" plus the id, and nothing is added when
        // the lookup returns null.
        if (mPaperXiaoTiInfo.getContextQuestionId() != 0) {
            ContextQuestionsInfo questionsInfo = (ContextQuestionsInfo) mHashMap.get("context_questions"
                    + mPaperXiaoTiInfo.getContextQuestionId());
            if (questionsInfo != null) {
                String formatContent = questionsInfo.getFormatContent();
                // Content containing an img tag goes to the ExamTextView, which is initialised
                // before text is set; plain HTML goes to the ordinary TextView through
                // Html.fromHtml. Only one of the pair is visible.
                if (questionsInfo.getFormatContent().contains("<img ")) {
                    mTvQuestionIntroduceContent.init(mContext);
                    mTvQuestionIntroduceContent.setText(formatContent);
                    mTvQuestionIntroduceContent.setVisibility(View.VISIBLE);
                    mTvQuestionIntroduceContent1.setVisibility(View.GONE);
                } else {
                    mTvQuestionIntroduceContent.setVisibility(View.GONE);
                    mTvQuestionIntroduceContent1.setVisibility(View.VISIBLE);
                    mTvQuestionIntroduceContent1.setText(Html.fromHtml(formatContent));
                }
                // mLinQuestionIntroduceContext is assigned whether or not this view is added, so
                // the image step that follows always has a container.
                mQuestionIntroduceContentView.addView(view);
            }
        }

    }

    /**
     * 初始化题目简介——图片*
     */
    private void initQuestionContentImageView() {
        // Repeats the material lookup; images go into the container inside the material view built
        // just before.
        if (mPaperXiaoTiInfo.getContextQuestionId() != 0) {
            ContextQuestionsInfo questionsInfo = (ContextQuestionsInfo) mHashMap.get("context_questions"
                    + mPaperXiaoTiInfo.getContextQuestionId());
            if (questionsInfo != null) {
                resetImageView(questionsInfo.getFormatImages(), mLinQuestionIntroduceContext);
            }
        }
    }

    /**
     * 初始化题干
     */
    private void initQuestionStemContent() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_view_question_stem_content, null);
        mTvQuestinoStemContent = (ExamTextView) view.findViewById(R.id.tv_questino_stem_content);
        mTvQuestinoStemContent1 = (TextView) view.findViewById(R.id.tv_questino_stem_content1);
        mTvQuestinoStemContentTag = (TextView) view.findViewById(R.id.tv_questino_stem_content_tag);
        mTvQuestionOrigin = (TextView) view.findViewById(R.id.tv_question_origin);
        mTvQuestionOrigin.setText(mPaperXiaoTiInfo.getRealPaperName());
        strQuestionStemContent = mPaperXiaoTiInfo.getFormatContent();
        // Standalone questions get underline spans turned into u tags: the pattern allows
        // whitespace after the colon and after the semicolon, so a span with style
        // "text-decoration: underline; " matches. Every closing span then becomes a closing u,
        // whatever span it closed.
        if (mPaperXiaoTiInfo.getContextQuestionId() == 0) {
            strQuestionStemContent = strQuestionStemContent.replaceAll(
                    "<span style=\"text-decoration:\\s*underline;\\s*\">", "<u>");
            strQuestionStemContent = strQuestionStemContent.replace("</span>", "</u>");
        } else {
            // Questions under shared material get a tag line with the order number and the type
            // name, so order 3 shows "3. " followed by the name from Utils.getStrQuestionTyple.
            mTvQuestinoStemContentTag.setVisibility(View.VISIBLE);
            String source = mPaperXiaoTiInfo.getOrderNumber() + ". "
                    + Utils.getStrQuestionTyple(mPaperXiaoTiInfo.getQuestionTypeId());
            mTvQuestinoStemContentTag.setText(source);
        }
        // Paragraph tags are stripped so the stem renders without the paragraph spacing
        // Html.fromHtml would add.
        strQuestionStemContent = strQuestionStemContent.replaceAll("<p>", "").replaceAll("</p>", "");
        // With an img tag the ExamTextView shows the stem and the separate origin line stays
        // visible; otherwise the paper name is appended inline in small grey text, #999999 when
        // currentTheme is 0 and #555555 for any other theme, and the origin line is hidden.
        if (strQuestionStemContent.contains("<img ")) {
            mTvQuestinoStemContent.init(mContext);
            mTvQuestinoStemContent.setText(strQuestionStemContent);
            mTvQuestinoStemContent.setVisibility(View.VISIBLE);
            mTvQuestinoStemContent1.setVisibility(View.GONE);
        } else {
            mTvQuestinoStemContent.setVisibility(View.GONE);
            mTvQuestinoStemContent1.setVisibility(View.VISIBLE);
            if (ExamApplication.currentTheme == 0)
                mTvQuestinoStemContent1.setText(Html.fromHtml(strQuestionStemContent
                        + "<font color='#999999'><small>(" + mPaperXiaoTiInfo.getRealPaperName() + ")</small></font>"));
            else
                mTvQuestinoStemContent1.setText(Html.fromHtml(strQuestionStemContent
                        + "<font color='#555555'><small>(" + mPaperXiaoTiInfo.getRealPaperName() + ")</small></font>"));
            mTvQuestionOrigin.setVisibility(View.GONE);
        }
        mDescriptionStemContentView.addView(view);
    }

    /**
     * 初始化题干—图片
     */
    private void initQuestionStemContentImageView() {
        resetImageView(mPaperXiaoTiInfo.getFormatImages(), mQestionContentImages);
    }

    /**
     * 动态添加图片
     */
    private void resetImageView(final List<String> imageList, final LinearLayout qestionContentImages) {
        // An empty list adds nothing; the list itself must not be null because size() is called
        // before the try block.
        if (imageList.size() != 0) {
            try {

                // Horizontal padding is 10dp converted to pixels, while the vertical padding is a
                // raw 10 pixels.
                qestionContentImages.setPadding(Utils.dip2px(mContext, 10), 10, Utils.dip2px(mContext, 10), 10);
                qestionContentImages.setGravity(Gravity.CENTER_HORIZONTAL);
                for (int i = 0; i < imageList.size(); i++) {
                    final String url = imageList.get(i);
                    final ImageView imageView = new ImageView(mContext);
                    final TextView textView = new TextView(mContext);
                    imageView.setTag(Integer.valueOf(i));
                    final LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                            MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setLayoutParams(lParams);
                    imageView.setId(i + mContentImageIDdefault);
                    // Each image starts at wrap-content. Once loaded, it is resized to full width
                    // with a height that keeps the bitmap's aspect ratio against screen width
                    // minus 20dp: on a 1080 px screen at density 3 that leaves 1020, so a 400x200
                    // bitmap gets height 1020 * 200 / 400 = 510.
                    ExamApplication.imageLoader.displayImage(url, imageView, Utils.options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            int width = loadedImage.getWidth();
                            int height = loadedImage.getHeight();
                            int view_height = (int) ((float) ((BaseUtils.getScreenWidth() - Utils.dip2px(mContext, 20))
                                    * height) / width);
                            final LinearLayout.LayoutParams imageViewlParams = new LinearLayout.LayoutParams(
                                    MarginLayoutParams.MATCH_PARENT, view_height);
                            // The image gets a new LayoutParams object here, so the caption, which
                            // shares lParams, keeps wrap-content.
                            imageView.setLayoutParams(imageViewlParams);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                    textView.setLayoutParams(lParams);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.parseColor("#666666"));
                    // Captions are numbered from 1, so the first image is labelled (图1).
                    textView.setText("(图" + (i + 1) + ")");
                    qestionContentImages.addView(imageView);
                    qestionContentImages.addView(textView);
                    // A tap opens the picture preview with this image's url under "previewURL".
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("previewURL", url);
                            IntentUtil.startPreviewPictureActivity(mContext, bundle);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 材料收展
     */
    private void initMaterialViewShow() {
        // Only material questions get the collapsible bar; the container is emptied first so a
        // rebuild doesn't stack bars.
        if (mPaperXiaoTiInfo.getContextQuestionId() != 0) {
            mViewLinMaterial.removeAllViews();
            ContextQuestionsInfo questionsInfo = (ContextQuestionsInfo) mHashMap.get("context_questions"
                    + mPaperXiaoTiInfo.getContextQuestionId());
            if (questionsInfo != null) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.new_view_material_bar, null);
                mTvMaterialContent = (ExamTextView) view.findViewById(R.id.tv_material_content);
                mTvMaterialContent1 = (TextView) view.findViewById(R.id.tv_material_content1);
                mScrollViewMaterial = (ScrollView) view.findViewById(R.id.scrollView_material);
                mDividerContent = view.findViewById(R.id.divider_content);
                mLinearLayoutMaterial = (LinearLayout) view.findViewById(R.id.linearLayout_material);
                resetImageView(questionsInfo.getFormatImages(), mLinearLayoutMaterial);
                mPackUp = (Button) view.findViewById(R.id.pack_up);
                // Touches go to the gesture detector, and a plain click only shows a hint toast
                // when the panel is fully collapsed at height 0.
                mPackUp.setOnTouchListener(cBtnOnTouchListener);
                mPackUp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mViewHightCach == 0) {
                            MyToast.show(mContext, "拉一下试试呗~~", 0);
                        }
                    }
                });
                mGestureDetector = new GestureDetector(new CGestureDetector());
                // With long press disabled, holding the finger still and then moving keeps
                // producing scroll events instead of ending in a long press.
                mGestureDetector.setIsLongpressEnabled(false);
                if (questionsInfo.getFormatContent().contains("<img ")) {
                    mTvMaterialContent.init(mContext);
                    mTvMaterialContent.setText(questionsInfo.getFormatContent());
                    mTvMaterialContent.setVisibility(View.VISIBLE);
                    mTvMaterialContent1.setVisibility(View.GONE);
                } else {
                    mTvMaterialContent1.setVisibility(View.VISIBLE);
                    mTvMaterialContent.setVisibility(View.GONE);
                    mTvMaterialContent1.setText(Html.fromHtml(questionsInfo.getFormatContent()));
                }
                mViewLinMaterial.setVisibility(View.VISIBLE);
                // The target expanded height is the display height minus the status bar and a
                // further 120dp and 60dp: a 1920 px display with a 72 px status bar at density 3
                // gives 1920 - 72 - 360 - 180 = 1308.
                int height = getStatusBarHeight();
                int height1 = dip2px(mContext, 120);
                int height2 = dip2px(mContext, 60);
                DisplayMetrics mDisplayMetrics = new DisplayMetrics();
                mContext.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
                int H = mDisplayMetrics.heightPixels;
                mViewHight = H - height - height1 - height2;
                // After 500 ms the scroll view has been laid out; a smaller nonzero measured
                // height replaces the target, while 0 keeps it. Setting the current height to the
                // full height and moving by its negative brings it to exactly 0, so the panel
                // starts collapsed with the divider hidden.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mScrollViewMaterial.getHeight() < mViewHight && mScrollViewMaterial.getHeight() != 0) {
                            mViewHight = mScrollViewMaterial.getHeight();
                        }
                        mViewHightCach = mViewHight;
                        rectMoveHight(-mViewHight);
                    }
                }, 500);
                mViewLinMaterial.addView(view);
            }
        }
    }

    /**
     * Grows the panel by 5 px per message: a background thread sleeps about 1 ms per loop and
     * posts to mMaterialHandlerMaterial until the panel reaches mViewHight or a fling the other
     * way makes AnimationDx non-positive. The thread may post more messages than needed;
     * rectMoveHight's clamp absorbs them.
     */
    public void ScroollAnimationDown() {
        // The direction is set before the thread starts so its first loop check already sees it.
        AnimationDx = 5;
        new Thread() {
            public void run() {
                while (AnimationDx > 0 && mViewHightCach < mViewHight) {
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

    /**
     * Mirror of ScroollAnimationDown: shrinks by 5 px per message until the height is 0 or the
     * direction flips.
     */
    public void ScroollAnimationUp() {
        AnimationDx = -5;
        new Thread() {
            public void run() {
                while (AnimationDx < 0 && mViewHightCach > 0) {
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

    /**
     * Created during construction, so its messages are handled on the constructing thread's
     * looper; it reads AnimationDx when each message is handled, so messages queued before a
     * reversal move in the new direction.
     */
    private Handler mMaterialHandlerMaterial = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            rectMoveHight(AnimationDx);
        }
    };

    /**
     * Shared between the gesture callbacks and the animation threads: the sign is the direction
     * and 5 is the pixel step per message.
     */
    private volatile int AnimationDx = 5;

    // 按增量调整材料滚动框的高度
    private void rectMoveHight(int DY) {
        // Views are touched here, so callers are the posted collapse runnable,
        // mMaterialHandlerMaterial and onScroll, not the animation threads themselves.
        Rect rect = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int top = rect.top;
        int statusBarHeight = top;
        int mScreenRealHight = (int) mContext.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
        // The scroll box is always stretched to the display width.
        int mScreenRealWidth = (int) mContext.getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams lp1 = mScrollViewMaterial.getLayoutParams();
        // Applies the delta and clamps: with mViewHight 1308 and a current 1300, two steps of +5
        // give 1305 then 1310, clamped to 1308; a step of -5 from 3 gives 0.
        mViewHightCach = mViewHightCach + DY;
        // 高度限制在 0 到 mViewHight 之间
        if (mViewHightCach > mViewHight) {
            mViewHightCach = mViewHight;
        } else if (mViewHightCach < 0) {
            mViewHightCach = 0;
        }
        // The divider under the panel shows only while the panel has a nonzero height.
        if (mViewHightCach != 0) {
            mDividerContent.setVisibility(View.VISIBLE);
        } else {
            mDividerContent.setVisibility(View.GONE);
        }

        // The existing LayoutParams object is changed and set back, so the scroll view is laid out
        // again with the new size.
        lp1.height = mViewHightCach;
        lp1.width = mScreenRealWidth;
        mScrollViewMaterial.setLayoutParams(lp1);
    }

    /**
     * Gesture callbacks for the pack-up button: drags resize the panel directly and flings start
     * the animation threads.
     */
    class CGestureDetector implements android.view.GestureDetector.OnGestureListener {

        // 当用户轻触触摸屏时，由1个MotionEvent ACTION_DOWN触发
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        // 当用户手指在触摸屏上迅速移动，并松开的动作时
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // e1 is the down event and e2 the last, so dragging downward gives a negative value:
            // more than 10 px down expands, more than 10 px up collapses, and anything within 10
            // px does nothing.
            int DyonFling = (int) (e1.getY() - e2.getY());
            Log.v("onFling", "DyonFling = " + DyonFling);
            if (DyonFling < -10) {
                ScroollAnimationDown();
            } else if (DyonFling > 10) {
                ScroollAnimationUp();
            }
            return false;
        }

        // 当用户长按触摸屏时
        @Override
        public void onLongPress(MotionEvent e) {

        }

        // 当用户按下触摸屏、并拖动时，由1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE触发
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // DX is the total offset since the down event, not the per-event distance, and it is
            // added on each callback, so the panel moves faster the farther the finger has
            // travelled: callbacks at 10, 15 and 20 px down add 45 px in all.
            int DX = -(int) (e1.getY() - e2.getY());
            Log.v("postDelayed0", "DX == " + DX);
            rectMoveHight(DX);
            return false;
        }

        // 用户按下触摸屏，并且没有移动时
        @Override
        public void onShowPress(MotionEvent e) {
        }

        // 用户轻触后抬起时，由1个MotionEvent ACTION_UP触发
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

    }

    /**
     * 创建选择项列表数据
     */
    private void initChoiceAnswerList() {
        // The option list is stored under "key_value" plus the question info's toString(), which
        // must match the key the map was filled with; a missing entry makes the loop below throw.
        final List<PaperQuestionKeyValueInfo> paperQuestionList = (List<PaperQuestionKeyValueInfo>) mHashMap
                .get("key_value" + mPaperXiaoTiInfo.toString());
        // Options are marked from saved answers before the views are made, so each view starts in
        // the right state.
        SignQuestionAnswer(paperQuestionList);
        mLinList.removeAllViews();
        for (int i = 0; i < paperQuestionList.size(); i++) {
            // One child view per option in list order, so child i matches option i, which
            // invalidateLinList relies on.
            ChoicePapersAnswerView childView = new ChoicePapersAnswerView(mContext, paperQuestionList.get(i));
            childView.setClickable(true);
            final int position = i;
            childView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Tapping a crossed-out option only removes the mark and does not select it.
                    if (paperQuestionList.get(position).isExclusions()) {
                        paperQuestionList.get(position).setExclusions(false);
                        invalidateLinList(paperQuestionList);
                    } else {
                        // Tells the activity that an answer changed.
                        DisplayPapersActivity.mbIsChangeAnswer = true;
                        // For question type 10 every other option is deselected before this one
                        // toggles, so at most one stays selected.
                        if (paperQuestionList.get(position).getQuestionType() == 10) {
                            for (int i = 0; i < paperQuestionList.size(); i++) {
                                PaperQuestionKeyValueInfo keyValueInfo = paperQuestionList.get(i);
                                if (paperQuestionList.get(position).equals(keyValueInfo)) {
                                    continue;
                                }
                                keyValueInfo.setSlelected(false);
                            }
                        }
                        // Toggles this option and clears any exclusion mark on it.
                        paperQuestionList.get(position).setSlelected(!paperQuestionList.get(position).isSlelected());
                        paperQuestionList.get(position).setExclusions(false);
                        // The answer is rebuilt from all selected keys in list order and saved
                        // under the question ID string: options A and C give "AC", and deselecting
                        // everything stores an empty string.
                        StringBuilder strBulider = new StringBuilder();
                        for (int i = 0; i < paperQuestionList.size(); i++) {
                            PaperQuestionKeyValueInfo keyValueInfo = paperQuestionList.get(i);
                            if (keyValueInfo.isSlelected()) {
                                strBulider.append(keyValueInfo.getKey());
                            }
                        }
                        mHashMap.put("" + paperQuestionList.get(position).getQuestionID(), strBulider.toString());
                        // Only a newly selected type-10 option advances to the next page after 200
                        // ms; deselecting leaves the page in place.
                        if (paperQuestionList.get(position).getQuestionType() == 10
                                && paperQuestionList.get(position).isSlelected()
                                && !paperQuestionList.get(position).isExclusions()) {
                            // 延迟200毫秒后翻到下一题
                            mHandler.postDelayed(new OnPageNextRunnable(), 200);
                        }
                        invalidateLinList(paperQuestionList);
                    }
                }
            });
            // Long press deselects the option and toggles its crossed-out mark; returning true
            // consumes the gesture so no click follows.
            childView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View arg0) {
                    paperQuestionList.get(position).setSlelected(false);
                    paperQuestionList.get(position).setExclusions(!paperQuestionList.get(position).isExclusions());
                    invalidateLinList(paperQuestionList);
                    return true;
                }
            });
            mLinList.addView(childView);
        }
    }

    /**
     * 刷新选择项
     */
    private void invalidateLinList(final List<PaperQuestionKeyValueInfo> paperQuestionList) {
        // Rebinds each child by index, so the layout must hold as many children as the list has
        // options.
        for (int i = 0; i < paperQuestionList.size(); i++) {
            ((ChoicePapersAnswerView) mLinList.getChildAt(i)).setPaperQuestionKeyValueInfo(paperQuestionList.get(i));
        }
    }

    /**
     * Re-marks options from the saved answers and rebinds existing child views, skipping any index
     * without a view; unlike initChoiceAnswerList it creates no views or listeners.
     */
    private void initChoiceAnswer() {
        final List<PaperQuestionKeyValueInfo> paperQuestionList = (List<PaperQuestionKeyValueInfo>) mHashMap
                .get("key_value" + mPaperXiaoTiInfo.toString());
        SignQuestionAnswer(paperQuestionList);
        for (int i = 0; i < paperQuestionList.size(); i++) {
            if (mLinList != null && mLinList.getChildAt(i) != null) {
                ((ChoicePapersAnswerView) mLinList.getChildAt(i)).setPaperQuestionKeyValueInfo(paperQuestionList
                        .get(i));
            }
        }
    }

    /**
     * 标记问题答案
     * 
     * @param paperQuestionList
     */
    private void SignQuestionAnswer(final List<PaperQuestionKeyValueInfo> paperQuestionList) {
        // Selection is found by substring: an option is selected when its key appears anywhere in
        // the saved answer, so "AC" selects A and C, and no saved answer leaves all deselected.
        for (int i = 0; i < paperQuestionList.size(); i++) {
            final PaperQuestionKeyValueInfo paperQuestionKeyValueInfo = paperQuestionList.get(i);
            paperQuestionKeyValueInfo.setSlelected(false);
            String questionAnswer = (String) mHashMap.get("" + paperQuestionKeyValueInfo.getQuestionID());
            if (questionAnswer != null && questionAnswer.indexOf(paperQuestionKeyValueInfo.getKey()) != -1) {
                paperQuestionKeyValueInfo.setSlelected(true);
            }
        }
    }

    /**
     * 提交提示
     */
    public void SubmitPapersDialog() {
        // 没做完题目的时候，弹出题目为做完的dialog
        new DialogUtils(mContext, 2, "你还有题目未做完，确定交卷吗？", new String[] { "取消", "确认" }, false,
                new OnDialogListener() {

                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        // Only the right button submits; the left one just closes the dialog.
                        submitPapers();
                    }

                });
    }

    private void submitPapers() {

        // The list and map come from StaticMemberUtils, not this page's fields, so every page
        // submits the paper as held there.
        List<PaperXiaoTiInfo> mPaperXiaoTiInfoList = StaticMemberUtils.getPaperXiaoTiInfoList();
        HashMap<String, Object> papersHashMap = (HashMap<String, Object>) StaticMemberUtils.getPaperMap();
        String strJson = Utils.getSubmitPapersJeson(mPaperXiaoTiInfoList, papersHashMap);
        PaperInfo paperInfo = (PaperInfo) papersHashMap.get("paperInfo");
        String strSubjectID = papersHashMap.get("SubjectID").toString();
        // SubjectID, UserExamPaperId and paperInfo must be present; a missing one throws here
        // before the progress dialog appears.
        String UserExamPaperId = papersHashMap.get("UserExamPaperId").toString();

        int userID = ExamApplication.getAccountInfo().userId;
        int paperID = paperInfo.getPaperId();
        // Fixed at 1 and used only in the URL for exam types other than 37.
        int IsSavePaper = 1;
        // The progress dialog is shown before the task starts, and both result branches of
        // submitHandlerPapers cancel it.
        mMyDialog = new MyDialog(mContext, R.style.dialog, true);
        mMyDialog.setTextTip(mContext.getString(R.string.tip_submit));
        mMyDialog.show();
        Utils.executeTask(new SubmitPapersRunnable(strJson, strSubjectID, UserExamPaperId, userID, paperID, IsSavePaper));
    }

    /**
     * Posts the answer JSON off the main thread and reports the outcome to submitHandlerPapers as
     * one of two message codes.
     */
    class SubmitPapersRunnable implements Runnable {
        String strJeson, strSubjectID, UserExamPaperId;
        int userID, paperID, IsSavePaper, examType;

        public SubmitPapersRunnable(String strJeson, String strSubjectID, String userExamPaperId, int userID,
                int paperID, int isSavePaper) {
            this.strJeson = strJeson;
            this.strSubjectID = strSubjectID;
            this.UserExamPaperId = userExamPaperId;
            this.userID = userID;
            this.paperID = paperID;
            this.IsSavePaper = isSavePaper;
            // ExamType is read once here, on the thread that builds the runnable, and chooses both
            // the URL and the response wrapper.
            HashMap<String, Object> papersHashMap = (HashMap<String, Object>) StaticMemberUtils.getPaperMap();
            examType = Integer.parseInt(papersHashMap.get("ExamType").toString());
        }

        @Override
        public void run() {
            // The code from Utils.buildSecureCode is appended to the end of the formatted URL.
            String Md5 = Utils.buildSecureCode("GetArticleList");
            String url = buildSubmitPapersURL(Md5);
            try {
                String jsonForScore = HttpUtil.postGetString(url, strJeson, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonForScore);
                // Exam type 37 responses are wrapped in MK_SaveUserPaperResult and others in
                // SaveUserPaperResult; success needs S to equal the string "1".
                if (examType == 37) {
                    jsonObject = jsonObject.getJSONObject("MK_SaveUserPaperResult");
                } else {
                    jsonObject = jsonObject.getJSONObject("SaveUserPaperResult");
                }
                if ("1".equals(jsonObject.optString("S"))) {
                    // The server's id is stored before the success message is sent, so the handler
                    // sees it when building the report bundle.
                    mUserExamPaperID = jsonObject.getInt("UserExamPaperId");
                    submitHandlerPapers.sendEmptyMessage(Submit_Sucess);
                } else {
                    submitHandlerPapers.sendEmptyMessage(Submit_Erro);
                }
            } catch (Exception e) {
                submitHandlerPapers.sendEmptyMessage(Submit_Erro);
                e.printStackTrace();
            }
        }

        /**
         * Type 37 formats the save URL with subject, user, paper and ExamApplication.ExamFightID;
         * other types use subject, user, paper, UserExamPaperId and IsSavePaper.
         */
        private String buildSubmitPapersURL(String md5) {
            String url;
            if (examType == 37) {
                url = String.format(mContext.getString(R.string.url_submit_MK_SaveUserPaper), strSubjectID, userID,
                        paperID, ExamApplication.ExamFightID)
                        + md5;
            } else {
                url = String.format(mContext.getString(R.string.url_submit_papers), strSubjectID, userID, paperID,
                        UserExamPaperId, IsSavePaper)
                        + md5;
            }
            return url;
        }
    }

    /**
     * Message codes telling submitHandlerPapers which outcome the runnable reached.
     */
    private final int Submit_Sucess = 136;
    private final int Submit_Erro = 153;

    Handler submitHandlerPapers = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // ExamType is read again from the static map when the message is handled.
            HashMap<String, Object> papersHashMap = (HashMap<String, Object>) StaticMemberUtils.getPaperMap();
            int examType = Integer.parseInt(papersHashMap.get("ExamType").toString());
            super.handleMessage(msg);
            switch (msg.what) {
            case Submit_Sucess:
                mMyDialog.cancel();
                if (examType == 37) {
                    // When ExamFightID is -1 it is fetched on a background task and the match
                    // screen opens whether or not the fetch succeeds; otherwise the match screen
                    // opens at once.
                    if (ExamApplication.ExamFightID == -1) {
                        Utils.executeTask(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    HttpDownload httpDownload = new HttpDownload(
                                            mContext.getString(R.string.url_MKExamFight_GetExamFightBySubjec));
                                    String content = httpDownload.getContent();
                                    ExamApplication.ExamFightID = new JSONObject(content).optJSONObject("MoKaoInfo")
                                            .optInt("ExamFightID");
                                    startMoKaoActivity();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    startMoKaoActivity();
                                }
                            }
                        });
                    } else {
                        startMoKaoActivity();
                    }
                } else {
                    // All other exam types go to a report screen with the paper keys copied from
                    // the static map plus the new server id; every key read here must be present
                    // or toString throws.
                    Bundle bunlde = new Bundle();
                    bunlde.putInt("ExamType", examType);
                    bunlde.putString("ExamSiteId", papersHashMap.get("ExamSiteId").toString());
                    bunlde.putString("PaperID", papersHashMap.get("PaperID").toString());
                    bunlde.putString("SubjectID", papersHashMap.get("SubjectID").toString());
                    bunlde.putString("ParseMark", papersHashMap.get("ParseMark").toString());
                    bunlde.putString("UserExamPaperId", "" + mUserExamPaperID);
                    bunlde.putString("DisplayTitle", mContext.getIntent().getExtras().getString("DisplayTitle"));
                    // PaperID must be stored as an Integer for this cast; upateDownloadPapers acts
                    // only for exam type 2.
                    upateDownloadPapers(examType, (Integer) papersHashMap.get("PaperID"));
                    // Types 1, 2, 16, 29 and 35 open the papers report, and any other type that
                    // reaches here opens the capacity report.
                    if (examType == 1 || examType == 2 || examType == 16 || examType == 29 || examType == 35) {
                        IntentUtil.startPapersReportActivity(mContext, bunlde);
                    } else {
                        IntentUtil.startCapacityReportActivity(mContext, bunlde);
                    }
                    Utils.CountIncrease();
                }
                // Both success paths then show a toast, set the two static state flags to 1,
                // return RESULT_OK, and finish this activity and every activity tracked by
                // ActivitySubmitPapersUtils.
                MyToast.show(mContext, mContext.getString(R.string.submit_success), 1);
                SimulationPaperActivity.SimulationPaperState = 1;
                PastExamActivity.PastExamState = 1;
                mContext.setResult(Activity.RESULT_OK);
                mContext.finish();
                ActivitySubmitPapersUtils.getInstance().finishAll();
                break;
            case Submit_Erro:
                // Non-37 failures only show the toast; type 37 also shows a dialog.
                mMyDialog.cancel();
                MyToast.show(mContext, mContext.getString(R.string.collect_failed), 1);
                if (examType == 37) {
                    // If saved info for the current subject has an EndDate, in seconds, still in
                    // the future, a one-button notice appears; otherwise, including when nothing
                    // is saved, the user can leave, which finishes all tracked activities, or
                    // submit again.
                    if (PreUserManger.getPreUserManger().getMoKaoInfo("" + ExamApplication.getSubjectID()) != null
                            && PreUserManger.getPreUserManger().getMoKaoInfo("" + ExamApplication.getSubjectID()).EndDate
                            - System.currentTimeMillis() / 1000 > 0) {
                        new DialogUtils(mContext, 1, "交卷失败，请检查你的网络~", new String[] { "知道了" }, false,
                                new OnDialogListener() {

                                    @Override
                                    public void onLeftButton() {
                                        super.onLeftButton();
                                    }
                                });
                    } else {
                        new DialogUtils(mContext, 2, "交卷失败，请检查你的网络~", new String[] { "忍痛离场", "再交一次" }, false,
                                new OnDialogListener() {

                                    @Override
                                    public void onLeftButton() {
                                        super.onLeftButton();
                                        mContext.finish();
                                        ActivitySubmitPapersUtils.getInstance().finishAll();
                                    }

                                    @Override
                                    public void onRightButton() {
                                        super.onRightButton();
                                        submitPapers();
                                    }
                                });
                    }
                }
                break;
            }
        }
    };

    private void startMoKaoActivity() {
        // Passes ExamFightID, MineScore 1 and the DisplayTitle from the launching intent, which
        // must carry extras or getExtras() returns null.
        Intent mMoKaoMatc = new Intent(mContext, MoKaoMatchActivity.class);
        Bundle bunlde = new Bundle();
        bunlde.putString("DisplayTitle", mContext.getIntent().getExtras().getString("DisplayTitle"));
        mMoKaoMatc.putExtra("ExamFightID", ExamApplication.ExamFightID);
        mMoKaoMatc.putExtra("MineScore", 1);
        mMoKaoMatc.putExtras(bunlde);
        mContext.startActivity(mMoKaoMatc);
        // The static flag is set only after the match screen has been started.
        ExamApplication.HadSubmitPager = true;
        mContext.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
    }

    /**
     * 更新真题试卷
     */
    protected void upateDownloadPapers(int ExamType, int paperID) {
        // Only exam type 2 starts a background refresh of the downloaded paper, using the
        // past-papers URL and the launching intent's AreaId; other types do nothing.
        String Md5 = Utils.buildSecureCode("GetArticleList");
        if (ExamType == 2) {
            String Url = getDisplayPapersURL(ExamType, paperID, Md5);
            Utils.executeTask(new UpdateDownloadPapers(Url, mContext.getIntent().getExtras().getInt("AreaId"), paperID,
                    mContext));
        }

    }

    private String getDisplayPapersURL(int ExamType, int paperID, String md5) {
        // The subject and user come from the current account, the paper id from the caller, and
        // the code is appended after formatting.
        String url = String.format(mContext.getString(R.string.url_past_papers),
                ExamApplication.getAccountInfo().subjectId, ExamApplication.getAccountInfo().userId, paperID)
                + md5;
        return url;
    }

    /**
     * 刷新答题卡
     */
    public void refrshAnserCart() {
        // Only the answer-card page rebuilds: the lists are recomputed from mHashMap and pushed
        // into the existing adapter instead of inflating the card again. A non-null adapter means
        // initAnswerCart ran, so mPaperXiaoTiInfo is set.
        if (mPaperAnswerCartAdapter != null && mPaperXiaoTiInfo.isIsAnswerCart()) {
            List<String> parentList = new ArrayList<String>();
            Map<String, List<PaperAnswerCartInfo>> paperAnswerCartMap = new HashMap<String, List<PaperAnswerCartInfo>>();
            Utils.initPaperAnswerCartMember(mPaperXiaoTiInfoList, parentList, paperAnswerCartMap, mHashMap,
                    Integer.parseInt(mHashMap.get("ExamType").toString()));
            mPaperAnswerCartAdapter.setPaperAnswerCartMemeber(parentList, paperAnswerCartMap);
        }
    }

    /**
     * 更改白天黑夜
     */
    public void refreshModeUI() {
        // Each view is checked for null because only the views of the page kind that was built
        // have been assigned.
        if (mTvQuestinoStemContent != null) {
            mTvQuestinoStemContent.setTextSize(Utils.getTypeFaceSize(ConfigExam.TypeMemberSize));
        }
        if (mTvQuestinoStemContent1 != null) {
            mTvQuestinoStemContent1.setTextSize(Utils.getTypeFaceSize(ConfigExam.TypeMemberSize));
            // Rebuilds the plain stem text so the trailing paper name takes the grey of the
            // current theme.
            if (strQuestionStemContent != null && mPaperXiaoTiInfo != null)
                if (ExamApplication.currentTheme == 0)
                    mTvQuestinoStemContent1.setText(Html.fromHtml(strQuestionStemContent
                            + "<font color='#999999'><small>(" + mPaperXiaoTiInfo.getRealPaperName() + ")</small></font>"));
                else
                    mTvQuestinoStemContent1.setText(Html.fromHtml(strQuestionStemContent
                            + "<font color='#555555'><small>(" + mPaperXiaoTiInfo.getRealPaperName() + ")</small></font>"));
        }
        if (mTvMaterialContent != null) {
            mTvMaterialContent.setTextSize(Utils.getTypeFaceSize(ConfigExam.TypeMemberSize));
        }
        if (mTvMaterialContent1 != null) {
            mTvMaterialContent1.setTextSize(Utils.getTypeFaceSize(ConfigExam.TypeMemberSize));
        }
    }

    /**
     * 交卷
     */
    public void onSubmitPaper() {
        // Submits at once, without the unfinished-questions prompt that the answer-card button
        // shows.
        submitPapers();
    }

    /**
     * Posted with a 200 ms delay by the start button and by a type-10 selection; it casts mContext
     * to DisplayPapersActivity, so this view must be hosted there for those paths.
     */
    class OnPageNextRunnable implements Runnable {

        @Override
        public void run() {
            ((DisplayPapersActivity) mContext).onPagePosition(-1);
        }

    }

}
