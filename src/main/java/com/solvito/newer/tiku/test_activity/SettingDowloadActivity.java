package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.chapter_activity.ChapterLoadActivity;
import com.solvito.tiku.chapter.download.ChapterFolderManager;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.wantiku.R;

/**
 * 下载设置：解析音频的清晰度(超清/高清/流畅，AudioDownload+userId: 0/1/2)，章节课下载与下载管理
 */
public class SettingDowloadActivity extends BaseActivity implements View.OnClickListener {
	private RadioGroup mRgAudio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_setting_download);
		setTitle("下载设置");
		mRgAudio = (RadioGroup) findViewById(R.id.rg_audio_quality);
		int audioCheck = MySharedPreferences.getMySharedPreferences(this)
				.getIntValue("AudioDownload" + ExamApplication.getAccountInfo().userId, 2);
		switch (audioCheck) {
		case 0:
			((RadioButton) findViewById(R.id.rb_audio_large)).setChecked(true);
			break;
		case 1:
			((RadioButton) findViewById(R.id.rb_audio_middle)).setChecked(true);
			break;
		default:
			((RadioButton) findViewById(R.id.rb_audio_normal)).setChecked(true);
			break;
		}
		mRgAudio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int audioCheck = 2;
				if (checkedId == R.id.rb_audio_large) {
					audioCheck = 0;
				} else if (checkedId == R.id.rb_audio_middle) {
					audioCheck = 1;
				}
				MySharedPreferences.getMySharedPreferences(SettingDowloadActivity.this)
						.setIntValue("AudioDownload" + ExamApplication.getAccountInfo().userId, audioCheck);
			}
		});
		findViewById(R.id.ll_chapter_load).setOnClickListener(this);
		findViewById(R.id.ll_chapter_manage).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_chapter_load:
			startActivity(new Intent(this, ChapterLoadActivity.class));
			overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			break;
		case R.id.ll_chapter_manage:
			startActivity(new Intent(this, ChapterFolderManager.class));
			overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			break;
		default:
			break;
		}
	}
}
