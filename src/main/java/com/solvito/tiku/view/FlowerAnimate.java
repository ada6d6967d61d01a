package com.solvito.tiku.view;

import android.graphics.PointF;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 送礼动画：礼物图片从礼物格子沿贝塞尔曲线飞向直播画面上方并淡出
 */
public class FlowerAnimate {
	private final ViewGroup mParent;
	private final String mImgUrl;
	private final int[] mStartXY;

	private FlowerAnimate(ViewGroup parent, String imgUrl, int[] startXY) {
		mParent = parent;
		mImgUrl = imgUrl;
		mStartXY = startXY;
	}

	/**
	 * @param parent  动画所在的容器(图片加在它的左上角后平移)
	 * @param imgUrl  礼物图片
	 * @param startXY 起点在窗口中的坐标(getLocationInWindow)
	 */
	public static FlowerAnimate newInstance(ViewGroup parent, String imgUrl, int[] startXY) {
		return new FlowerAnimate(parent, imgUrl, startXY);
	}

	public void play() {
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				mParent.getResources().getDisplayMetrics());
		final ImageView flower = new ImageView(mParent.getContext());
		ExamApplication.imageLoader.displayImage(mImgUrl, flower, Utils.optionsnull);
		mParent.addView(flower, new ViewGroup.LayoutParams(size, size));

		int[] parentXY = new int[2];
		mParent.getLocationInWindow(parentXY);
		float startX = mStartXY[0] - parentXY[0];
		float startY = mStartXY[1] - parentXY[1];
		float endX = (mParent.getWidth() - size) / 2f;
		float endY = mParent.getHeight() / 4f;

		List<PointF> points = new ArrayList<PointF>();
		points.add(new PointF(startX, startY));
		points.add(new PointF(startX, endY));
		points.add(new PointF(endX, endY));

		AnimationSet set = new AnimationSet(false);
		set.addAnimation(new BezierAnimation(points));
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setStartOffset(800);
		fade.setDuration(400);
		set.addAnimation(fade);
		set.setFillAfter(true);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mParent.post(new Runnable() {
					@Override
					public void run() {
						mParent.removeView(flower);
					}
				});
			}
		});
		flower.startAnimation(set);
	}
}
