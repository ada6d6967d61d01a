package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.login.LoginPhoneActivity;
import com.solvito.tiku.info.AppNotice;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push (JpushReceiver): the screen it names opens, over home; logged out, the log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/** The user taps a push of this type (and notice id) in the notification bar. */
	public static void tapPush(AppDriver app, int pushType, int pushInfoId) {
		push(app, JPushInterface.ACTION_NOTIFICATION_OPENED, pushType, pushInfoId);
	}

	/**
	 * The push service's broadcast to the app for a push of this type (and notice id): its package as category, the
	 * push's fields as the JSON string ExtraInfo inside the extra JSON.
	 */
	static void push(AppDriver app, String action, int pushType, int pushInfoId) {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(action);
		intent.addCategory(context.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"ExtraInfo\":\"{\\\"PushType\\\":" + pushType
				+ ",\\\"PushInfoId\\\":" + pushInfoId + "}\"}");
		context.sendBroadcast(intent);
		app.settle();
	}

	@Test
	public void aTappedPushOpensTheScreenItNames() {
		AppDriver app = HomeTest.home();
		tapPush(app, 6, 0);
		app.current(NotificationMessageActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("题库更新"));
		app.back();
		tapPush(app, 7, 2);
		NotificationInfoActivity notice = app.current(NotificationInfoActivity.class);
		assertEquals(2, ((AppNotice) notice.getIntent().getSerializableExtra("msg")).ID);
		assertTrue(app.texts().toString(), app.texts().contains("直播班开课提醒"));
		app.back();
		tapPush(app, 3, 0);
		app.current(SyncBookActivity.class);
		app.back();
		// the live list: home again, on its live tab
		tapPush(app, 11, 0);
		HomeActivity home = app.current(HomeActivity.class);
		int homes = 0;
		for (android.app.Activity screen : app.screens()) {
			homes += screen instanceof HomeActivity ? 1 : 0;
		}
		assertEquals(1, homes);
		assertEquals("直播", home.getTitleView().getText().toString());
	}

	@Test
	public void aLuckyDrawPushOpensThePageItCarries() {
		AppDriver app = HomeTest.home();
		MineScreens.openPush(app, "{\"PushType\":9,\"LuckyUrl\":\"http://localhost:8099/page/ad2.html\"}");
		LuckyEventActivity lucky = app.current(LuckyEventActivity.class);
		assertEquals("http://localhost:8099/page/ad2.html", lucky.getIntent().getStringExtra("LuckyURL"));
	}

	@Test
	public void withTheAppClosedAPushOpensHomeBelowItsScreen() {
		AppDriver app = HomeTest.home();
		app.close();
		tapPush(app, 6, 0);
		List<android.app.Activity> screens = app.screens();
		assertEquals(2, screens.size());
		assertTrue(screens.get(0) instanceof HomeActivity);
		assertTrue(screens.get(1) instanceof NotificationMessageActivity);
	}

	@Test
	public void aLiveClassPushArrivingWithTheAppClosedOpensNothing() {
		AppDriver app = HomeTest.home();
		app.close();
		// a live-class push arrives (before any tap) while the app has no task
		push(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED, 10, 0);
		assertTrue(app.screens().isEmpty());
	}

	@Test
	public void loggedOutAPushOpensLogIn() {
		AppDriver app = AppDriver.start().throughGuide();
		tapPush(app, 6, 0);
		app.current(LoginPhoneActivity.class);
	}
}
