package com.solvito.newer.tiku.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import org.json.JSONObject;

/**
 * 启动页：第一次打开进引导页；已登录（游客也算）或退出登录后的游客进首页，
 * 存有启动页广告时再把广告盖在首页上；否则进登录预览。每次启动都取一次启动页广告，存下来下次启动时显示。
 */
public class SplashActivity extends Activity {

	/** 引导页已看过 */
	private static final String FIRST_RUN = "FirstRun";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MySharedPreferences preferences = MySharedPreferences.getMySharedPreferences(this);
		// 游客的使用次数（首页退出时保存）
		TouristManager.mExerciseNum = preferences.getIntValue("mExerciseNum", 0);
		TouristManager.mVideoNum = preferences.getIntValue("mVideoNum", 0);
		TouristManager.mLectureNum = preferences.getIntValue("mLectureNum", 0);
		TouristManager.mLiveNum = preferences.getIntValue("mLiveNum", 0);

		if (preferences.getbooleanValue(FIRST_RUN, true)) {
			preferences.setbooleanValue(FIRST_RUN, false);
			IntentUtil.startWelcomeDesActivity(this);
		} else if (ExamApplication.getLogoutTourist() || ExamApplication.getLogined()) {
			IntentUtil.startMainActivity(this);
			if (!ExamApplication.getStartPageAd().equals("")) {
				startActivity(new Intent(this, AdStartPageActivity.class));
			}
		} else {
			IntentUtil.startLoginPreActivity(this);
		}
		// 这次取到的广告下次启动时显示
		Utils.executeTask(new GetStartPageAdRunnable());
		finish();
	}

	/** 取启动页广告：有（S 为 1）时存下整个回复（AdStartPageActivity.initAdParse 读），没有时清掉；取不到时不动 */
	static class GetStartPageAdRunnable implements Runnable {
		@Override
		public void run() {
			try {
				String content = new HttpDownload(ExamApplication.getInstance().getString(R.string.url_start_page_ad))
						.getContent();
				ExamApplication.setStartPageAd(new JSONObject(content).optInt("S") == 1 ? content : "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
