package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.login.UpdateDialog;
import com.solvito.tiku.alarm.WheelView;
import com.solvito.wantiku.R;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wantiku home (HomeActivity): its four tabs with the notice count, the subject pop-up under the title, the
 * exam-date wheel and the update prompt; its study tab (StudyFragment): the function grid, the ad loop, the predicted
 * score and the slide-up chapter panel. Each test logs in an account of its own (AppDriver.newAccount).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/** A fresh account logged in, on home, the first-visit hint closed. */
	static AppDriver home() {
		AppDriver app = AppDriver.start().throughGuide().logIn(AppDriver.newAccount());
		app.current(HomeActivity.class);
		if (app.dialog() != null) {
			app.back();
		}
		return app;
	}

	@Test
	public void tabsShowStudyLiveFindAndMineWithTheNoticeCount() {
		AppDriver app = home();
		HomeActivity home = app.current(HomeActivity.class);
		assertEquals("会计基础", home.getTitleView().getText().toString());
		assertTrue(app.texts().contains("真题模考"));
		app.click(R.id.home_it_live);
		assertEquals("直播", home.getTitleView().getText().toString());
		assertTrue(app.texts().contains("近期直播"));
		app.click(R.id.home_it_find);
		assertEquals("发现", home.getTitleView().getText().toString());
		assertTrue(app.texts().contains("设置考试时间"));
		app.click(R.id.home_it_mine);
		assertTrue(app.texts().contains("消息通知"));
		// the two notices of the stand-in, unread by this new account, counted on the "Mine" tab
		View count = app.view(R.id.notify_number);
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("2", ((android.widget.TextView) count).getText().toString());
		app.click(R.id.home_it_study);
		assertEquals("会计基础", home.getTitleView().getText().toString());
		assertTrue(app.texts().contains("真题模考"));
	}

	@Test
	public void subjectPopUpSwitchesTheSubject() {
		AppDriver app = home();
		HomeActivity home = app.current(HomeActivity.class);
		assertEquals(1001, ExamApplication.getSubjectID());
		app.click(home.getTitleView());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		List<String> subjects = AppDriver.texts(popup.getContentView());
		assertTrue(subjects.toString(), subjects.containsAll(java.util.Arrays.asList("会计基础", "财经法规与会计职业道德",
				"初级会计电算化")));
		app.click(AppDriver.find(popup.getContentView(), "财经法规与会计职业道德"));
		assertFalse(popup.isShowing());
		assertEquals("财经法规与会计职业道德", home.getTitleView().getText().toString());
		assertEquals(1002, ExamApplication.getSubjectID());
		assertEquals(1002, ExamApplication.getAccountInfo().subjectId);
		// the study tab's chapter panel now lists that subject's chapters
		assertTrue(app.texts().contains("第一章 会计法律制度"));
		assertFalse(app.texts().contains("第一章 总论"));

		// 切换考试: another exam category brings its own subjects
		app.click(home.getTitleView());
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		app.click(AppDriver.find(popup.getContentView(), "切换考试"));
		app.current(com.solvito.newer.tiku.login.SelectAllSubjectTypeActivity.class);
		app.click("初级会计职称");
		app.current(HomeActivity.class);
		assertEquals("初级会计实务", home.getTitleView().getText().toString());
		assertEquals(2001, ExamApplication.getSubjectID());
		app.click(home.getTitleView());
		subjects = AppDriver.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
		assertTrue(subjects.toString(), subjects.containsAll(java.util.Arrays.asList("初级会计实务", "经济法基础")));
		assertFalse(subjects.toString(), subjects.contains("会计基础"));
	}

	@Test
	public void examDateWheelAsksForTheDateAndSavesIt() {
		AppDriver app = home();
		// an account with no exam date is asked for one after 15 s on home
		app.waitFor(15000);
		assertTrue(app.dialog() instanceof HomeActivity.DateWheelDialog);
		LocalDate today = LocalDate.now();
		org.junit.Assume.assumeFalse(today.getDayOfYear() == 1);
		// a date that has passed (1 January of this year) is refused
		spin(app, 0, 1, 1);
		app.click(R.id.btn_positive);
		assertEquals("您选择的考试时间已过，请重新选择", app.toast());
		assertTrue(app.dialog() instanceof HomeActivity.DateWheelDialog);
		LocalDate exam = LocalDate.of(today.getYear() + 1, 6, 15);
		spin(app, 1, 6, 15);
		app.click(R.id.btn_positive);
		assertEquals("提交成功", app.toast());
		assertNull(app.dialog());
		long days = ChronoUnit.DAYS.between(today, exam);
		app.click(R.id.home_it_find);
		assertTrue(app.texts().toString(), app.texts().contains("距考试倒计时" + days + "天"));
		// kept by the server: a later start shows it too
		app.restart();
		app.click(R.id.home_it_find);
		assertTrue(app.texts().contains("距考试倒计时" + days + "天"));
	}

	@Test
	public void updatePromptOffersTheNewerVersion() {
		// an older build is installed than the one the server offers (version 1)
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
		AppDriver app = AppDriver.start().throughGuide().logIn(AppDriver.newAccount());
		app.current(HomeActivity.class);
		UpdateDialog prompt = null;
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (dialog instanceof UpdateDialog && dialog.isShowing()) {
				prompt = (UpdateDialog) dialog;
			}
		}
		assertNotNull(prompt);
		assertTrue(AppDriver.texts(prompt.getWindow().getDecorView()).toString(),
				AppDriver.texts(prompt.getWindow().getDecorView()).contains("1.0 版更新说明：修复已知问题，提升做题与看课体验。"));
		// "update now": the update service downloads the offered package
		app.click(prompt.findViewById(R.id.btn_positive));
		assertFalse(prompt.isShowing());
		java.io.File apk = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
				"wantiku/" + ExamApplication.getPageName() + "1.apk");
		assertTrue(apk.isFile() && apk.length() > 0);
	}

	// ---- the study tab (StudyFragment) ----

	@Test
	public void studyGridOpensEachExerciseType() {
		AppDriver app = home();
		Object[][] grid = {{"真题模考", PastExamActivity.class}, {"专项练习", SpacialExamActivity.class},
				{"同步教材", SyncBookActivity.class}, {"高频考点", HighFrequencyFragmentActivity.class},
				{"模拟试卷", SimulationPaperActivity.class}, {"考前冲刺", ExamSprintActivity.class},
				{"大数据预测", BigDataActivity.class}, {"挑战N卷", LastNPaperActivity.class},
				{"错题练习", ErrorActivity.class}, {"做题收藏", CollectActivity.class},
				{"历史记录", PaperHistoryActivity.class}, {"我的笔记", NoteTopicActivity.class},
				{"智能组卷", DisplayPapersActivity.class}};
		for (Object[] item : grid) {
			app.click((String) item[0]);
			app.current(((Class<?>) item[1]).asSubclass(android.app.Activity.class));
			while (!(app.current() instanceof HomeActivity)) {
				app.back();
			}
		}
	}

	@Test
	public void adsTurnByThemselvesAndAClosedAdStaysClosed() {
		AppDriver app = home();
		com.solvito.tiku.view.loopviewpager.LoopViewPager ads = app.view(R.id.pager_container);
		assertEquals(2, ((ViewGroup) app.view(R.id.home_dot_ll)).getChildCount());
		assertEquals(0, ads.getCurrentRealItem());
		app.waitFor(3100);
		assertEquals(1, ads.getCurrentRealItem());
		// a tap follows the ad
		app.click(ads.getChildAt(0));
		WebviewActivity page = app.current(WebviewActivity.class);
		assertTrue(page.getIntent().getStringExtra("Url").matches("http://localhost:8099/page/ad[12].html"));
		app.back();
		// closing one leaves the other, without dots; the server keeps it closed for a later start
		app.click(R.id.close);
		assertEquals(0, ((ViewGroup) app.view(R.id.home_dot_ll)).getChildCount());
		assertEquals(View.VISIBLE, app.view(R.id.root).getVisibility());
		app.restart();
		assertEquals(0, ((ViewGroup) app.view(R.id.home_dot_ll)).getChildCount());
		assertEquals(View.VISIBLE, app.view(R.id.root).getVisibility());
		assertEquals(1, ((com.solvito.tiku.view.loopviewpager.LoopViewPager) app.view(R.id.pager_container))
				.getChildCount());
	}

	@Test
	public void predictedScoreLeadsToTheDataReport() {
		AppDriver app = home();
		// the stand-in's predicted score for an account that has answered nothing, out of the subject's 100
		assertEquals("0", ((android.widget.TextView) app.view(R.id.tv_estimate_score)).getText().toString());
		assertEquals("/100分", ((android.widget.TextView) app.view(R.id.tv_total_score)).getText().toString());
		View score = app.view(R.id.re_estimate_score);
		score.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		score.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
		app.settle();
		DataReportActivity report = app.current(DataReportActivity.class);
		assertEquals(0, report.getIntent().getIntExtra("estimateScore", -1));
		assertEquals(100, report.getIntent().getIntExtra("totalScore", -1));
	}

	@Test
	public void slideUpPanelShowsChapterVideosHandoutsAndExercises() {
		AppDriver app = home();
		android.support.v4.view.ViewPager panel = app.view(R.id.pager);
		assertEquals(3, panel.getAdapter().getCount());
		assertEquals(0, panel.getCurrentItem());
		assertTrue(AppDriver.texts(panel.getChildAt(0)).toString(), AppDriver.texts(panel).contains("第一章 总论"));
		// a chapter's minutes and handouts are those of its sections (180 s and 240 s of video, a handout each)
		assertTrue(app.texts().toString(), app.texts().contains("已学0/7分钟            1024人在学"));
		app.click("讲义");
		assertEquals(1, panel.getCurrentItem());
		assertTrue(app.texts().toString(), app.texts().contains("已读0/2份讲义"));
		app.click("练习");
		assertEquals(2, panel.getCurrentItem());
		assertTrue(app.texts().contains("同步练习  会计概述"));
		app.click("章节课");
		assertEquals(0, panel.getCurrentItem());
	}

	/** The year (0 this year, 1 next), month and day wheels of the date dialog turned to a date. */
	private static void spin(AppDriver app, int year, int month, int day) {
		((WheelView) app.view(R.id.hour)).setCurrentItem(year);
		((WheelView) app.view(R.id.mins)).setCurrentItem(month - 1);
		((WheelView) app.view(R.id.seconds)).setCurrentItem(day - 1);
		app.settle();
	}
}
