package com.solvito.newer.tiku.chapter_activity;

import static com.solvito.newer.tiku.chapter_activity.Chapters.home;
import static com.solvito.newer.tiku.chapter_activity.Chapters.inRow;
import static com.solvito.newer.tiku.chapter_activity.Chapters.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.SecurePayInfo2Activity;
import com.solvito.wantiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reading chapter handouts (ChapterWebViewActivity) from home's handout panel: page by page within the free chapter,
 * the sold next chapter, mastered, night mode, the way to the video and the exercise.
 */
@RunWith(RobolectricTestRunner.class)
public class HandoutTest {
	/** Opens the handouts of the free chapter "第一章 总论" from home's handout panel. */
	static AppDriver read() {
		AppDriver app = home();
		app.click("讲义");
		app.click(inRow(app, R.id.pager, 1, "第一章 总论", R.id.btn_practice));
		app.current(ChapterWebViewActivity.class);
		return app;
	}

	/**
	 * A drag on towards the next page, which the pager cannot follow on its last page (the pager is scrolled to its
	 * page first: under Robolectric it stays where it was laid out).
	 */
	static void dragOn(AppDriver app) {
		ViewPager pager = app.view(R.id.pager);
		pager.scrollTo(pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin()), 0);
		pager.beginFakeDrag();
		pager.fakeDragBy(-100);
		pager.endFakeDrag();
		app.settle();
	}

	static String page(AppDriver app) {
		return text(app, R.id.tv_handout_number);
	}

	@Test
	public void readsTheHandoutsPageByPageUpToTheSoldChapter() {
		AppDriver app = read();
		if (app.dialog() != null) {
			app.back();// the first-visit hint
		}
		assertEquals("1/4", page(app));// of the subject's four handouts
		assertTrue(app.texts().contains("第一节 会计概述"));
		ViewGroup pages = app.view(R.id.pager);
		assertEquals("http://localhost:8099/handout/2111.html", shadowOf((WebView) pages.getChildAt(0)).getLastLoadedUrl());

		app.swipe(R.id.pager);
		assertEquals("2/4", page(app));
		assertTrue(app.texts().contains("第二节 会计要素与会计等式"));
		assertEquals("http://localhost:8099/handout/2112.html", shadowOf((WebView) pages.getChildAt(1)).getLastLoadedUrl());

		dragOn(app);
		assertEquals(java.util.Arrays.asList("下一章未购买", "第二章 会计凭证"), app.dialogTexts().subList(0, 2));
		app.click(R.id.btn_positive);
		app.current(SecurePayInfo2Activity.class);
	}

	@Test
	public void marksAHandoutMasteredAndSwitchesToNightMode() {
		AppDriver app = read();
		if (app.dialog() != null) {
			app.back();
		}
		assertTrue(app.view(R.id.btn_all_stop).isEnabled());
		app.click(R.id.rl_master);
		assertFalse(app.view(R.id.btn_all_stop).isEnabled());

		int dayColor = ((TextView) app.view(R.id.btn_night)).getCurrentTextColor();
		app.click(R.id.re_night);
		assertTrue(ExamApplication.getHandoutDay());
		assertNotEquals(dayColor, ((TextView) app.view(R.id.btn_night)).getCurrentTextColor());

		app.back();
		// the chapter counts the handout read
		assertEquals("已读1/2份讲义", ((TextView) inRow(app, R.id.pager, 1, "第一章 总论", R.id.quantity)).getText().toString());
		app.click(inRow(app, R.id.pager, 1, "第一章 总论", R.id.btn_practice));
		assertFalse("still mastered", app.view(R.id.btn_all_stop).isEnabled());
		assertEquals("白天", text(app, R.id.btn_night));
		app.click(R.id.re_night);
		assertFalse(ExamApplication.getHandoutDay());
		assertEquals(dayColor, ((TextView) app.view(R.id.btn_night)).getCurrentTextColor());
	}

	@Test
	public void leadsToTheVideoAndTheExerciseOfTheSection() {
		AppDriver app = read();
		if (app.dialog() != null) {
			app.back();
		}
		app.click(R.id.rl_vedio);
		app.current(CCPlayChapterActivity.class);
		assertEquals("第一节 会计概述", text(app, R.id.title_bar));
		app.back();

		app.click(R.id.rl_lianxi);
		assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("前往开通"));
		app.click("前往开通");
		app.current(SecurePayInfo2Activity.class);
	}
}
