/*
 * Counts down to a mock exam's start time passed in the intent, refreshing the remaining time once
 * a second from a self-reposting Runnable. Ten seconds before the start it begins looping an alert
 * sound and vibration. At one second or less it opens the paper screen with the exam IDs and
 * finishes. onDestroy stops the sound, vibration and timer and clears a global in-countdown flag.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

public class MokaoCountDownActivity extends BaseActivity {
	private TextView tv_time;
	private TextView tv_Examination_content;
	private int ExamFightID;
	/**
	 * Seconds since the epoch, because each comparison divides currentTimeMillis by 1000.
	 */
	private long BeginDate;
	private long EndDate;
	private int PaperId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.new_activity_mokao_countdown);

		findViewById();
		// Set here and cleared in onDestroy, so it is true only while this screen exists.
		ExamApplication.IsInMokaoConutDown = true;
	}

	private Handler mHandler = new Handler() {
	};

	private void findViewById() {

		setTitle("模考大赛");

		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_Examination_content = (TextView) findViewById(R.id.tv_Examination_content);
		
		// Posted before the extras are read, but it runs on this thread a second later, after
		// these fields are assigned.
		mHandler.postDelayed(timeRunnable, 1000);
		Intent intent = getIntent();
		ExamFightID = intent.getIntExtra("ExamFightID", -1);
		PaperId = intent.getIntExtra("PaperId", -1);
		BeginDate = intent.getLongExtra("BeginDate", -1);
		EndDate = intent.getLongExtra("EndDate", -1);

		tv_time.setText(Utils.timeUtil("" + (BeginDate-System.currentTimeMillis() / 1000)));

	}

	/**
	 * Set false in onDestroy so a tick that is already queued returns without acting.
	 */
	private boolean isRunning = true;
	private Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isRunning)
				return;

			tv_time.setText(Utils.timeUtil("" + (BeginDate- System.currentTimeMillis() / 1000)));
			// Example: BeginDate 1000 and now 995 leaves 5 seconds, which is at most 10, so the
			// alert starts. The null check on mediaPlayer keeps later ticks from starting it
			// again.
			if (BeginDate - System.currentTimeMillis() / 1000 <= 10) {
				if (ExamApplication.mediaPlayer == null) {// 必须同时满足这两个条件才可以
					
					// The sound loops, and the vibration pattern repeats from index 0, until
					// onDestroy cancels both.
					ExamApplication.mediaPlayer = MediaPlayer.create(MokaoCountDownActivity.this,R.raw.mokao_downcount);
					ExamApplication.mediaPlayer.setLooping(true);
					ExamApplication.mediaPlayer.start();
					// 震动的论次模式，
					// 参数1：数组，代表震动的模式，数组中数字代表的单双状态的持续时间，单位是毫秒
					// 参数2：重复的起始下标，-1代表不重复
					/*
					 * 停 震 停 震 停 震
					 */
					ExamApplication.mVibrator.vibrate(new long[] { 300, 200, 300,200, 200, 100, }, 0);
					tv_Examination_content.setText("考试马上开始");

				}
			}
			// Reaching 1 second or less stops reposting. The paper screen is opened once and this
			// screen finishes, which triggers onDestroy cleanup.
			if (BeginDate - System.currentTimeMillis() / 1000 <= 1) {
				Bundle bundle = new Bundle();// 创建Bundle对象
				bundle.putInt("SubjectID", ExamApplication.getSubjectID());// 科目ID传给答题界面

				bundle.putString("DisplayTitle", "模考大赛");

				bundle.putInt("PaperId", PaperId);
				bundle.putInt("ExamType", 37);
				bundle.putString("ParseMark", "PaperResult");
				bundle.putInt("ExamFightID", ExamFightID);
				IntentUtil.startDisplayPapersAcitvity(
						MokaoCountDownActivity.this, bundle);

				finish();
			} else {
				// Each tick schedules the next one second later.
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消震动服务,
		if (ExamApplication.mVibrator.hasVibrator()) {
			ExamApplication.mVibrator.cancel();
		}

		if (ExamApplication.mediaPlayer != null
				&& ExamApplication.mediaPlayer.isPlaying()) {
			ExamApplication.mediaPlayer.stop();
			ExamApplication.mediaPlayer.release();
			ExamApplication.mediaPlayer = null;
		}
		// Removing queued ticks and clearing isRunning both stop the countdown after destruction.
		mHandler.removeCallbacks(timeRunnable);

		isRunning = false;
		ExamApplication.IsInMokaoConutDown = false;
	}
}
