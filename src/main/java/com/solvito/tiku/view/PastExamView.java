/*
 * A list row for a past exam paper: it inflates new_adapter_simulation_item and fills the title,
 * difficulty, user count and completion status from a PastExamInfo. Only the (Context,
 * PastExamInfo) constructor sets mContext and builds the child views. setpastExamInfo reruns
 * setUI, which uses those views and mContext, so it needs an instance built that way.
 */
package com.solvito.tiku.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.tiku.info.PastExamInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

public class PastExamView extends LinearLayout {

	private TextView mTvTitle;
	private TextView mTextDifficulty;
	private TextView mTextUserCount;
	private TextView mCheckedTextDone;
	private Context mContext;
	private PastExamInfo mPastExamInfo;

	public PastExamView(Context context) {
		super(context);
	}

	public PastExamView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PastExamView(Context context, PastExamInfo mPastExamInfo) {
		super(context);
		this.mContext = context;
		this.mPastExamInfo = mPastExamInfo;
		initView();
	}

	public void setpastExamInfo(PastExamInfo pastExamInfo) {
		this.mPastExamInfo = pastExamInfo;
		setUI();
	}

	private void initView() {
		removeAllViews();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.new_adapter_simulation_item, null);
		mTvTitle = (TextView) view.findViewById(R.id.text_title);
		mTextDifficulty = (TextView) view.findViewById(R.id.text_difficulty);
		mTextUserCount = (TextView) view.findViewById(R.id.text_examusercount);
		mCheckedTextDone = (TextView) view.findViewById(R.id.checked_text_done);
		this.addView(view);

		setUI();
	}

	private void setUI() {
		// The two counts decide the status label below.
		int FinishCount = mPastExamInfo.getFinishCount();
		int UnFinishCount = mPastExamInfo.getUnFinishCount();
		String strDifficulty = String.format(
				mContext.getString(R.string.difficulty),
				mPastExamInfo.getDifficultyFactor());
		String strAlreadyDone = String.format(
				mContext.getString(R.string.already_done_number), FinishCount);
		// The img src is parsed as an integer resource id and loaded at its natural size.
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			/**
			 * @param source
			 *            这是一个imageurl，这里实际上是一个资源id，你可以用这个id来计算你想要的事情；
			 */
			@Override
			public Drawable getDrawable(String source) {
				// 获得资源id
				int id = Integer.parseInt(source);

				// 根据id从资源文件中获得图片对象
				Drawable d = getResources().getDrawable(id);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			};
		};

		String img = "";
		
		// New papers get an inline image in front of the name.
		if (mPastExamInfo.getIsNew() == 1) {
			img = "<img src='2130838576'/>";
		}

		// ToDBC runs on the combined string before HTML parsing, so the img tag goes through it
		// too.
		mTvTitle.setText(Html.fromHtml(Utils.ToDBC(img + mPastExamInfo.getPaperName()), imgGetter, null));
		mTextDifficulty.setText(strDifficulty);
		mTextUserCount.setText(mPastExamInfo.getExamUserCount() + "人已做");
		mCheckedTextDone.setVisibility(View.VISIBLE);

		// With no finished or unfinished records the label is hidden; INVISIBLE still keeps its
		// space in the row.
		if (FinishCount + UnFinishCount == 0) {
			mCheckedTextDone.setVisibility(View.INVISIBLE);
		} else {

			// Any unfinished record takes precedence, so the finished count shows only when none
			// are unfinished.
			if (UnFinishCount > 0) {
				mCheckedTextDone
						.setText(mContext.getString(R.string.not_done));
			} else {
				mCheckedTextDone.setText(strAlreadyDone);
			}

		}
	}

}
