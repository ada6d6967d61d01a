package com.solvito.tiku.live.vod;

import android.content.Intent;
import android.os.Bundle;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.SecureLivePayInfoActivity;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import org.json.JSONObject;

/**
 * 老师推送的“购买VIP课”(type 0)/“购买直播课”(type 1)：课程 vip_course_id 的名称、价格，确定后去支付；
 * 支付成功时记下 ExamApplication.VIP_CourserId/VIP_CourserName 再返回 RESULT_OK
 */
public class LiveCourseDetailDialog extends BroadcastDialogActivity {
	private static final int PAY = 0x111;
	private AllLiveVodInfo mAllLiveVodInfo = new AllLiveVodInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAllLiveVodInfo.setWebcastCourseId((String) getIntent().getExtras().getSerializable("vip_course_id"));
		mTvContent.setText("正在加载课程信息…");
		mBtnConfirm.setText("立即购买");
		mBtnConfirm.setEnabled(false);
		Utils.executeTask(new CourseRunnable());
	}

	@Override
	protected void onConfirm() {
		Intent intent = new Intent(this, SecureLivePayInfoActivity.class);
		intent.putExtra("Price", Double.parseDouble(mAllLiveVodInfo.getCoursePrice()));
		intent.putExtra("DisplayTitle", mAllLiveVodInfo.getCourseName());
		intent.putExtra("isFaPiaoVisible", true);
		Bundle b = new Bundle();
		b.putSerializable("AllLiveVodInfo", mAllLiveVodInfo);
		intent.putExtras(b);
		startActivityForResult(intent, PAY);
		overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PAY && resultCode == RESULT_OK) {
			ExamApplication.VIP_CourserId = mAllLiveVodInfo.getWebcastCourseId();
			ExamApplication.VIP_CourserName = mAllLiveVodInfo.getCourseName();
			finishOk();
		}
	}

	class CourseRunnable implements Runnable {
		@Override
		public void run() {
			String courseUrl = String.format(getString(R.string.url_webcast_GetCourse),
					mAllLiveVodInfo.getWebcastCourseId());
			try {
				JSONObject jsonObject = new JSONObject(new HttpDownload(courseUrl).getContent());
				if (jsonObject.optInt("MsgCode") != 1) {
					showFailed();
					return;
				}
				JSONObject course = jsonObject.optJSONObject("Course");
				mAllLiveVodInfo.setCourseName(course.optString("CourseName"));
				mAllLiveVodInfo.setCoursePrice(course.optString("CoursePriceInt"));
				mAllLiveVodInfo.setSaleInfo(course.optString("SaleInfo"));
				mAllLiveVodInfo.setIsBuy(course.optInt("IsBuy"));
				mAllLiveVodInfo.setBuyState(course.optInt("BuyState"));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mTvContent.setText(mAllLiveVodInfo.getCourseName() + "\n" + mAllLiveVodInfo.getSaleInfo()
								+ "\n价格：" + mAllLiveVodInfo.getCoursePrice() + "元");
						if (mAllLiveVodInfo.getIsBuy() == 1) {
							mBtnConfirm.setText("已购买");
						} else {
							mBtnConfirm.setEnabled(true);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				showFailed();
			}
		}

		private void showFailed() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mTvContent.setText("课程信息加载失败");
				}
			});
		}
	}
}
