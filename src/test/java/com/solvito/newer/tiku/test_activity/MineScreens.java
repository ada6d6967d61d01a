package com.solvito.newer.tiku.test_activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.wantiku.R;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * What the account, payment, message and community tests share: a user of their own (the backend stand-in is shared
 * and keeps per user what they change: read and deleted messages, name, sex, address, area, feedback), the push
 * service's "notification opened" as JPush hands it to the app, and the links of a notice page as its script calls them.
 */
public final class MineScreens {
	private MineScreens() {
	}

	/**
	 * A new account (会计从业资格's three subjects, Beijing 东城区), made on the stand-in, logged in from the app's start
	 * through the guide and the log-in screen: now on home.
	 */
	public static AppDriver newUserAtHome() {
		String phone = AppDriver.newAccount();
		AppDriver app = AppDriver.start().throughGuide().logIn(phone);
		app.current(HomeActivity.class);
		return app;
	}

	/** The logged-in user's id. */
	public static int userId() {
		return ExamApplication.getAccountInfo().userId;
	}

	/** The push service's broadcast when the user opens a notification whose extra is this ExtraInfo (PushType...). */
	public static AppDriver openPush(AppDriver app, String extraInfo) {
		try {
			Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
			intent.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("ExtraInfo", extraInfo).toString());
			RuntimeEnvironment.getApplication().sendBroadcast(intent);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return app.settle();
	}

	/** A link of the notice page shown (NotificationInfoActivity): its script calls NoticeActivity.OnAndroidCallback(json). */
	public static AppDriver noticeLink(AppDriver app, String json) {
		WebView webView = app.view(R.id.webView);
		Object page = shadowOf(webView).getJavascriptInterface("NoticeActivity");
		try {
			page.getClass().getMethod("OnAndroidCallback", String.class).invoke(page, json);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return app.settle();
	}

}
