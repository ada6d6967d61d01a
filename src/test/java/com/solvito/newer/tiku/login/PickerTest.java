package com.solvito.newer.tiku.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.newer.tiku.test_activity.SettingsActivity;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.StaticMemberUtils;
import com.solvito.wantiku.R;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pickers, from the settings of a logged-in account of the test's own: province and city, exam category and
 * subjects; the civil-service district and exam years (their rows are hidden in this build, VersionConfig.getSelectGWY()
 * being false; the rows' own listeners open them); the public-institution area and the subject level (no screen of
 * this build opens them: VersionConfig.getSelectShiyeDW() and getIsDoubleLevel() are false), opened as their callers
 * do. Each choice is checked where the app and the backend read it back.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
	private int userId;

	private AppDriver settings() {
		AppDriver app = AppDriver.start().throughGuide();
		Accounts.logIn(app, Accounts.makeComplete());
		app.current(HomeActivity.class);
		userId = ExamApplication.getAccountInfo().userId;
		app.click("我的");
		app.click(R.id.rl_settings);
		app.current(SettingsActivity.class);
		return app;
	}

	private static MySharedPreferences prefs() {
		return MySharedPreferences.getMySharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void provinceAndCity() {
		AppDriver app = settings();
		assertTrue(app.texts().contains("北京 东城区"));
		app.click(R.id.ll_area);
		app.current(SelectPhoneAreaActivity.class);
		assertTrue(app.texts().containsAll(Arrays.asList("北京", "上海", "广东")));
		app.click("上海");
		app.click("浦东新区");
		app.current(SettingsActivity.class);
		assertTrue(app.texts().contains("上海 浦东新区"));
		assertEquals(2, prefs().getIntValue("ProvinceID", -1));
		assertEquals(202, prefs().getIntValue("CityID", -1));
		JSONObject area = AppDriver.call("area_subject?UserId=" + userId, null).optJSONObject("UserSubjectAndArea");
		assertEquals("上海", area.optString("Province"));
		assertEquals("浦东新区", area.optString("City"));
	}

	@Test
	public void examCategoryThenSubjects() throws Exception {
		AppDriver app = settings();
		app.click(R.id.ll_subject);
		app.current(SelectAllSubjectTypeActivity.class);
		app.click("初级会计职称");
		app.current(SettingsActivity.class);
		assertTrue(app.texts().contains("初级会计职称"));
		assertEquals(423, prefs().getIntValue("subjectParentId", 0));
		assertEquals("初级会计职称", prefs().getValue("subjectParentName", ""));
		// the category lets the user tick its subjects
		assertEquals(View.VISIBLE, app.view(R.id.ll_select_exam).getVisibility());
		app.click(R.id.ll_select_exam);
		app.current(SelectExamActivity.class);
		assertEquals(Arrays.asList("选择科目", "确定", "初级会计实务", "经济法基础"), app.texts());
		app.click("初级会计实务");
		app.click("经济法基础");
		app.click("确定");
		assertEquals("请至少选择一门科目", app.toast());
		app.click("经济法基础");
		app.click("确定");
		app.current(SettingsActivity.class);
		assertEquals(1, StaticMemberUtils.geSlidingMenuExamList().size());
		JSONArray stored = new JSONObject(prefs().getValue(userId + "_423", "")).getJSONArray("SubjectEntities");
		assertEquals(0, stored.getJSONObject(0).getInt("IsSelect"));
		assertEquals(1, stored.getJSONObject(1).getInt("IsSelect"));
		JSONArray onServer = AppDriver.call("slidingmenu_subject?UserId=" + userId, null).getJSONArray("SubjectEntities");
		assertEquals(0, onServer.getJSONObject(0).getInt("IsSelect"));
		assertEquals(423, AppDriver.call("getParentId?UserId=" + userId, null).getInt("SubjectParentId"));
	}

	@Test
	public void civilServiceDistrictAndExamYears() throws Exception {
		AppDriver app = settings();
		app.click(R.id.ll_select_exam_are);
		app.current(SelectGwyAreaActivity.class);
		assertTrue(app.texts().containsAll(Arrays.asList("国家公务员", "北京", "广东")));
		app.click("广东");
		app.click("保存");
		app.current(SettingsActivity.class);
		assertEquals("广东", ((TextView) app.view(R.id.tv_exams_are)).getText().toString());
		assertEquals(44, ExamApplication.getProvinceID_guy());

		app.click(R.id.ll_select_paper_years);
		app.current(SelectExamYearActivity.class);
		app.click("提交");
		assertEquals("没有选择任何考试年份", app.toast());
		app.click("2015");
		app.click("2014");
		app.click("提交");
		app.current(SettingsActivity.class);
		JSONArray years = AppDriver.call("chuti_year?UserId=" + userId, null).getJSONArray("YearList");
		String chosen = "";
		for (int i = 0; i < years.length(); i++) {
			if (years.getJSONObject(i).getInt("IsSelect") == 1) {
				chosen += years.getJSONObject(i).getInt("Year") + " ";
			}
		}
		assertEquals("2015 2014 ", chosen);
	}

	@Test
	public void publicInstitutionAreaThenExamAndSubjectLevel() {
		AppDriver app = settings();
		SettingsActivity settings = app.current(SettingsActivity.class);
		settings.startActivityForResult(new Intent(settings, SelectShiyeAreaActivity.class), 100);
		app.settle();
		app.click("上海");
		app.current(SelectExamActivity.class);
		app.click("确定");
		app.current(SettingsActivity.class);
		assertEquals("上海", ExamApplication.getShiYeDWAreName());
		assertEquals("2", ExamApplication.getShiYeDWAreID());

		settings.startActivity(new Intent(settings, SelectExamLevelActivity.class));
		app.settle();
		app.click("中级");
		app.current(SelectExamActivity.class);
		app.click("确定");
		app.current(SettingsActivity.class);
		assertEquals(2, ExamApplication.getSubjectExamLevel());
		assertEquals(2, AppDriver.call("getParentId?UserId=" + userId, null).optInt("SubjectLevel"));
	}
}
