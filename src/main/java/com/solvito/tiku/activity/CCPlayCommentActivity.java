package com.solvito.tiku.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.test_activity.CCParseActivity;
import com.solvito.tiku.info.PaperXiaoTiInfo;
import com.solvito.wantiku.R;

/**
 * 试题视频解析(extra PaperXiaoTiInfo，视频 id 为 Vid)：播放视频，评价按钮打开 CCParseActivity
 */
public class CCPlayCommentActivity extends BaseActivity implements SurfaceHolder.Callback {
	private PaperXiaoTiInfo mPaperXiaoTiInfo;
	private DWMediaPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_cc_play_comment);
		setTitle("视频解析");
		mPaperXiaoTiInfo = (PaperXiaoTiInfo) getIntent().getExtras().getSerializable("PaperXiaoTiInfo");

		SurfaceView surfaceView = (SurfaceView) getContentView().findViewById(R.id.sv_video);
		surfaceView.getHolder().addCallback(this);
		TextView tvQuestion = (TextView) getContentView().findViewById(R.id.tv_video_question);
		if (mPaperXiaoTiInfo.getFormatContent() != null) {
			tvQuestion.setText(Html.fromHtml(mPaperXiaoTiInfo.getFormatContent()));
		}
		Button btnComment = (Button) getContentView().findViewById(R.id.btn_video_comment);
		btnComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CCPlayCommentActivity.this, CCParseActivity.class);
				intent.putExtra("paperid", "" + mPaperXiaoTiInfo.getPaperId());
				intent.putExtra("realid", mPaperXiaoTiInfo.getRealQuestionId());
				startActivity(intent);
				overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mPlayer = new DWMediaPlayer();
		mPlayer.setDisplay(holder);
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		try {
			mPlayer.setVideoPlayInfo(mPaperXiaoTiInfo.getVid(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", this);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
