package com.solvito.tiku.live.vod;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.info.DialogActivityInfo;
import com.solvito.wantiku.R;

/**
 * 直播间老师推送（onRoomBroadcastMsg）弹出的对话框页面：以推送的消息 message 登记，
 * 老师再推送同一条时由 ExamApplication.finishDialog 关闭。子类填内容并处理“确定”。
 */
public abstract class BroadcastDialogActivity extends BaseActivity implements View.OnClickListener {
	protected TextView mTvTitle;
	protected TextView mTvContent;
	protected Button mBtnConfirm;
	/** 推送的参数（消息按 #&&# 分开，第一项为命令） */
	protected String[] mSplit;
	private String key = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.dialog_live_push);
		hideTitleView();
		setLinearContentBg(R.color.xn_black_half);
		key = getIntent().getStringExtra("message");
		DialogActivityInfo dialogActivityInfo = new DialogActivityInfo();
		dialogActivityInfo.key = key;
		dialogActivityInfo.activity = this;
		ExamApplication.addDialog(dialogActivityInfo);
		mSplit = key.split("#&&#");

		mTvTitle = (TextView) findViewById(R.id.tv_push_title);
		mTvContent = (TextView) findViewById(R.id.tv_push_content);
		mBtnConfirm = (Button) findViewById(R.id.btn_push_confirm);
		mTvTitle.setText(getIntent().getStringExtra("TitleName"));
		findViewById(R.id.btn_push_cancel).setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_push_cancel:
			finish();
			break;
		case R.id.btn_push_confirm:
			onConfirm();
			break;
		default:
			break;
		}
	}

	protected abstract void onConfirm();

	/** 确定完成：直播间显示成功的提示 */
	protected void finishOk() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExamApplication.removeDialog(key);
	}
}
