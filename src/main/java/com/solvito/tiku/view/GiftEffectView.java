package com.solvito.tiku.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.util.Utils;

/**
 * 直播间送礼特效条："某某 送出 礼物 [图] x N"，显示 3 秒后自动隐藏
 */
public class GiftEffectView extends LinearLayout {
	private static final long SHOW_TIME = 3000;

	private TextView mTvUser;
	private ImageView mIvGift;
	private TextView mTvNumber;

	private final Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.INVISIBLE);
		}
	};

	public GiftEffectView(Context context) {
		super(context);
		initView(context);
	}

	public GiftEffectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private void initView(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(dp(8), dp(2), dp(8), dp(2));
		setBackgroundColor(0x66000000);

		mTvUser = new TextView(context);
		mTvUser.setTextColor(Color.WHITE);
		mTvUser.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		mTvUser.setSingleLine(true);
		addView(mTvUser);

		mIvGift = new ImageView(context);
		mIvGift.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(mIvGift, new LayoutParams(dp(36), dp(36)));

		mTvNumber = new TextView(context);
		mTvNumber.setTextColor(0xFFFFB400);
		mTvNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		addView(mTvNumber);

		setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示(或连击时刷新)一条送礼
	 */
	public void show(String userName, String giftName, String giftImgUrl, int giftNum) {
		removeCallbacks(mHideRunnable);
		mTvUser.setText(userName + " 送出 " + giftName);
		ExamApplication.imageLoader.displayImage(giftImgUrl, mIvGift, Utils.optionsnull);
		mTvNumber.setText(" x" + giftNum);
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			TranslateAnimation enter = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f);
			enter.setDuration(300);
			startAnimation(enter);
		}
		ScaleAnimation hit = new ScaleAnimation(1.6f, 1f, 1.6f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		hit.setDuration(300);
		mTvNumber.startAnimation(hit);
		postDelayed(mHideRunnable, SHOW_TIME);
	}

	/**
	 * 立即隐藏，让位给新的礼物
	 */
	public void hiddenRightNow() {
		removeCallbacks(mHideRunnable);
		clearAnimation();
		setVisibility(View.INVISIBLE);
	}
}
