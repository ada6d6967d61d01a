package com.solvito.tiku.live;

import android.app.Activity;
import android.content.Intent;

import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.live_activity.PlayerLiveActivity;
import com.solvito.newer.tiku.tools.DialogUtils;

/**
 * 直播开课提醒：提示用户进入直播间
 */
public class LiveRemindDialog {
	private Activity mActivity;
	private LivePlayInfo mLivePlayInfo;

	public LiveRemindDialog(Activity activity, LivePlayInfo livePlayInfo) {
		mActivity = activity;
		mLivePlayInfo = livePlayInfo;
	}

	public void show() {
		// 推送与开课闹钟带来的是老师名（如“李老师”）和这节课的标题（ShortSlogan）
		String message = mLivePlayInfo.getTeacherName() + "的《" + mLivePlayInfo.getShortSlogan()
				+ "》直播课开始了，是否进入直播间？";
		new DialogUtils(mActivity, 2, message, "直播提醒", new String[] { "取消", "进入直播" }, true,
				new OnDialogListener() {
					@Override
					public void onRightButton() {
						Intent intent = new Intent(mActivity, PlayerLiveActivity.class);
						intent.putExtra("liveinfo", mLivePlayInfo);
						mActivity.startActivity(intent);
					}
				});
	}
}
