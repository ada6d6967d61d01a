package com.solvito.newer.tiku.wanneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.solvito.AppDriver;
import com.solvito.FlavourRunner;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.DisplayAnalysisActivity;
import com.solvito.newer.tiku.test_activity.NotificationMessageActivity;
import com.solvito.newer.tiku.test_activity.PastExamActivity;
import com.solvito.newer.tiku.test_activity.PayTest;
import com.solvito.newer.tiku.test_activity.PushTest;
import com.solvito.newer.tiku.test_activity.SecurePayChoice2Activity;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The wannengku flavour: the same app under the application id com.solvito.wannengku (the build's wannengku.ap_),
 * whose home is WanNengHomeActivity (study, course and exercise tabs per subject) with its search
 * (WanNengSearchActivity: questions, live classes, VIP courses and chapter courses; the history kept in SQLite).
 */
@RunWith(FlavourRunner.Wannengku.class)
public class WanNengHomeTest {
	/** A fresh account logged in, on the wannengku home. */
	private static AppDriver home() {
		AppDriver app = AppDriver.start().throughGuide().logIn(AppDriver.newAccount());
		app.current(WanNengHomeActivity.class);
		return app;
	}

	@Test
	public void theWannengkuHomeHasStudyCourseAndExerciseTabsPerSubject() {
		assertEquals("com.solvito.wannengku", RuntimeEnvironment.getApplication().getPackageName());
		AppDriver app = home();
		assertEquals("wannengku", Utils.getPackageName());
		assertEquals(java.util.Arrays.asList("会计基础", "财经法规与会计职业道德", "初级会计电算化"),
				AppDriver.texts(app.view(R.id.indicator)));
		assertEquals(1001, ExamApplication.getSubjectID());
		// study: the subject's function grid, which opens each exercise type
		app.click("真题模考");
		app.current(PastExamActivity.class);
		app.back();
		// another subject
		app.click("财经法规与会计职业道德");
		assertEquals(1002, ExamApplication.getSubjectID());
		// course: that subject's chapter videos, handouts and exercises
		app.click(R.id.home_it_ke);
		assertEquals(View.GONE, app.view(R.id.indicator).getVisibility());
		assertTrue(app.texts().containsAll(java.util.Arrays.asList("视频", "讲义", "练习", "第一章 会计法律制度")));
		// exercise: the chapter exercises, per subject again
		app.click(R.id.home_it_exercise);
		assertEquals(View.VISIBLE, app.view(R.id.indicator).getVisibility());
		assertTrue(app.texts().contains("同步练习  会计法律制度的构成"));
	}

	@Test
	public void searchFindsQuestionsLiveClassesVipAndChapterCoursesAndKeepsTheHistory() {
		AppDriver app = home();
		app.click(R.id.tv_search);
		app.current(WanNengSearchActivity.class);
		// a subject chosen with no keyword: asked for one
		app.click("会计基础");
		assertEquals("请填写搜索关键词", app.toast());
		app.click("全部");
		key(app, "会计");
		assertEquals("搜索", text(app, R.id.btn_cancel));
		// questions of every subject
		app.click(R.id.btn_cancel);
		assertTrue(app.texts().contains("来源:2016年会计基础真题（精选）第1题"));
		assertFalse(app.texts().contains("会计基础免费公开课  2016-06-01"));
		// live classes, VIP (paid) courses, chapter courses
		app.click(R.id.btn_second);
		app.click(R.id.btn_cancel);
		assertEquals(1, Collections.frequency(app.texts(), "会计基础免费公开课  2016-06-01"));
		assertEquals(1, Collections.frequency(app.texts(), "会计从业资格直播精讲班  2016-06-01"));
		app.click(R.id.btn_vip);
		app.click(R.id.btn_cancel);
		assertEquals(1, Collections.frequency(app.texts(), "会计基础免费公开课  2016-06-01"));
		assertEquals(2, Collections.frequency(app.texts(), "会计从业资格直播精讲班  2016-06-01"));
		app.click(R.id.btn_third);
		app.click(R.id.btn_cancel);
		assertTrue(app.texts().contains("第一节 会计概述"));
		// a found question opens with its analysis
		app.click(R.id.btn_first);
		app.click("来源:2016年会计基础真题（精选）第1题");
		DisplayAnalysisActivity analysis = app.current(DisplayAnalysisActivity.class);
		assertEquals("100101", analysis.getIntent().getExtras().getString("QuestionID"));
		assertEquals("SearchQuestionResult", analysis.getIntent().getExtras().getString("ParseMark"));
		// the history is kept: a later start's search offers it as the keyword is typed, and a tap searches again
		app.restart();
		app.current(WanNengHomeActivity.class);
		app.click(R.id.tv_search);
		key(app, "会");
		assertEquals(View.VISIBLE, app.view(R.id.lin_search).getVisibility());
		List<String> history = AppDriver.texts(app.view(R.id.listView));
		assertEquals(Collections.singletonList("会计"), history);
		app.click(AppDriver.find(app.view(R.id.listView), "会计"));
		assertEquals("会计", text(app, R.id.edit_text));
		assertTrue(app.texts().contains("来源:2016年会计基础真题（精选）第1题"));
		// cleared, it is gone for good
		app.click(R.id.tv_clear);
		assertEquals(View.GONE, app.view(R.id.lin_search).getVisibility());
		app.back();
		app.click(R.id.tv_search);
		key(app, "会");
		assertEquals(View.GONE, app.view(R.id.lin_search).getVisibility());
	}

	@Test
	public void withTheAppClosedAPushOpensTheWannengkuHomeBelowItsScreen() {
		// the wantiku home's "open" mark is a static of the process, which a wantiku test run before in this JVM may
		// have left set; the wannengku app never opens that home
		ExamApplication.JHomeLive = false;
		AppDriver app = home();
		app.close();
		PushTest.tapPush(app, 6, 0);
		List<android.app.Activity> screens = app.screens();
		assertEquals(2, screens.size());
		assertTrue(screens.get(0) instanceof WanNengHomeActivity);
		assertTrue(screens.get(1) instanceof NotificationMessageActivity);
	}

	@Test
	public void weChatsAnswerToAPaymentReachesTheWannengkuApp() {
		AppDriver app = home();
		app.click("考前冲刺");
		app.click(R.id.btn_test_buy);
		app.click("确认支付");
		app.click("微信支付");
		assertEquals("暂不支持微信支付", app.toast());
		PayTest.weChatsAnswerReachesTheApp(app.current(SecurePayChoice2Activity.class));
	}

	/** Types into the search field as the keyboard does (a key at a time into the field's text). */
	private static void key(AppDriver app, String keys) {
		EditText field = app.view(R.id.edit_text);
		field.requestFocus();
		field.append(keys);
		app.settle();
	}

	private static String text(AppDriver app, int id) {
		return ((android.widget.TextView) app.view(id)).getText().toString();
	}
}
