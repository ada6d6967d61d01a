package com.solvito.tiku.live.vod;

import android.content.Intent;
import android.os.Bundle;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.SecurePayInfo2Activity;
import com.solvito.wantiku.R;

/**
 * 老师推送的题库商品：购买讲义(type 1)、章节课(2)、高频考点(3)、高频错题(4)、教材同步(5)。
 * SubjectId、ExerciseId 为科目与考点（"-11" 为没有），确定后去支付，支付成功返回 RESULT_OK
 */
public class LiveCourseExerciseDetailDialog extends BroadcastDialogActivity {
	private static final int PAY = 273;
	private int mType;
	private String mExerciseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = getIntent().getIntExtra("type", 1);
		mExerciseId = getIntent().getStringExtra("ExerciseId");
		String name = getIntent().getStringExtra("TitleName").replace("购买", "");
		mTvContent.setText("老师推荐：" + name);
		mBtnConfirm.setText("去购买");
		// 高频考点、高频错题按科目购买，其余要有具体的考点
		mBtnConfirm.setEnabled(mType == 3 || mType == 4 || !"-11".equals(mExerciseId));
	}

	@Override
	protected void onConfirm() {
		String subjectId = getIntent().getStringExtra("SubjectId");
		Intent intent = new Intent(this, SecurePayInfo2Activity.class);
		intent.putExtra("subjectId",
				"-11".equals(subjectId) ? ExamApplication.getSubjectID() : Integer.parseInt(subjectId));
		switch (mType) {
		case 1:// 讲义
			intent.putExtra("ExamSiteId", Integer.parseInt(mExerciseId));
			intent.putExtra("chapterType", false);
			break;
		case 2:// 章节课
			intent.putExtra("ExamSiteId", Integer.parseInt(mExerciseId));
			intent.putExtra("chapterType", true);
			break;
		case 3:// 高频考点
			intent.putExtra("ExamSiteId", 80001);
			intent.putExtra("type", "high");
			break;
		case 4:// 高频错题
			intent.putExtra("ExamSiteId", 80002);
			intent.putExtra("type", "high");
			break;
		default:// 教材同步
			intent.putExtra("ExamSiteId", Integer.parseInt(mExerciseId));
			break;
		}
		startActivityForResult(intent, PAY);
		overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PAY && resultCode == RESULT_OK) {
			finishOk();
		}
	}
}
