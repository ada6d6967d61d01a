/*
 * Shows one answer option, a key label plus its text, while a paper is being answered. Its styling
 * depends on question type and on whether the option is selected, excluded or neither. The
 * three-argument constructor inflates the row, then setUI colours it and setData fills it. Text
 * containing "<img " goes to an ExamTextView, and other text is reduced to simple HTML for a
 * ColorTextView. setPaperQuestionKeyValueInfo recolours the row for a new model without rewriting
 * its text.
 */
package com.solvito.newer.tiku.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.tiku.info.PaperQuestionKeyValueInfo;
import com.solvito.tiku.view.ExamTextView;
import com.solvito.wantiku.R;

public class ChoicePapersAnswerView extends LinearLayout {

    /**
     * setData dereferences this and its value, so it must be non-null when the constructor runs.
     */
    private PaperQuestionKeyValueInfo mPaperQuestionKeyValueInfo;
    private ColorTextView mTvKey;
    private ExamTextView mTvValue;
    private ColorTextView mTvValue1;
    private Context mContext;

    /**
     * Filled by resetMode. TvValueColor is a colour resource; the rest are theme attribute ids for
     * ColorTextView.
     */
    private int TvKeyBg;
    private int TvKeyColor;
    private int TvValueColor;
    private int TvValue1Color;

    /**
     * These constructors inflate nothing, so mContext and the text views stay null.
     */
    public ChoicePapersAnswerView(Context context) {
        super(context);
    }

    public ChoicePapersAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoicePapersAnswerView(Context context, PaperQuestionKeyValueInfo mPaperQuestionKeyValueInfo) {
        super(context);
        this.mContext = context;
        this.mPaperQuestionKeyValueInfo = mPaperQuestionKeyValueInfo;

        // Called with no context check; LayoutInflater.from needs a usable context here.
        initView();
    }

    private void initView() {
        removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // A null parent means the XML root params are ignored, so explicit MATCH_PARENT and
        // WRAP_CONTENT params are applied.
        View root = mInflater.inflate(R.layout.new_view_choice_answer_adapter, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(params);
        mTvKey = (ColorTextView) root.findViewById(R.id.tv_choice_key);
        mTvValue = (ExamTextView) root.findViewById(R.id.tv_choice_value);
        mTvValue1 = (ColorTextView) root.findViewById(R.id.tv_choice_value1);
        addView(root);
        // Colours go on before text; both steps rely on the child views looked up above.
        setUI();
        setData();

    }

    /**
     * Recolours only; the key and value text from construction remain.
     */
    public void setPaperQuestionKeyValueInfo(PaperQuestionKeyValueInfo mPaperQuestionKeyValueInfo) {
        this.mPaperQuestionKeyValueInfo = mPaperQuestionKeyValueInfo;
        setUI();
    }

    private void setData() {
        // Image content needs ExamTextView.init before setText. Plain content drops p tags and
        // turns underline spans into u tags for Html.fromHtml, and every "</span>" becomes "</u>".
        if (mPaperQuestionKeyValueInfo.getValue().trim().contains("<img ")) {
            mTvValue.setVisibility(VISIBLE);
            mTvValue1.setVisibility(GONE);
            mTvValue.init(mContext);
            mTvValue.setText(mPaperQuestionKeyValueInfo.getValue().trim());
        } else {
            mTvValue1.setVisibility(VISIBLE);
            mTvValue.setVisibility(GONE);
            String StrPaperQuestion = mPaperQuestionKeyValueInfo.getValue().replaceAll("<p>", "").replaceAll("</p>", "").replaceAll("<span style=\"text-decoration:\\s*underline;\\s*\">", "<u>").replace("</span>", "</u>");
            mTvValue1.setText(Html.fromHtml(StrPaperQuestion));
        }
        mTvKey.setText(mPaperQuestionKeyValueInfo.getKey());

    }

    public PaperQuestionKeyValueInfo getPaperQuestionKeyValueInfo() {
        return mPaperQuestionKeyValueInfo;
    }

    private void setUI() {
        if (mPaperQuestionKeyValueInfo != null) {
            resetMode(mPaperQuestionKeyValueInfo);
            mTvKey.setBackResource(TvKeyBg);
            mTvKey.setColorResource(TvKeyColor);
            mTvValue.setTextColor(mContext.getResources().getColor(TvValueColor));
            mTvValue1.setColorResource(TvValue1Color);

        }
    }

    /**
     * Selected takes priority over excluded, which takes priority over the plain state. Only the
     * excluded state dims the value text, to new_wenzi_qian, and the ExamTextView colour stays
     * new_color8 in every branch. For types other than 10, 20 and 35, TvKeyBg keeps its previous
     * value. Example: type 10, not selected, excluded gives new_dan3 with key and value text in
     * new_wenzi_qian.
     */
    private void resetMode(PaperQuestionKeyValueInfo ckv) {

        TvValueColor=R.color.new_color8;
        TvValue1Color=R.attr.new_wenzi_shen;
        TvKeyColor=R.attr.new_wenzi_cheng;
        if (ckv.getQuestionType() ==10) {
            if (ckv.isSlelected()) {

                TvKeyColor=R.attr.new_wenzi_bai;
                TvKeyBg = R.attr.new_dan2;
            } else if (ckv.isExclusions()) {
                TvValue1Color=R.attr.new_wenzi_qian;
                TvKeyColor =R.attr.new_wenzi_qian;
                TvKeyBg = R.attr.new_dan3;
            } else {
                TvKeyColor=R.attr.new_wenzi_cheng;
                TvKeyBg = R.attr.new_dan1;
            }
        } else if (ckv.getQuestionType() == 20) {
            if (ckv.isSlelected()) {
                TvKeyColor=R.attr.new_wenzi_bai;
                TvKeyBg = R.attr.new_double2;
            } else if (ckv.isExclusions()) {
                TvValue1Color=R.attr.new_wenzi_qian;
                TvKeyColor =R.attr.new_wenzi_qian;
                TvKeyBg = R.attr.new_double3;
            } else {
                TvKeyColor=R.attr.new_wenzi_cheng;
                TvKeyBg = R.attr.new_double1;
            }

        } else if (ckv.getQuestionType() == 35) {
            if (ckv.isSlelected()) {
                TvKeyBg = R.attr.new_all2;
                TvKeyColor=R.attr.new_wenzi_bai;
            } else if (ckv.isExclusions()) {
                TvValue1Color=R.attr.new_wenzi_qian;
                TvKeyColor =R.attr.new_wenzi_qian;
                TvKeyBg = R.attr.new_all3;
            } else {
                TvKeyBg = R.attr.new_all1;
                TvKeyColor=R.attr.new_wenzi_cheng;
            }
        }
    }
}
