/*
 * Draws an animated line chart of exam scores. setData stores the scores in reverse order, keyed
 * by point index, together with a state per point, and selects the last point. startDrawLine then
 * runs a background thread that waits for a measured width, turns scores into pixel positions and
 * adds segments and circles to two lists one at a time, posting a redraw and pausing after each so
 * the chart grows on screen. onDraw reads those lists under the lock on PointLineList, which the
 * thread also holds while writing.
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

import com.solvito.tiku.info.CGLine;
import com.solvito.tiku.info.CGPointInfo;
import com.solvito.tiku.info.PointLineInfo;
import com.solvito.tiku.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 成绩折线图
 */
public class ExamLineChartView extends View {
	private int mWidth;// 控件宽度
	private int mHeight;// 控件高度
	private float mYAxisFontSize = 24;// YX轴上字体大小
	private int mLineColor = Color.parseColor("#00BCD4");// 线条颜色
	private int mLineNightColor = Color.parseColor("#00BCD4");//夜间线的颜色
	private int mCircelColor = Color.parseColor("#000000");// 圆点颜色
	private float mStrokeWidth = 4;// 连线粗度
	/**
	 * Keys must run from 0 to size − 1 with no gaps; the drawing thread throws on a missing key.
	 */
	private HashMap<Integer, Float> mPointMap = new HashMap<Integer, Float>();// 点集合key
																				// 点序号;value
																				// 分数
	private ArrayList<Integer> mArrayList = new ArrayList<Integer> ();
	/**
	 * Index into the circle list. Every other point gets a smaller inner circle in mCircelColor,
	 * so only this one stays a solid dot.
	 */
	private int position = 0;//当前选中的点
	
