/*
 * Draws an animated score line chart: setData stores the scores, startDrawLine starts a background
 * DrawLineRunnable that turns them into line pieces and circle markers, and onDraw paints whatever
 * the two lists hold so far. The worker appends to PointLineList and CircularLineList while
 * holding PointLineList's lock and calls postInvalidate after each addition. onDraw reads both
 * lists under the same lock, so the chart appears piece by piece. The view must be measured with
 * exact sizes, and the worker polls until mWidth is set before it computes any coordinate. A score
 * equal to ScoreTaltal lands near the top and zero lands at the bottom.
 */
package com.solvito.tiku.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.info.CGLine;
import com.solvito.tiku.info.CGPointInfo;
import com.solvito.tiku.info.PointLineInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ScoreLineChartView extends View {

	private int mWidth, mHeight;
	private float mYAxisFontSize = 24;
	private int mLineColor = Color.parseColor("#00BCD4");
	private float mStrokeWidth = 4.0f;
	/**
	 * Keys are the x positions 0..n-1 in drawing order, and values are the scores. setData fills
	 * it in reverse.
	 */
	private HashMap<Integer, Float> mPointMap = new HashMap<Integer, Float>();
	private float mPointRadius = 10.0f;
	private String mNoDataMsg = "";
	/**
	 * Full score. Each point's height is its distance from this value divided by this value.
	 */
	private float ScoreTaltal = 100;
	/**
	 * Pixels subtracted from every x coordinate, which shifts the whole chart left.
	 */
	private int mOffset = 45;
	/**
	 * The height is split into mAverage + 1 bands, and the top band stays above the full score.
	 */
	private int  mAverage = 5;
	/**
	 * Number of steps each segment is cut into while it is animated.
	 */
	private int mSmoothDegree = 30;
	/**
	 * Passed to Utils.sleep after each added piece, so it sets the pace of the animation.
	 */
	private int mSpead = 10;
	/**
	 * Its monitor guards both this list and CircularLineList.
	 */
	private ArrayList<PointLineInfo> PointLineList = new ArrayList<PointLineInfo>();
	/**
	 * Only the start point of each entry is used, as a circle centre.
	 */
	private ArrayList<PointLineInfo> CircularLineList = new ArrayList<PointLineInfo>();
	
	public ScoreLineChartView(Context context) {
		this(context, null);
	}

	public ScoreLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	} 

	public ScoreLineChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Only EXACTLY sets the size. Any other mode leaves the field at its previous value, which
		// is 0 before the first measure and keeps the worker waiting.
		if (widthMode == MeasureSpec.EXACTLY) {
			mWidth = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			throw new IllegalArgumentException("width must be EXACTLY,you should set like android:width=\"200dp\"");
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			mHeight = heightSize;
		} else if (widthMeasureSpec == MeasureSpec.AT_MOST) {
			throw new IllegalArgumentException("height must be EXACTLY,you should set like android:height=\"200dp\"");
		}
		// The colour is re-read from the resource on every measure, so a colour given earlier to
		// setLineColor is replaced at the next measure.
		mLineColor = Color.parseColor(ExamApplication.getInstance().getString(R.string.new_bg));
		setMeasuredDimension(mWidth, mHeight);
	}
	
	@Override
	protected void onDraw (Canvas canvas) {

		Paint axisPaint = new Paint();
		axisPaint.setTextSize(mYAxisFontSize);

		if (mPointMap == null || mPointMap.size() == 0) {
			int textLength = (int)axisPaint.measureText(mNoDataMsg);
			canvas.drawText(mNoDataMsg, mWidth / 2 - textLength / 2, mHeight / 2, axisPaint);
		} else {
			Paint linePaint = new Paint();
			linePaint.setColor(mLineColor);
			linePaint.setAntiAlias(true);
			linePaint.setStrokeWidth(mStrokeWidth);
			
			Paint pointPaint = new Paint();
			pointPaint.setColor(mLineColor);
			pointPaint.setStyle(Paint.Style.FILL);
			
			
			
			Log.v("Draw", "PointLineList.size :: " +PointLineList.size());
			
			// This is the same lock the worker holds while appending, so neither list changes
			// during iteration.
			synchronized (PointLineList) {
			for(int i = 0; i < PointLineList.size(); i++) {
				PointLineInfo pointLine=PointLineList.get(i);
				Log.v("ScoreLineChart", "pointLine :: " + pointLine.toString());
				canvas.drawLine(pointLine.startX, pointLine.startY, pointLine.stopX, pointLine.stopY, linePaint);
			}
			
			for(int k = 0; k < CircularLineList.size(); k++) {
				PointLineInfo CircupointLine =CircularLineList.get(k);
				// For a segment entry this marks its start, which is the previous score.
				canvas.drawCircle(CircupointLine.startX, CircupointLine.startY, mPointRadius, pointPaint);
	
				}
			}
			
			
		}
	}

	public void setData (int ScoreTaltal, ArrayList<Float> list) {
		this.ScoreTaltal = ScoreTaltal;
		// Reversal example: [60,70,80] gives key 0→80, 1→70, 2→60, so the last element is drawn
		// leftmost. Keys are overwritten but not cleared, so keys above the new size stay.
		for(int i=list.size()-1;i>=0;i--)
			mPointMap.put(list.size() - i - 1, list.get(i));
		// This only redraws the existing lists. Segments are built by startDrawLine.
		invalidate();
	}

	public void setLineColor(int color) {
		mLineColor = color;
		invalidate();
	}
	
	public void startDrawLine() {
		
		Log.v("startDrawLine", "startDrawLine :: ");
		// Each call starts a new thread that appends without clearing, so a second call adds a
		// second copy of every piece.
		new Thread(new DrawLineRunnable()).start();
	}
	
	class DrawLineRunnable implements Runnable {

		@Override
		public void run() {
			
			// Wait until the view has been measured
			while(mWidth==0)
			{
				Log.v("DrawLineRunnable", "DrawLineRunnable :: "+mWidth);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
				
			
			// Keys must run 0..size-1 with no gap. A missing key throws on the worker thread.
			for (int i = 0; i < mPointMap.size(); i++) {
				if (mPointMap.get(i) == null) {
					throw new IllegalArgumentException("PointMap has incomplete data!");
				} else {
					// Example: mHeight 600 gives yInterval 600 / 6 = 100 (integer division).
					int yInterval = mHeight / (mAverage + 1);
					
					float mathScale = Math.abs(mPointMap.get(i)-ScoreTaltal)/ScoreTaltal;
					// With ScoreTaltal 100 and mHeight 600, score 80 gives scale 0.2 and y =
					// 500*0.2+100-2 = 198. Score 100 gives 98 and score 0 gives 598.
					float yPoint = (mHeight-yInterval) * mathScale + yInterval - 2;
					
					Log.v("mPointMap", "mathScale:: " +mathScale+",yPoint = " + yPoint+",Score::" + mPointMap.get(i));
					Log.v("mWidth", "mPointMap.size() :: " + mPointMap.size()+
							"(i+1)*1.0f : "+(i+1)*1.0f+
							"mWidth :: " + mWidth );
					
					// A single score produces one circle at the horizontal centre minus mOffset,
					// and no segment.
					if(mPointMap.size()==1)
					{
						PointLineInfo CirPointLine=new PointLineInfo();
						CirPointLine.startX=0.5f*mWidth-mOffset;
						CirPointLine.startY=yPoint;
					
							
						synchronized (PointLineList) { CircularLineList.add(CirPointLine); }
							
						postInvalidate();
						Utils.sleep(mSpead);
					}
					
					
					
					// Each segment joins score i-1 to score i, so none is built for i == 0.
					if (i > 0) {
						float mathScaleLineStart = Math.abs(mPointMap.get(i-1)-ScoreTaltal)/ScoreTaltal;
						float yPointLineStart = (mHeight-yInterval) * mathScaleLineStart + yInterval - 2;
						
						
						float mathScaleLineEnd=Math.abs(mPointMap.get(i)-ScoreTaltal)/ScoreTaltal;
						float yPointLineEnd = (mHeight-yInterval) * mathScaleLineEnd + yInterval - 2;
						
						
						PointLineInfo pointLine = new PointLineInfo();
						// Example: 4 scores, mWidth 400, mOffset 45, i=1 gives startX 100-45 = 55
						// and stopX 200-45 = 155. The first score therefore sits at mWidth/n -
						// mOffset.
						pointLine.startX = i * 1.0f / mPointMap.size() * mWidth-mOffset;
						pointLine.stopX = (i + 1) * 1.0f / mPointMap.size() * mWidth-mOffset;
						
						pointLine.startY = yPointLineStart;
						pointLine.stopY = yPointLineEnd;
						
						

							// Putting the whole segment in the circle list places a marker at its
							// start, the earlier score.
							synchronized (PointLineList) { CircularLineList.add(pointLine); }
							
							postInvalidate();
							
							Utils.sleep(mSpead);
					
						
						
						
						// Animate the segment by adding it in small pieces
						CGLine cGLine=new CGLine(new CGPointInfo(pointLine.startX,pointLine.startY),new CGPointInfo(pointLine.stopX,pointLine.stopY));
						PointLineInfo pointLineK = null;
						 boolean newItemFlag = true;
						 Log.v("ScoreLineChart", "pointLine" + pointLine.toString());
						 float startKx=pointLine.startX;
						 float startKy=pointLine.startY;
						// The step is 1/mSmoothDegree of the segment width, and each y comes from
						// cGLine.getKy for that x.
						for(float kx=pointLine.startX;kx<=pointLine.stopX;kx=kx+(pointLine.stopX-pointLine.startX)/mSmoothDegree)
						{
							
							float ky=cGLine.getKy(kx);
							Log.v("ScoreLineChart", "kx = "+kx+",ky = "+ky);
							// The flag alternates: one sample opens a piece at the previous
							// piece's end, and the next closes and publishes it. Pieces therefore
							// join end to start; the first spans one step and later ones two.
							if (newItemFlag) {
								pointLineK = new PointLineInfo();
							}
							
							if (newItemFlag) {
								pointLineK.startX = startKx;
								pointLineK.startY = startKy;
								newItemFlag = false;
							}else {
								pointLineK.stopX = kx;
								pointLineK.stopY = ky;
									startKx=kx;
									startKy=ky;
									
								synchronized (PointLineList) { PointLineList.add(pointLineK); }
								postInvalidate();
								newItemFlag = true;
								Utils.sleep(mSpead);
							}
							
						}
						// The full segment is added after its pieces so the line reaches stopX
						// even if float stepping stops short of it.
						synchronized (PointLineList) { PointLineList.add(pointLine); }
					
						// The last score gets its circle at the end of the final segment.
						if(mPointMap.size()-1==i)
						{
							PointLineInfo CirPointLine=new PointLineInfo();
							CirPointLine.startX=pointLine.stopX;
							CirPointLine.startY=pointLine.stopY;
							
								
							synchronized (PointLineList) { CircularLineList.add(CirPointLine); }
								
							postInvalidate();
							Utils.sleep(mSpead);
						}
					}
				}
				
			}
			
		}
		
	}

}
