/*
 * Draws a circular progress ring as a custom view. It shows a grey track with a thin outer ring, a
 * progress arc starting at the top, a small ball at the arc's end, a large percentage with a
 * smaller suffix in the middle, and a label below it. Colours come from the app's new_bg string
 * resource, both in the constructor and again in setTheme. Sizes, max, text visibility and style
 * come from styled attributes. setMax and setProgress are synchronized, and setProgress calls
 * postInvalidate, so progress can be changed from a worker thread; the other setters only store
 * values used on the next draw.
 */
package com.solvito.tiku.chapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorView;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

public class RoundProgressBar extends ColorView {
	private Paint paint;
	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float textSizeSmall;
	private float roundWidth;
	private int max;
	private int progress;
	private boolean textIsDisplayable;
	private Context context;
	
    private String percentName = "%";
    private String StrRoundName = "学习进度";
    /**
     * -1 means unset for IntegerPercent, StartColor and EndColor. onDraw compares against -1 to
     * choose between these overrides and the defaults.
     */
    private int IntegerPercent = -1;
    private int StartColor = -1;
    private int EndColor = -1;

	private int style;

	/**
	 * Values of style: STROKE draws an open arc along with the centre text, while FILL draws a
	 * filled pie slice and no text.
	 */
	public static final int STROKE = 0;
	public static final int FILL = 1;
	public RoundProgressBar(Context context) {
		this(context, null);
		this.context = context;
	}
	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}
	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
        paint = new Paint();
        // Attributes are read by index into the RoundProgressBar styleable. The second argument of
        // each getter is the default used when the attribute is absent.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.RoundProgressBar);
        roundColor = Color.parseColor("#CCCCCC");
        roundProgressColor = Color.parseColor(ExamApplication.getInstance().getString(R.string.new_bg));
        textColor = Color.parseColor(ExamApplication.getInstance().getString(R.string.new_bg));
        
        textSize = mTypedArray.getDimension(4, 15);
        textSizeSmall = mTypedArray.getDimension(1, 5);
        roundWidth = mTypedArray.getDimension(2, 5);
        max = mTypedArray.getInteger(5, 100);
        textIsDisplayable = mTypedArray.getBoolean(6, true);
        style = mTypedArray.getInt(7, 0);
        
        mTypedArray.recycle();
	}
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		/**
		 * 画圆圈
		 */
    	int centre = getWidth()/2; // 获取圆心的x坐标
        // The track sits inside a 5dp margin plus half its own stroke width, so its outer edge
        // stays within the view. Example: width 200, 5dp as 10px and roundWidth 10 give centre 100
        // and radius 100 - 10 - 5 = 85.
        int radius = (int) (centre - Utils.dip2px(context, 5) - roundWidth/2); // 圆环的半径
        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint);/* 画出圆环 */
        paint.setStrokeWidth(1);//设置外圈圆的宽度 
        // Thin outer ring, 1px wide, drawn 5dp outside the track's radius.
        canvas.drawCircle(centre, centre, radius+Utils.dip2px(context, 5), paint);
        paint.setStrokeWidth(roundWidth);  
        Log.e("log", "" + centre);
		paint.setStrokeWidth(0);// 设置中间进度显示的圈的宽度
		// Percentage truncated toward zero: progress 33 of max 70 gives 47.14 and shows 47. A set
		// IntegerPercent replaces it.
		int percent = (int) (((float) progress / (float) max) * 100);
		
		if (IntegerPercent != -1) {
			percent = IntegerPercent;
		}
		// The number is drawn 10dp larger than textSize, and the suffix 10dp larger than
		// textSizeSmall.
		paint.setTextSize(textSize + Utils.dip2px(context,10));
        //进度字体颜色
        if (EndColor == -1) {  
            paint.setColor(textColor);
        } else {
            paint.setColor(EndColor);
        }
        
        Paint FontPaint = new Paint();//设置百分比符号的大小和颜色
        FontPaint.setStrokeWidth(0);
        if (EndColor == -1) {  
            FontPaint.setColor(textColor);
        } else {
            FontPaint.setColor(EndColor);
        }
        FontPaint.setTextSize(textSizeSmall + Utils.dip2px(context,10));
        
        float textWidth = paint.measureText("" + percent);
        float percentNameWidth = FontPaint.measureText(percentName);
        if(textIsDisplayable && style == STROKE){
            // Number and suffix are centred as one unit. The number starts half their combined
            // width left of centre and the suffix ends half that width right of it, both on the
            // centre baseline.
            canvas.drawText(percent+"", centre-(textWidth+percentNameWidth)/2, centre, paint);
            canvas.drawText(percentName, centre+(textWidth+percentNameWidth)/2 - percentNameWidth, centre, FontPaint);
        }

		/**
		 * 画圆心的字
		 */
        if(EndColor==-1) {//默认圆圈中间的字，当修改了主题色时随着主题色变化
            paint.setColor(textColor);
		} else {
			paint.setColor(Color.parseColor("#666666"));//自己代码中设置圆圈中间的字的颜色
		}
        paint.setTextSize(textSize);
		float RoundNameWidth = paint.measureText(StrRoundName);
		if (textIsDisplayable && style == STROKE) {
			// The label is centred horizontally, with its baseline textSize times 5/3 below the
			// centre, under the percentage.
			canvas.drawText(StrRoundName, centre-RoundNameWidth/2,
					(float) (centre+textSize*5/3), paint);
		}

		paint.setTextSize(textSize);

		/**
		 * 画圆弧 ，画圆环的进度
		 */
		// 计算进度末端小球的位置
        if (max == 0) {
            // Stops before the ball and arc, whose angle divides by max in integer arithmetic and
            // would throw at zero.
            return;
        }
        // Angle in whole degrees, clockwise from the top. Progress 25 of 100 gives 90 degrees, so
        // sin is 1 and cos is 0, putting the ball at (centre + radius, centre) on the right side.
        // The integer division drops fractions, so progress 1 of 7 gives 51 degrees.
        float x= ((float) (centre + (Math.sin(progress * 360 / max * (Math.PI) / 180) * radius)));
        float y=((float)(centre - (Math.cos(progress * 360 / max * (Math.PI) / 180) * radius)));
        if(EndColor != -1) {
            paint.setColor(EndColor);
        } else {
            paint.setColor(roundProgressColor);//画进度后面的小球的颜色
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true); //消除锯齿
        canvas.drawCircle(x, y, Utils.dip2px(context,3), paint);
        
		Paint paintOrc = new Paint();
		paintOrc.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paintOrc.setColor(roundProgressColor);

		RectF oval = new RectF(centre - radius, centre - radius, centre + radius,
				centre + radius); // 用于定义的圆弧的形状和大小的界限
		if (StartColor != -1 || EndColor != -1) {
			// The gradient runs from (0,0) to (100,100) in view pixels and mirrors beyond that. If
			// only one of StartColor and EndColor was set, the other is passed as -1.
			LinearGradient lg = new LinearGradient(0, 0, 100, 100, StartColor, EndColor, Shader.TileMode.MIRROR);
			paintOrc.setShader(lg);
		}
		switch (style) {
		case STROKE: {
			paintOrc.setStyle(Paint.Style.STROKE);
			// Starts at -90 degrees, the top, and sweeps clockwise by the same whole-degree angle
			// as the ball.
			canvas.drawArc(oval, -90, progress * 360 / max, false, paintOrc); // 根据进度画圆弧
			break;
		}
		case FILL: {
			paintOrc.setStyle(Paint.Style.FILL_AND_STROKE);
            // In fill mode the pie slice, which includes the centre, is drawn only for progress
            // above zero.
            if (progress != 0) {
                canvas.drawArc(oval, -90, progress * 360 / max, true, paintOrc); // 根据进度画圆弧
            }
			break;
		}
		}
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置进度的最大值
	 */
	public synchronized void setMax(int max) {
		// Negative max is rejected. Zero is allowed and makes onDraw stop after drawing the text.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 获取进度.需要同步
	 */
	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped to max, then stored and redrawn through postInvalidate,
		// which works from any thread.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

	public int getCricleColor() {
		return roundColor;
	}

	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}
	
	@Override
	public void setTheme(Resources.Theme themeId) {
		// Resets the three colours to the values the constructor uses, so colours set through the
		// setters are replaced on a theme change. The -1 override fields keep their values.
		roundColor = Color.parseColor("#CCCCCC");
		roundProgressColor = Color.parseColor(ExamApplication.getInstance()
				.getString(R.string.new_bg));
		textColor = Color.parseColor(ExamApplication.getInstance().getString(
				R.string.new_bg));
		invalidate();
	}
	
    /**
     * These setters neither validate nor invalidate; the values take effect on the next draw.
     */
    public void setPercentName(String percentNameCach){
        percentName = percentNameCach;
    }
    public void setStrRoundName(String StrRoundNameCach){
        StrRoundName = StrRoundNameCach;
    }
    public void SetIntegerPercent(int IntegerPercentCach){
        IntegerPercent = IntegerPercentCach;
    }
    public void setStartColor(int StartColorCach){
        StartColor = StartColorCach;
    }
    public void setEndColor(int EndColorCach){
        EndColor = EndColorCach;
    }
}
