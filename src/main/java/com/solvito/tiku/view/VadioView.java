/*
 * A voice-clip bubble that sizes itself by clip length, shows the length as minutes and seconds,
 * and switches between a loading icon and a frame animation. RefreshVadioView takes one of three
 * state codes and picks the visible icon and whether the animation runs.
 */
package com.solvito.tiku.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

public class VadioView extends LinearLayout{
	private TextView mVadioTime;
	private ImageView mVadioAnim;
    private ImageView mVadioLoading;
	private AnimationDrawable mAnimationVadio;
	/**
	 * These three values are only distinct state codes for RefreshVadioView; any other value
	 * leaves the view unchanged.
	 */
	public final static int Playing = 0x111;// 正在播放
	public final static int PlayLoading = 0x222;// 加载中
	public final static int PlayStop = 0x333;// 停止播放
	public VadioView(Context context) {
		super(context);
	}
	public VadioView(Context context, AttributeSet attrs) {
		// Only this constructor inflates the layout and binds the child views; the other two leave
		// the view fields unset.
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_vadio, null);
		addView(view);
		findViewById(view);
	}

	public VadioView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}
	private void findViewById(View view) {
		mVadioTime = (TextView) view.findViewById(R.id.vadio_time);
		mVadioAnim = (ImageView) view.findViewById(R.id.vadio_anim);
		mVadioLoading = (ImageView) view.findViewById(R.id.mediacontroller_play_loading);
		// The animation is the ImageView's background, so the layout must set an AnimationDrawable
		// there.
		mAnimationVadio = (AnimationDrawable) mVadioAnim.getBackground();
	}
	/**
	 * 通过时间直接填充到布局
	 * @param vadioTime
	 */
	public void setVadioTime(int vadioTime){
		mVadioTime.setText(timeFormat(vadioTime));
		int widthPx=Utils.dip2px(ExamApplication.getInstance(),100);
		int hightPx=Utils.dip2px(ExamApplication.getInstance(),40);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(widthPx,hightPx);
		setLayoutParams(linearParams);
	}
	/**
	 * 时间转换
	 * @param vadioTime
	 * @return
	 */
	private String timeFormat(int vadioTime){
		// Seconds are not zero-padded: 125 gives 2'5".
		int mm=vadioTime/60;
		int ss=vadioTime%60;
		String timeFormat=mm+"'"+ss+"\"";
		return timeFormat;
	}
	
	/**
	 * 根据时间转换不同的宽度
	 * @param vadioTime
	 */
	public void timeToWidth(int vadioTime){
		int widthPx=0;
		if(vadioTime>120){
			vadioTime=120;
			
		}
		widthPx=Utils.dip2px(ExamApplication.getInstance(),(vadioTime/2)+80);
		int hightPx=Utils.dip2px(ExamApplication.getInstance(),40);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(widthPx,hightPx);
		setLayoutParams(linearParams);
	}
	public void StartAnim(){
		mAnimationVadio.start();
	}
	public void StopAnim(){
		// Selecting frame 0 before stopping leaves the icon on its first frame instead of wherever
		// it paused.
		mAnimationVadio.selectDrawable(0);
		mAnimationVadio.stop();
	}
	public void RefreshVadioView(int playState) {
		switch (playState) {
		case Playing:
			mVadioLoading.setVisibility(View.GONE);
			mVadioAnim.setVisibility(View.VISIBLE);
			this.StartAnim();
			break;
		case PlayLoading:
			mVadioLoading.setVisibility(View.VISIBLE);
			mVadioAnim.setVisibility(View.GONE);
			break;
		case PlayStop:
			mVadioLoading.setVisibility(View.GONE);
			mVadioAnim.setVisibility(View.VISIBLE);
			this.StopAnim();
			break;
		default:
			break;
		}
	}
}
