package com.solvito.newer.tiku.chapter_activity;

import static com.solvito.newer.tiku.chapter_activity.Chapters.home;
import static com.solvito.newer.tiku.chapter_activity.Chapters.inRow;
import static com.solvito.newer.tiku.chapter_activity.Chapters.source;
import static com.solvito.newer.tiku.chapter_activity.Chapters.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bokecc.sdk.mobile.StandInServer;
import com.solvito.AppDriver;
import com.solvito.wantiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

/**
 * Chapter videos from home's chapter panel (the free first chapter of 会计基础, the sold second one), played by the
 * CC player stand-in from the backend stand-in; the player's tabs; the upload dates.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterVideoTest {
	/** Opens the free chapter "第一章 总论" from home's video panel: its first section plays. */
	static CCPlayChapterActivity play(AppDriver app) {
		app.click(inRow(app, R.id.pager, 0, "第一章 总论", R.id.btn_practice));
		return app.current(CCPlayChapterActivity.class);
	}

	@Test
	public void watchesTheChapterOnlineSectionBySection() {
		AppDriver app = home();
		CCPlayChapterActivity player = play(app);
		assertEquals("第一节 会计概述", text(app, R.id.title_bar));
		assertEquals(DataSource.toDataSource(StandInServer.videoUrl("c111")), source(player));
		assertEquals("00:00:03", text(app, R.id.videoDuration));
		assertTrue(Chapters.player(player).isPlaying());

		app.click(R.id.im_playNext);
		assertEquals("第二节 会计要素与会计等式", text(app, R.id.title_bar));
		assertEquals(DataSource.toDataSource(StandInServer.videoUrl("c112")), source(player));
		assertFalse("the chapter's last section", app.view(R.id.im_playNext).isEnabled());
	}

	@Test
	public void resumesWhereTheUserLeftAndGoesOnToTheNextSection() {
		AppDriver app = home();
		play(app);
		app.waitFor(1500);
		app.back();
		CCPlayChapterActivity player = play(app);
		assertEquals("第一节 会计概述", text(app, R.id.title_bar));
		assertTrue(Chapters.player(player).getCurrentPosition() >= 1500);

		app.waitFor(AppDriver.MEDIA_MILLIS);
		assertEquals("第二节 会计要素与会计等式", text(app, R.id.title_bar));
		assertEquals(DataSource.toDataSource(StandInServer.videoUrl("c112")), source(player));
	}

	/** The seconds watched of a section stay with it when the player goes on to the next one by 下一节: the backend
	 * keeps them, and home's rows (the section's, the chapter's sum) show them. */
	@Test
	public void theMinutesWatchedStayWithTheirSectionThroughNext() {
		AppDriver app = home();
		AppDriver.clipsOf(180000);
		play(app);
		app.waitFor(100000);
		app.click(R.id.im_playNext);
		app.waitFor(50000);
		app.back();
		// a later start, so that the 50 s saved as the player closed are in the list
		app.restart();
		app.click(inRow(app, R.id.pager, 0, "第一章 总论", R.id.fram_control));
		assertEquals("已学2/3分钟", minutes(app, "第一节 会计概述"));
		assertEquals("已学3/7分钟            1024人在学", minutes(app, "第一章 总论"));
	}

	/** The same when the video plays to its end and the next section starts. */
	@Test
	public void theMinutesWatchedStayWithTheirSectionAtTheEnd() {
		AppDriver app = home();
		AppDriver.clipsOf(120000);
		play(app);
		app.waitFor(121000);
		assertEquals("第二节 会计要素与会计等式", text(app, R.id.title_bar));
		app.back();
		app.click(inRow(app, R.id.pager, 0, "第一章 总论", R.id.fram_control));
		assertEquals("已学2/3分钟", minutes(app, "第一节 会计概述"));
		assertEquals("the second section's 0 s", "已学2/7分钟            1024人在学", minutes(app, "第一章 总论"));
	}

	/** What the row of this section (or chapter) on home's video panel says of its minutes. */
	private static String minutes(AppDriver app, String row) {
		return ((android.widget.TextView) inRow(app, R.id.pager, 0, row, R.id.quantity)).getText().toString();
	}

	@Test
	public void theTabsShowHandoutCourseListExerciseAndReviews() {
		AppDriver app = home();
		play(app);
		assertEquals("http://localhost:8099/handout/2111.html",
				org.robolectric.Shadows.shadowOf((android.webkit.WebView) app.view(R.id.jiangyi_webview)).getLastLoadedUrl());

		app.click("选课");
		app.click(inRow(app, R.id.pager, 1, "第二节 会计要素与会计等式", R.id.tv_inner_name));
		assertEquals("第二节 会计要素与会计等式", text(app, R.id.title_bar));
		assertEquals("正在播放", ((android.widget.TextView) inRow(app, R.id.pager, 1, "第二节 会计要素与会计等式",
				R.id.tv_inner_state)).getText().toString());
		app.click(inRow(app, R.id.pager, 1, "第一节 原始凭证", R.id.tv_inner_name));
		app.current(com.solvito.newer.tiku.test_activity.SecurePayInfo2Activity.class);
		app.back();

		app.click("练习");
		assertTrue(app.texts().contains("您还未开通同步练习"));
		app.click("前往开通");
		app.current(com.solvito.newer.tiku.test_activity.SecurePayInfo2Activity.class);
		app.back();

		app.click("评价");
		assertTrue("the section playing now has no evaluations", app.texts().contains("暂无评价"));
	}

	/** The reviews tab shows the evaluations of the section playing. */
	@Test
	public void theReviewsTabShowsTheSectionsEvaluations() {
		AppDriver app = home();
		play(app);
		app.click("评价");
		assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList(
				"会计概述讲得很透，适合入门", "5.0分", "学霸小李", "2016-05-21 20:15", "视频清楚，讲义配合着看更好")));
	}

	@Test
	public void aSoldChapterLeadsToItsPurchase() {
		AppDriver app = home();
		app.click(inRow(app, R.id.pager, 0, "第二章 会计凭证", R.id.btn_practice));
		app.current(com.solvito.newer.tiku.test_activity.SecurePayInfo2Activity.class);
	}

	@Test
	public void seesWhenNewVideosAndHandoutsWentOnline() {
		AppDriver app = home();
		app.click(inRow(app, R.id.pager, 0, "上线时间", R.id.tv_online_time));
		app.current(OnLineTimeActivity.class);
		assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList(
				"第二章 第二节 记账凭证（新版讲解）", "2016-05-20", "第一章 第二节 会计要素与会计等式", "2016-05-12")));
		app.click("讲义");
		assertEquals(java.util.Arrays.asList("第二章 第一节 原始凭证讲义", "2016-05-18"), Chapters.page(app, R.id.pager, 1));
	}
}
