/*
 * Draws the left-hand score scale of a chart, one label per row from setScoreTaltal, each with a
 * grey dashed line just below it, with the rows splitting the view height evenly. setScoreTaltal
 * must run before the first draw, and the layout must give an exact width, or measuring or drawing
 * throws.
 */
package com.solvito.tiku.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.HashMap;

/**
 * 背景控件(y轴数字，横线)
 */
public class CavasBgView extends View {
	private HashMap<Integer, Integer> mPointMap = null;
	private String[] mYAxis = new String[] {};
	private float mYAxisFontSize = 27;// y轴字体大小
	private String mNoDataMsg = "no data";// 暂无数据提醒
	private int mWidth;// 控件宽度
	private int mHeight;// 控件高度
	private int mLineColor = Color.parseColor("#00BCD4");// 背景横线的颜色
	private int mTextColor = Color.parseColor("#999999");// 字体颜色
	/**
	 * Number of equal steps between the total and zero; setScoreTaltal makes one more label than
	 * this.
	 */
	private int mAverage = 5;// y轴均份

	public void clear(){
	}
	
	public CavasBgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public CavasBgView(Context context) {
		this(context, null);
	}

	public CavasBgView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Only an exact width is accepted: AT_MOST throws, and UNSPECIFIED leaves mWidth at its
		// earlier value.
		switch (widthMode) {
		case MeasureSpec.EXACTLY:
			mWidth = widthSize;
			break;
		case MeasureSpec.AT_MOST:
			throw new IllegalArgumentException("width" + " must be EXACTLY,"
					+ "you should set like android:width=\"200dp\"");
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			mHeight = heightSize;
		} else if (widthMeasureSpec == MeasureSpec.AT_MOST) {
			throw new IllegalArgumentException("height" + " must be EXACTLY,"
					+ "you should set like android:height=\"200dp\"");
		}
		// Colours are reset on every measure, so the dashed lines end up grey whatever the field
		// held before.
		mLineColor = Color.parseColor("#CCCCCC");

		mTextColor = Color.parseColor("#999999");

		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// An empty label array means setScoreTaltal has not been called yet.
		if (mYAxis.length == 0) {
			throw new IllegalArgumentException("X or Y items is null");
		}
		Paint paint = new Paint();
		paint.setTextSize(mYAxisFontSize);
		paint.setColor(mTextColor);
		
		Paint paint3 = new Paint();
		paint3.setTextSize(mYAxisFontSize);
		paint3.setColor(mLineColor);
		paint3.setStyle(Paint.Style.STROKE); // 画线
		paint3.setStrokeWidth(1);
		paint3.setPathEffect(new DashPathEffect(new float[] { 10, 5 }, 0)); // 第一个参数实线的长度,第二个参数虚线间隔的长度，0是偏移量

		Path path = new Path();
		int yPoint[] = new int[mYAxis.length]; // y轴坐标点集合
		// This is integer division: a 600-pixel height with 6 labels gives 100, so label 1 has its
		// baseline at 190 and its line at y 198.
		int yInterval = mHeight / mYAxis.length; // y轴间距 
		paint.getFontMetrics();
		Log.e("wing", ""+mHeight);
		for (int i = 0; i < mYAxis.length; i++) {
			canvas.drawText(mYAxis[i], 0, i * yInterval + yInterval - 10, paint);	//因为像素的原因，所以10的偏移量是最合适的
			yPoint[i] = (int) (mYAxisFontSize + i * yInterval);
	        
			Log.v("canvas", "mYAxis[i] :: " + mYAxis[i]);
			// The path is never reset, so each drawPath call strokes every line added so far, not
			// just the new one.
			path.moveTo(0, i * yInterval + yInterval - 2);
			path.lineTo(mWidth, i * yInterval + yInterval - 2);	//因为像素的原因，所以2的偏移量是最合适的
			canvas.drawPath(path, paint3); // 画虚线 
		}
	}

	public void setScoreTaltal(int score_taltal) {
		// 分数
		String[] yAxisCache = new String[mAverage + 1];
		for (int i = 0; i <= mAverage; i++) {
			// With integer arithmetic, a total of 100 gives 100, 80, 60, 40, 20, 0, while a total
			// of 7 gives 7, 6, 5, 3, 2, 0.
			yAxisCache[i] = (score_taltal - (score_taltal * i / mAverage))+"";
		}
		this.mYAxis = yAxisCache;
		// New labels change what onDraw renders, so a redraw is requested.
		invalidate();
	}
}