	private float mPointRadius = 14;//点大的半径
	private float mPointRadius1 = 10;//点小的半径
	private String mNoDataMsg = "";// 暂无数据提醒
	/**
	 * Full score: a score equal to it sits on the top row, and a score of 0 sits at the bottom.
	 */
	private float ScoreTaltal = 100;
	/**
	 * Recomputed as a tenth of the width each time the drawing thread runs.
	 */
	private int mOffset = 45;			//线段的偏移
	private int mAverage = 5;//y轴均份
	/**
	 * Number of steps the segment of a point with state −1 is split into while it is animated.
	 */
	private int mSmoothDegree = 30; //用来平滑折线
	private int mSpead = 10;
	private ArrayList<PointLineInfo> PointLineList = new ArrayList<PointLineInfo> ();//线段坐标用来绘制折线
	private ArrayList<PointLineInfo> CircularLineList = new ArrayList<PointLineInfo> ();//圆点坐标
	public ExamLineChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExamLineChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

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
		// The inner circle colour is reset to light grey on every measure.
		mCircelColor = Color.parseColor("#F1F1F1");
		
		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint p_Y = new Paint();
		p_Y.setTextSize(mYAxisFontSize);
		// With no data, mNoDataMsg is centred horizontally by subtracting half its measured width
		// from the view's centre.
		if (mPointMap == null || mPointMap.size() == 0) {
			int xOffset = (int) p_Y.measureText(mNoDataMsg);
			canvas.drawText(mNoDataMsg, mWidth / 2 - xOffset / 2, mHeight / 2, p_Y);
		} else {
			Paint p = new Paint();
			p.setColor(mLineColor);
			p.setAntiAlias(true);// 抗锯齿
			p.setStrokeWidth(mStrokeWidth);// 线条宽度
			
			Paint p1 = new Paint();
			p1.setColor(mLineColor);
			p1.setStyle(Paint.Style.FILL);// 画实心
			
			Paint p2 = new Paint();
			p2.setColor(mCircelColor);
			p2.setStyle(Paint.Style.FILL);// 画实心
			//显示线段的集合
			Log.v("Draw", "PointLineList.size :: "+PointLineList.size());
			// Both lists are guarded by this one lock, which the drawing thread also takes for its
			// writes.
			synchronized (PointLineList) {
			for(int i=0 ;i<PointLineList.size();i++){
				PointLineInfo pointLine = PointLineList.get(i);
				Log.v("ScoreLineChart", "pointLine :: "+pointLine.toString());	
					// A segment with lineflag 0 is dashed; any other flag draws a solid line with
					// p.
					if(pointLine.lineflag == 0)
					{
						Paint p_3=new Paint();
						p_3.setColor(mLineColor);
						p_3.setStyle(Paint.Style.STROKE); // 画线
						p_3.setStrokeWidth(2);
						p_3.setPathEffect(new DashPathEffect(new float[] { 4, 6 }, 0)); // 第一个参数实线的长度,第二个参数虚线间隔的长度，0是偏移量
												
						Path path = new Path();
						path.moveTo(pointLine.startX, pointLine.startY);
						path.lineTo(pointLine.stopX, pointLine.stopY);
						canvas.drawPath(path, p_3);    //画虚线  
					}
					else
					{
						canvas.drawLine(pointLine.startX, pointLine.startY, pointLine.stopX, pointLine.stopY, p);
					}
			}
			
			//显示点的集合
			for (int i=0;i<CircularLineList.size();i++) {
				PointLineInfo cPointLine = CircularLineList.get(i);
				canvas.drawCircle(cPointLine.startX, cPointLine.startY, mPointRadius, p1);
				// Drawing the smaller circle on top turns each unselected point into a ring.
				if(position >= 0 && i != position)
				{
					canvas.drawCircle(cPointLine.startX, cPointLine.startY, mPointRadius1, p2);
				}
			 }
			}
		}
	}

	/**
	 * 设置分数
	 * 
	 * @param score_taltal
	 *            总分
	 * @param ScoreList
	 *            分数集合
	 * @param rightStateList
	 *            每个点的状态集合
	 */
	public void setData(int score_taltal,ArrayList <Float> ScoreList,ArrayList <Integer> rightStateList) {
		// 分数
		ScoreTaltal= score_taltal;
		mPointMap.clear();
		mArrayList.clear();
		// Reverses both lists: scores [90, 80, 70] become {0: 70, 1: 80, 2: 90}. rightStateList
		// must be at least as long as ScoreList.
		for (int i = ScoreList.size() - 1; i >= 0; i--) {
			mPointMap.put(ScoreList.size() - i - 1, ScoreList.get(i));
			mArrayList.add(rightStateList.get(i));
		}
		// The last point is selected; an empty list gives −1, and then no inner circles are drawn.
		position = mPointMap.size()-1;
		invalidate();
	}
	public void setPosition(int position) {
		this.position = position;
		invalidate();
	}
	public void setLineColor(int color,int nightColor) {
		mLineColor = color;
		mLineNightColor = nightColor;
		invalidate();
	}

	class DrawLineRunnable implements Runnable {

		@Override
		public void run() {
			// Clearing first lets a new run replace the previous chart.
			synchronized (PointLineList) { PointLineList.clear(); CircularLineList.clear(); }
			// Polls every 10 ms until onMeasure has stored a width, since every x position depends
			// on it.
			while (mWidth == 0) {
				Log.v("DrawLineRunnable", "DrawLineRunnable :: " + mWidth);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			mOffset = (int) (mWidth / 10.0f); 

			for (int i = 0; i < mPointMap.size(); i++) {
				if (mPointMap.get(i) == null)
					throw new IllegalArgumentException("PointMap has incomplete data!");
				 int yInterval = mHeight / (mAverage + 1);

				 float mathScale = Math.abs(mPointMap.get(i)-ScoreTaltal)/ScoreTaltal;
				 // With a height of 600, yInterval is 100. A score of 80 out of 100 gets scale 0.2
				 // and y = 500 × 0.2 + 98 = 198, the same y as the dashed line CavasBgView draws
				 // under its second label at that height.
				 float yPoint = (mHeight-yInterval) * mathScale + yInterval -2;
				 Log.v("mPointMap", "mathScale:: "+mathScale+",yPoint = "+yPoint+",Score::"+mPointMap.get(i));		 
				 Log.v("mWidth", "mPointMap.size() :: "+mPointMap.size()
					+"(i+1)*1.0f : "+(i+1)*1.0f+"mWidth :: "+mWidth);
				 // A single point has no segment, so it is drawn only as a circle at x = mOffset.
				 if(mPointMap.size() == 1){
					PointLineInfo CirPointLine = new PointLineInfo();
					CirPointLine.startX = mOffset;
					CirPointLine.startY = yPoint;
					synchronized (PointLineList) { CircularLineList.add(CirPointLine); }
					postInvalidate();
					Utils.sleep(mSpead);
				 }
				 
				if(i>0)
				{
				 float mathScaleLineStart = Math.abs(mPointMap.get(i-1) -ScoreTaltal)/ScoreTaltal;
				 float yPointLineStart = (mHeight-yInterval) * mathScaleLineStart + yInterval - 2;
				 
				 float mathScaleLineEnd = Math.abs(mPointMap.get(i)-ScoreTaltal)/ScoreTaltal;
				 float yPointLineEnd = (mHeight-yInterval) * mathScaleLineEnd + yInterval -2;

				 PointLineInfo	pointLine = new PointLineInfo();// 线段
				 // Points sit a fifth of the width apart whatever their count: with width 500 and
				 // mOffset 50, point 0 is at x 50 and point 1 at x 150.
				 pointLine.startX = i*1.0f/5.0f*mWidth-mOffset;
				 pointLine.stopX = (i+1)*1.0f/5.0f*mWidth-mOffset;
				 pointLine.startY = yPointLineStart;
				 pointLine.stopY = yPointLineEnd;
				 // The segment's start is added as a circle, so circle k marks point k.
				 synchronized (PointLineList) { CircularLineList.add(pointLine); }
				 postInvalidate();
				 Utils.sleep(mSpead);
						 
				 // State −1 animates the segment growing: pieces follow cGLine in mSmoothDegree
				 // steps, each added with a redraw and a pause, and the full segment is added
				 // afterwards.
				 if(mArrayList.get(i) == -1)
				 {
					 //当mArrayList.get(i) == -1的时候证明是错误的。错误的时候需要画线
					 //点与点之间的距离(要画的曲线坐标)
					 CGLine cGLine = new CGLine(new CGPointInfo(pointLine.startX,pointLine.startY), new CGPointInfo(pointLine.stopX,pointLine.stopY));
					 int flag = 0;
					 PointLineInfo pointLineK = null;// 分段线段
					 Log.v("ScoreLineChart", "pointLine"+pointLine.toString());
					 // flag alternates: one step opens a piece at the previous end and the next
					 // closes it at kx. The pieces therefore span x0→x1, then x1→x3, x3→x5 and so
					 // on.
					 for(float kx=pointLine.startX,startKx=pointLine.startX,startKy=pointLine.startY;kx <= pointLine.stopX;kx+=(pointLine.stopX-pointLine.startX)/mSmoothDegree){
						 float ky = cGLine.getKy(kx);
						 Log.v("ScoreLineChart", "kx = "+kx+",ky = "+ky);
						 if (flag==0) {
							 pointLineK = new PointLineInfo();// 点结构
						}
						 if (flag==0) {
							 pointLineK.startX=startKx;
							 pointLineK.startY=startKy;
							 flag=1;
						} else {
							 pointLineK.stopX=kx;
							 pointLineK.stopY=ky;
							 startKx = kx;
							 startKy = ky;
							 synchronized (PointLineList) { PointLineList.add(pointLineK); }
    						 postInvalidate();
							 flag=0;
							 Utils.sleep(mSpead);
						}
					 }
				}
				// State 0 makes the segment dashed in onDraw; anything else makes it solid.
				if(mArrayList.get(i) == 0)
				{
					pointLine.lineflag = 0;
				} else {
					pointLine.lineflag = -1;
				}
					 synchronized (PointLineList) { PointLineList.add(pointLine); }   
					 
				 // The last point has no following segment, so its circle is taken from this
				 // segment's end.
				 if(mPointMap.size()-1 == i){
					 PointLineInfo CirPointLine = new PointLineInfo();
					 CirPointLine.startX = pointLine.stopX;
					 CirPointLine.startY = pointLine.stopY;
					 synchronized (PointLineList) { CircularLineList.add(CirPointLine); }
					 postInvalidate();
					 Utils.sleep(mSpead);
				 }
				}
			}
			}
	}
	/**
	 * Each call starts a new thread, so call it after setData for the thread to read the new
	 * scores.
	 */
	public void startDrawLine() {
		Log.v("startDrawLine", "startDrawLine :: ");	
		new Thread(new DrawLineRunnable()).start();
	}
	}
