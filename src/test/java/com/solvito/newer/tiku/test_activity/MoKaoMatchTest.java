package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.solvito.AppDriver;
import com.solvito.wantiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The mock-exam contest (模考大赛) from home: signing up, the countdown before it begins, sitting it and handing in,
 * the scores of the "我的" tab and the exam's report. Each test has an account of its own, with the exam moved to
 * begin when the test needs it.
 */
@RunWith(RobolectricTestRunner.class)
public class MoKaoMatchTest {
	@Test
	public void signUpFromTheContestPage() {
		String phone = AppDriver.newAccount();
		PaperAreaSteps.moveMockExam(phone, 3600);
		AppDriver app = PaperAreaSteps.logIn(phone);

		app.click("模考大赛");
		app.current(MoKaoMatchActivity.class);
		assertTrue(app.texts().contains("会计基础全国模考大赛"));
		int entries = Integer.parseInt(PaperAreaSteps.text(app, R.id.tv_mokao_number));

		// before the exam there are no scores on the "我的" tab
		app.click("我的");
		assertEquals(1, ((ViewPager) app.view(R.id.pager)).getCurrentItem());
		assertEquals("快去参加考试吧~", PaperAreaSteps.text(app, R.id.paper_name));
		app.click(R.id.btn_data_report);
		assertEquals("未出报告", app.toast());

		app.click("报名");
		app.click("我要报名");
		assertEquals("恭喜，报名成功~", app.toast());
		assertEquals("报名成功", PaperAreaSteps.text(app, R.id.tv_sign_up));
		assertEquals(entries + 1, Integer.parseInt(PaperAreaSteps.text(app, R.id.tv_mokao_number)));

		// the stand-in keeps the sign-up: a later visit shows it
		app.back();
		app.click("模考大赛");
		assertEquals("报名成功", PaperAreaSteps.text(app, R.id.tv_sign_up));
		assertFalse(app.texts().contains("我要报名"));
	}

	@Test
	public void countdownOpensTheExamWhenItBegins() throws Exception {
		String phone = AppDriver.newAccount();
		PaperAreaSteps.signUpForMockExam(phone);
		AppDriver app = PaperAreaSteps.logIn(phone);
		// the exam begins in a few seconds: home learns it when the app opens again
		PaperAreaSteps.moveMockExam(phone, 20);
		app.restart();

		app.click("模考大赛");
		app.current(MokaoCountDownActivity.class);
		assertTrue(app.texts().contains("距离考试开始还有"));
		for (int i = 0; i < 40 && app.current() instanceof MokaoCountDownActivity; i++) {
			Thread.sleep(1000);
			app.waitFor(1000);
		}
		app.current(DisplayPapersActivity.class);
		assertTrue(app.texts().contains("模考大赛"));
		assertTrue(app.texts().contains("核算和监督"));
	}

	@Test
	public void sitTheExamAndSeeItsReport() {
		String phone = AppDriver.newAccount();
		PaperAreaSteps.signUpForMockExam(phone);
		PaperAreaSteps.moveMockExam(phone, -60);
		AppDriver app = PaperAreaSteps.logIn(phone);

		// signed up and the exam has begun: straight into the paper
		app.click("模考大赛");
		app.current(DisplayPapersActivity.class);
		app.swipe(R.id.pager);
		app.click("核算和监督");
		PaperScreens.toLastPage(app);
		app.click("交卷并查看结果");
		assertTrue(app.dialogTexts().contains("你还有题目未做完，确定交卷吗？"));
		app.click("确认");

		// back on the contest, on the "我的" tab with the score
		app.current(MoKaoMatchActivity.class);
		assertEquals(1, ((ViewPager) app.view(R.id.pager)).getCurrentItem());
		assertEquals("会计基础全国模考大赛", PaperAreaSteps.text(app, R.id.paper_name));
		assertEquals("2", PaperAreaSteps.text(app, R.id.user_score));

		app.click(R.id.btn_data_report);
		app.current(DataReportMokaoActivity.class);
		assertTrue(app.texts().contains("会计基础全国模考大赛试卷"));
		assertEquals("2/13", PaperAreaSteps.text(app, R.id.tv_user_score));
		// its analysis, from the report's answer card
		app.click("全部解析");
		app.current(DisplayAnalysisActivity.class);
		assertTrue(app.texts().contains("会计的基本职能是会计核算和会计监督，其中核算是基础，监督是保障。"));
		app.back();
		if (app.dialog() != null) {
			app.click(R.id.btn_positive);
		}
		app.current(DataReportMokaoActivity.class);
		app.back();
		app.click(R.id.btn_solution_wrong);
		app.current(DataReportMokaoActivity.class);
	}

	@Test
	public void noSignUpOnceTheExamHasBegun() {
		String phone = AppDriver.newAccount();
		PaperAreaSteps.moveMockExam(phone, -60);
		AppDriver app = PaperAreaSteps.logIn(phone);

		app.click("模考大赛");
		app.current(MoKaoMatchActivity.class);
		assertEquals("请耐心等待下次模考~", PaperAreaSteps.text(app, R.id.tv_sign_up));
		int screens = app.screens().size();
		app.click(R.id.tv_sign_up);
		app.current(MoKaoMatchActivity.class);
		assertEquals(screens, app.screens().size());
		assertEquals("请耐心等待下次模考~", PaperAreaSteps.text(app, R.id.tv_sign_up));
	}
}
