package com.solvito.tiku.live;

import android.app.Activity;
import android.content.Intent;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.test_activity.MoKaoMatchActivity;
import com.solvito.newer.tiku.tools.DialogUtils;
import com.solvito.tiku.info.MoKaoInfo;

/**
 * 模考大赛提醒：提示用户进入大赛
 */
public class MokaoRemindDialog {
	private Activity mActivity;
	private MoKaoInfo mMoKaoInfo;

	public MokaoRemindDialog(Activity activity, MoKaoInfo moKaoInfo) {
		mActivity = activity;
		mMoKaoInfo = moKaoInfo;
	}

	public void show() {
		String message = mMoKaoInfo.ExamName + " " + mMoKaoInfo.ExamTimeTip + "，是否进入大赛？";
		new DialogUtils(mActivity, 2, message, "模考大赛", new String[] { "取消", "进入大赛" }, true,
				new OnDialogListener() {
					@Override
					public void onRightButton() {
						Intent intent = new Intent(mActivity, MoKaoMatchActivity.class);
						intent.putExtra("SubjectID", ExamApplication.getSubjectID());
						intent.putExtra("ExamFightID", mMoKaoInfo.ExamFightID);
						intent.putExtra("DisplayTitle", "模考大赛");
						mActivity.startActivity(intent);
					}
				});
	}
}
