/*
 * Draws a bell curve as horizontal lines, one per sample step along a vertical score axis, each as
 * long as its density relative to the peak. A background pass covers the whole score range, and a
 * foreground pass covers scores up to tmpScore. doDraw raises tmpScore from 0 to predictScore on a
 * worker thread and calls Listener.OnComplete on the UI thread at the end. setData must run before
 * drawing, because totalScore divides the row positions. The Context must be an Activity, since it
 * is cast to one for runOnUiThread.
 */
package com.solvito.tiku.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.util.NormalDistribution;
import com.solvito.wantiku.R;

public class NormalDistributionView extends View {

	private int totalScore = 0; /* 总分数 */
	private int predictScore = 0; /* 预测分数 */
	private int maxPoint = 0; /* x=? 最大点 */
	/**
	 * Samples drawn per score unit, e.g. totalScore 100 gives up to 800 lines.
	 */
	private int param = 8;

	/* 基准差 */
	private int O = 25;

	/* 标志位 */
	private boolean flag = true;

	/* 分数的背景颜色和前景颜色 */
	private int mBgColor = Color.parseColor("#00BCD4");
	private int mFrontColor = Color.parseColor("#00BCD4");

	private double tmpScore = 0;
	private double tmpValue = -1;

	private double max; /* y轴最大值 */

	public NormalDistributionView(Context context) {
		super(context);
		mContext = context;
	}

	public NormalDistributionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public NormalDistributionView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public void setData(int totalScore, int predictScore, int maxPoint) {
		this.totalScore = totalScore;
		this.predictScore = predictScore;
		this.maxPoint = maxPoint;

		/* 用总分数的25%来作为基准差 */
		O = (int) (totalScore * 25 / 100.0f);

		/* 计算正态分布最大点的值 */
		max = NormalDistribution.calc_1(maxPoint, maxPoint, O);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Colours are read from string resources on every draw.
		mBgColor = Color.parseColor(ExamApplication.getInstance().getString(R.string.new_data_report));
		mFrontColor = Color.parseColor(ExamApplication.getInstance().getString(R.string.new_bg));

		double width = getWidth();
		// The top sixth of the view is left free; rows are spread over the remaining five sixths.
		double height = getHeight() - getHeight() / 6.0;

		/* 画背景分数图 */
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(mBgColor);
		mPaint.setStrokeWidth(2);

		// Row j = totalScore*param - i + 1 places high scores at the top, e.g. totalScore 100: i
		// 800 (score 100) is row 1 and i 2 (score 0.25) is row 799.
		for (int i = totalScore * param; i > 1; i--) {
			/**
			 * int y1, j: y轴坐标点
			 * */
			int y1 = totalScore * param - i + 1, j = y1;
			double tmp = i * 1.0 / param;
			/* 根据x值计算正态分布值：y的坐标点 */
			double value = NormalDistribution.calc_1(tmp, maxPoint, O);
			// Zero densities and repeats of the last drawn value are skipped; tmpValue is kept
			// across both loops and across draws.
			if (value == 0 || tmpValue == value)
				continue;

			tmpValue = value;
			// Each line starts at x 110 and extends by width/2 × value/max; its y is j × height /
			// (param × totalScore) plus the free top sixth, less 2.
			canvas.drawLine(110, (float) (j * height / param / totalScore
					+ getHeight() / 6.0 - 2), (float) (width / 2.0 * value / max + 110), (float) (j
							* height / param / totalScore + getHeight() / 6.0 - 2), mPaint);
		}

		Paint tmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tmpPaint.setColor(mFrontColor);
		tmpPaint.setStrokeWidth(2);

		/* 画前景预测分数图 */
		for (int i = 1; i < tmpScore * param; i++) {
			/**
			 * int y1, j: y轴坐标点
			 * */
			int y1 = i, j = totalScore * param - y1;
			double tmp = i * 1.0 / param;
			/* 根据x值计算正态分布值：y的坐标点 */
			double value = NormalDistribution.calc_1(tmp, maxPoint, O);
			if (value == 0 || tmpValue == value)
				continue;

			tmpValue = value;
			canvas.drawLine(110, (float) (j * height / param / totalScore
					+ getHeight() / 6.0 - 2), (float) (width / 2.0 * value / max + 110), (float) (j
							* height / param / totalScore + getHeight() / 6.0 - 2), tmpPaint);
		}
	}

	public void doDraw() {
		new Thread() {
			public void run() {
				super.run();

				// A negative prediction draws only the background, once.
				if (predictScore < 0) {
					postInvalidate();
					return;
				}

				// Each step waits 10 ms, e.g. predictScore 80 animates for about 0.8 s; flag turns
				// false on detach and ends the loop early.
				for (int i = 0; i <= predictScore && flag; i++) {
					tmpScore = i * 1.0;

					postInvalidate();

					try {
						sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					/* 判断是否可以更新UI */
					if (tmpScore == predictScore) {

						/* 如果有回调则需要在UI线程上执行 */
						((Activity) mContext).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (mListener != null) {
									mListener.OnComplete();
								}
							}
						});

					}
				}
			};
		}.start();
	}

	public interface Listener {
		void OnComplete();
	}

	private Listener mListener;
	private Context mContext;

	public void setListener(Listener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Clearing flag stops any running doDraw thread at its next step.
		flag = false;
	}
}
