package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.login.LoginPreAcitivity;
import com.solvito.newer.tiku.login.SelectAllSubjectTypeActivity;
import com.solvito.newer.tiku.login.SelectPhoneAreaActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings, from "我的" → 设置: the exam area and category, the download settings, about, logging out. (This build, wantiku, hides
 * the night-theme switch and the exam date here: the exam date is set on 发现.) Also 我的 → 应用推荐. Each test has a user of
 * its own.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private static AppDriver settings() {
		AppDriver app = MineScreens.newUserAtHome();
		app.click(com.solvito.wantiku.R.id.home_it_mine);
		app.click("设置");
		app.current(SettingsActivity.class);
		return app;
	}

	@Test
	public void theExamAreaIsChosenAndSaved() throws Exception {
		AppDriver app = settings();
		assertTrue(app.texts().toString(), app.texts().contains("北京 东城区"));
		app.click("考试地区");
		app.current(SelectPhoneAreaActivity.class);
		app.click("上海");
		app.click("浦东新区");
		app.current(SettingsActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("上海 浦东新区"));

		JSONObject area = AppDriver.call("area_subject?UserId=" + MineScreens.userId(), null)
				.getJSONObject("UserSubjectAndArea");
		assertEquals("上海", area.getString("Province"));
		assertEquals("浦东新区", area.getString("City"));
		// as the settings show it when they open again
		app.back();
		app.click("设置");
		assertTrue(app.texts().toString(), app.texts().contains("上海 浦东新区"));
	}

	@Test
	public void theExamCategoryIsChosen() {
		AppDriver app = settings();
		app.click("考试科目");
		app.current(SelectAllSubjectTypeActivity.class);
		assertEquals(Arrays.asList("选择考试", "会计从业资格", "初级会计职称", "中级会计职称"), app.texts());
		app.click("初级会计职称");
		app.current(SettingsActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("初级会计职称"));
	}

	@Test
	public void downloadSettingsAndAbout() {
		AppDriver app = settings();
		app.click("下载管理");
		app.current(SettingDowloadActivity.class);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("解析音频清晰度", "章节课下载")));
		app.back();
		app.click("关于我们");
		app.current(AboutActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("万题库"));
	}

	@Test
	public void theRecommendedAppsOpenOutsideTheApp() {
		AppDriver app = MineScreens.newUserAtHome();
		app.click(com.solvito.wantiku.R.id.home_it_mine);
		app.click("应用推荐");
		app.current(AppRecommmedActivity.class);
		// every app but this one (万题库)
		assertEquals(Arrays.asList("应用推荐", "万能库", "初级、中级会计职称自学，视频课与讲义", "会计直播课堂", "名师直播，随时回看"),
				app.texts());
		app.click("万能库");
		Intent open = app.external().get(app.external().size() - 1);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://localhost:8099/page/app_wannengku.html", open.getDataString());
	}

	@Test
	public void loggingOutLeadsToTheLogInChoiceThenTheAppOpensAsAGuest() {
		AppDriver app = settings();
		app.click("退出登录");
		app.current(LoginPreAcitivity.class);
		assertEquals(1, app.screens().size());
		// a later start: home, as a guest (游客), whose "我的" offers to log in
		app.restart();
		app.current(HomeActivity.class);
		app.click(com.solvito.wantiku.R.id.home_it_mine);
		assertTrue(app.texts().toString(), app.texts().contains("登录/注册"));
	}
}
