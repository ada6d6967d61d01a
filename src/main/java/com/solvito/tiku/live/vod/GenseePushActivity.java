package com.solvito.tiku.live.vod;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.solvito.tiku.view.MyToast;

/**
 * 老师推送的微信公众号(flagType 1)、QQ群(2)、App 下载(3)：“微信公众号#&&#公众号”、“加入QQ群#&&#群号”、“下载App#&&#下载地址”
 */
public class GenseePushActivity extends BroadcastDialogActivity {
	private int mFlagType;
	private String mValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFlagType = getIntent().getIntExtra("flagType", 1);
		mValue = mSplit.length > 1 ? mSplit[1] : "";
		switch (mFlagType) {
		case 1:
			mTvContent.setText("关注微信公众号：" + mValue);
			mBtnConfirm.setText("复制公众号");
			break;
		case 2:
			mTvContent.setText("加入QQ群：" + mValue);
			mBtnConfirm.setText("复制群号");
			break;
		default:
			mTvContent.setText("下载App，随时随地学习");
			mBtnConfirm.setText("去下载");
			break;
		}
	}

	@Override
	protected void onConfirm() {
		if (mFlagType == 1 || mFlagType == 2) {
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(mValue);
			MyToast.show(this, "已复制到剪贴板", 0);
		} else if (mValue.startsWith("http")) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mValue)));
		}
		finishOk();
	}
}
