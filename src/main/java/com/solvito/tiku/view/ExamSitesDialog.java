/*
 * Shows a full-screen dialog with no title, holding a caption and a star rating. Tapping the root
 * layout or outside the content dismisses it.
 */
package com.solvito.tiku.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.wantiku.R;

public class ExamSitesDialog extends Dialog implements View.OnClickListener {

	/** 根元素 */
	private RelativeLayout mRel;
	private TextView mTvKaodian;
	private RatingBar mRatingBar;
	private LinearLayout mExamSitesLin;
	private Context mContext;

	public ExamSitesDialog(Context context) {
		super(context, R.style.upgrade_dialog);
		// The window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); // 设置窗体大小
		setContentView(R.layout.view_examsites_dialog);
		setCanceledOnTouchOutside(true);
		mContext = context;
		// Views can only be looked up once the layout is set, so this call comes after
		// setContentView.
		findViewById();
		initView();
	}

	/**
	 * This no-argument method does not clash with Dialog.findViewById(int), which the calls below
	 * use.
	 */
	private void findViewById() {
		mRel = (RelativeLayout) findViewById(R.id.container_root);
		mTvKaodian = (TextView) findViewById(R.id.tv_kaodian);
		mRatingBar = (RatingBar) findViewById(R.id.rating);
		mExamSitesLin = (LinearLayout) findViewById(R.id.exam_sites_lin);
	}

	private void initView() {
		mRel.setOnClickListener(this);
	}

	public void setKaoDianText(String strKaoDian) {
		mTvKaodian.setText(strKaoDian);
	}

	/**
	 * The whole-number rating is passed on as a float, so half stars are never set through this
	 * method.
	 */
	public void setRating(int rating) {
		mRatingBar.setRating(rating);
	}
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.container_root:
			dismiss();
			break;

		default:
			break;
		}
	}
}
