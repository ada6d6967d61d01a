package com.solvito.tiku.alarm;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.wantiku.R;

/**
 * 学习提醒响了：显示提醒时间，点“知道了”或返回时停止铃声/震动
 * 参数 Hour、Minute、State(true 响铃 false 震动)、isFromNotify
 */
public class AlarmWelecome extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_alarm_welecome);
		setTitle("学习提醒");
		int hour = getIntent().getIntExtra("Hour", 0);
		int minute = getIntent().getIntExtra("Minute", 0);
		boolean state = getIntent().getBooleanExtra("State", true);
		((TextView) findViewById(R.id.tv_alarm_time)).setText(String.format("%02d:%02d", hour, minute));
		((TextView) findViewById(R.id.tv_alarm_state)).setText(state ? "闹铃" : "震动");
		findViewById(R.id.btn_alarm_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		stopAlarm();
		super.onDestroy();
	}

	/** 停止铃声和震动 */
	private void stopAlarm() {
		if (ExamApplication.mediaPlayer != null) {
			try {
				ExamApplication.mediaPlayer.stop();
				ExamApplication.mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ExamApplication.mediaPlayer = null;
		}
		if (ExamApplication.mVibrator != null) {
			ExamApplication.mVibrator.cancel();
		}
	}
}
