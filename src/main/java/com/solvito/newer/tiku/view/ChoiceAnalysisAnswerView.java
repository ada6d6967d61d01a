/*
 * Shows one answer option, a key label plus its text, on an analysis screen, with styling chosen
 * by question type and by whether the option was selected. Only the three-argument constructor
 * builds content: initView inflates the row, setUI applies colours and setData fills the text.
 * Values containing "<img " go to an ExamTextView, and all other values are reduced to simple HTML
 * for a ColorTextView. setPaperQuestionKeyValueInfo later swaps the model and recolours the row,
 * but it does not rewrite the text.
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

public class ChoiceAnalysisAnswerView extends LinearLayout {

    /**
     * setData reads getValue() and getKey() from this, so it must be non-null when initView runs.
     */
    private PaperQuestionKeyValueInfo mPaperQuestionKeyValueInfo;
    private ColorTextView mTvKey;
    private ExamTextView mTvValue;
    private ColorTextView mTvValue1;
    private Context mContext;

    /**
     * Resource ids chosen by resetMode and applied by setUI. TvValueColor is a colour resource,
     * while the other three are theme attribute ids passed to ColorTextView.
     */
    private int TvKeyBg;
    private int TvKeyColor;
    private int TvValueColor;
    private int TvValue1Color;

    /**
     * No layout is inflated here, so mContext and the child text views stay null.
     */
    public ChoiceAnalysisAnswerView(Context context) {
        super(context);
    }

    public ChoiceAnalysisAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceAnalysisAnswerView(Context context, PaperQuestionKeyValueInfo paperQuestionKeyValueInfo) {
        super(context);
        mContext = context;
        this.mPaperQuestionKeyValueInfo = paperQuestionKeyValueInfo;

        // With a null context no row is built and the view stays empty.
        if (context != null) {
            initView();
        }
    }

    private void initView() {
        // Clears any earlier row so that a repeated init does not stack two rows.
        removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Inflating with a null parent drops the root's layout params from XML, which is why width
        // and height are set explicitly next.
        View root = mInflater.inflate(R.layout.new_view_choice_answer_adapter1, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(params);
        mTvKey = (ColorTextView) root.findViewById(R.id.tv_choice_key);
        mTvValue = (ExamTextView) root.findViewById(R.id.tv_choice_value);
        mTvValue1 = (ColorTextView) root.findViewById(R.id.tv_choice_value1);
        addView(root);
        // setUI needs the child views found above; setData then sets visibility and text.
        setUI();
        setData();
    }

    private void setData() {
        // An image tag sends the raw value to ExamTextView, which needs init(context) before
        // setText. Otherwise p tags are stripped and underline spans become u tags, so "<p><span
        // style=\"text-decoration: underline;\">x</span></p>" renders as "<u>x</u>". Every
        // "</span>" becomes "</u>", whatever span it closes.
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

    /**
     * Only colours change; the key and value text shown stay as they were set at construction.
     */
    public void setPaperQuestionKeyValueInfo(PaperQuestionKeyValueInfo paperQuestionKeyValueInfo) {
        this.mPaperQuestionKeyValueInfo = paperQuestionKeyValueInfo;
        setUI();
    }

    public PaperQuestionKeyValueInfo getPaperQuestionKeyValueInfo() {
        return mPaperQuestionKeyValueInfo;
    }

    private void setUI() {
        if (mPaperQuestionKeyValueInfo != null) {
            resetMode(mPaperQuestionKeyValueInfo);
            mTvKey.setBackResource(TvKeyBg);
            mTvKey.setColorResource(TvKeyColor);
            // getColor resolves the plain colour resource, unlike the attribute ids handed to
            // setColorResource.
            mTvValue.setTextColor(mContext.getResources().getColor(TvValueColor));
            mTvValue1.setColorResource(TvValue1Color);
        }
    }

    /**
     * Defaults are set first, then question types 10, 20 and 35 override them. For any other type
     * TvKeyBg keeps its previous value, which is 0 on first use. Example: type 20, not selected
     * gives new_double4, new_wenzi_zhong key text, new_color7 and new_wenzi_zhong value text.
     */
    private void resetMode(PaperQuestionKeyValueInfo questionKeyValueInfo) {
        TvValueColor=R.color.new_color8;
        TvValue1Color=R.attr.new_wenzi_shen;
        TvKeyColor=R.attr.new_wenzi_cheng;
        if (questionKeyValueInfo.getQuestionType() ==10) {
            if (questionKeyValueInfo.isSlelected()) {
                TvKeyBg = R.attr.new_dan2_right;
                TvKeyColor=R.attr.new_wenzi_bai;
                TvValueColor=R.color.new_color8;
                TvValue1Color=R.attr.new_wenzi_shen;
            }  else {
                TvKeyBg = R.attr.new_dan4;
                TvKeyColor=R.attr.new_wenzi_zhong;
                TvValueColor=R.color.new_color7;
                TvValue1Color=R.attr.new_wenzi_zhong;
            }
        } else if (questionKeyValueInfo.getQuestionType() == 20) {
            if (questionKeyValueInfo.isSlelected()) {
                TvKeyBg = R.attr.new_double2_right;
                TvKeyColor=R.attr.new_wenzi_bai;
                TvValueColor=R.color.new_color8;
                TvValue1Color=R.attr.new_wenzi_shen;
            }  else {
                TvKeyBg = R.attr.new_double4;
                TvKeyColor=R.attr.new_wenzi_zhong;
                TvValueColor=R.color.new_color7;
                TvValue1Color=R.attr.new_wenzi_zhong;
            }
        } else if (questionKeyValueInfo.getQuestionType() == 35) {
            if (questionKeyValueInfo.isSlelected()) {
                TvKeyBg = R.attr.new_all2_right;
                TvKeyColor=R.attr.new_wenzi_bai;
                TvValueColor=R.color.new_color8;
                TvValue1Color=R.attr.new_wenzi_shen;
            }  else {
                TvKeyBg = R.attr.new_all4;
                TvKeyColor=R.attr.new_wenzi_zhong;
                TvValueColor=R.color.new_color7;
                TvValue1Color=R.attr.new_wenzi_zhong;
            }
        }
    }
}
