package com.solvito.newer.tiku.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.chapter_activity.CCPlayChapterActivity;
import com.solvito.newer.tiku.login.LoginPhoneActivity;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.wantiku.R;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tourist limits (TouristManager): what a tourist may open before the log-in prompt, in the two modes the server
 * (url_APPModeSet) chooses; a logged-in user is never asked (HomeTest opens the same items).
 */
@RunWith(RobolectricTestRunner.class)
public class TouristManagerTest {
	/** A first start where the user goes on as a tourist (exam and area given) to home, the first-visit hint closed. */
	private static AppDriver touristHome() {
		AppDriver app = AppDriver.start();
		app.click("立即体验");
		app.click(R.id.lin_exam);
		app.click("会计从业资格");
		app.click(R.id.lin_Area);
		app.click("北京");
		app.click("海淀区");
		app.click("开始学习");
		app.current(HomeActivity.class);
		assertTrue(ExamApplication.getAccountInfo().isTourist);
		if (app.dialog() != null) {
			app.back();
		}
		return app;
	}

	@Test
	public void inTheFirstModeATouristIsSentToLogIn() {
		AppDriver app = touristHome();
		assertEquals(1, TouristManager.mProgramme);
		app.click("真题模考");
		LoginPhoneActivity login = app.current(LoginPhoneActivity.class);
		assertEquals(1, login.getIntent().getIntExtra("statisticsType1", 0));
		assertEquals(5, login.getIntent().getIntExtra("statisticsType2", 0));
		app.back();
		// "Mine" is titled for logging in, and its title leads there
		app.click(R.id.home_it_mine);
		HomeActivity home = app.current(HomeActivity.class);
		assertEquals("登录/注册", home.getTitleView().getText().toString());
		app.click(home.getTitleView());
		app.current(LoginPhoneActivity.class);
	}

	@Test
	public void inTheSecondModeATouristGoesOnUntilTheLimitThenIsAskedToLogIn() {
		AppDriver app = touristHome();
		// the server puts this tourist in the second mode with one chapter video; home reads it on its next start
		// (the tourist is the device's, which other tests' tourists share: the mode is given back at the end)
		int tourist = ExamApplication.getAccountInfo().userId;
		serverSetsMode(tourist, "APPMode=2&VideoCount=1");
		try {
			secondMode(app);
		} finally {
			serverSetsMode(tourist, "");
		}
	}

	private static void secondMode(AppDriver app) {
		app.restart();
		app.current(HomeActivity.class);
		assertEquals(2, TouristManager.mProgramme);
		assertEquals(1, TouristManager.mTotalVideoNum);
		// the first video plays
		play(app);
		app.current(CCPlayChapterActivity.class);
		assertEquals(1, TouristManager.mVideoNum);
		app.back();
		// the next one asks to log in: cancel stays, the other button leads to logging in
		play(app);
		assertEquals("为保存你的学习数据，请登录/注册。", app.dialogTexts().get(0));
		app.click("取消");
		assertNull(app.dialog());
		app.current(HomeActivity.class);
		play(app);
		app.click("登录/注册");
		app.current(LoginPhoneActivity.class);
		// the count is kept: the app started anew (a new process) asks at once
		app.close();
		TouristManager.mVideoNum = 0;
		app.launch();
		app.current(HomeActivity.class);
		assertEquals(1, TouristManager.mVideoNum);
		play(app);
		assertEquals("为保存你的学习数据，请登录/注册。", app.dialogTexts().get(0));
	}

	/** Taps the play button of the first chapter in the study tab's video list. */
	private static void play(AppDriver app) {
		View row = AppDriver.find(app.current().getWindow().getDecorView(), "第一章 总论");
		while (row.findViewById(R.id.btn_practice) == null) {
			row = (View) row.getParent();
		}
		app.click(row.findViewById(R.id.btn_practice));
	}

	/** The stand-in's url_APPModeSet answers this user with these fields (_test_app_mode). */
	private static void serverSetsMode(int userId, String fields) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8099/_test_app_mode?UserId="
					+ userId + "&" + fields).openConnection();
			assertEquals(200, connection.getResponseCode());
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}
}
