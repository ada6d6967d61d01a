package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.wantiku.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Messages and notices, from "我的" → 消息通知: the notice list, a notice and its links, deleting; the system
 * messages, a message, deleting one and clearing all. Each test has a user of its own (the stand-in keeps what is
 * read and deleted).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	private static AppDriver notices() {
		AppDriver app = MineScreens.newUserAtHome();
		app.click(R.id.home_it_mine);
		app.click("消息通知");
		app.current(NotificationMessageActivity.class);
		return app;
	}

	/** How many notices are unread, as the stand-in counts them for the badge. */
	private static int unreadNotices() {
		return AppDriver.call("noticeaccount_download?UserId=" + MineScreens.userId(), null).optInt("NoticeNum");
	}

	@Test
	public void theNoticeListShowsTheNoticesNewestFirstAndOpeningOneReadsIt() {
		AppDriver app = notices();
		assertEquals(Arrays.asList("通知", "系统消息", "直播班开课提醒", "题库更新"), app.texts());
		assertEquals(2, unreadNotices());

		app.click("直播班开课提醒");
		app.current(NotificationInfoActivity.class);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("直播班开课提醒", "2016-05-20 18:00")));
		app.back();
		app.current(NotificationMessageActivity.class);
		assertEquals(1, unreadNotices());
		assertEquals(1, ExamApplication.getAccountInfo().notify_number);
		ListView list = app.view(R.id.lv_list);
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.iv_icon).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.iv_icon).getVisibility());
	}

	@Test
	public void aDeletedNoticeStaysDeleted() {
		AppDriver app = notices();
		app.click("题库更新");
		app.click(R.id.tv_right);
		app.current(NotificationMessageActivity.class);
		assertEquals(Arrays.asList("通知", "系统消息", "直播班开课提醒"), app.texts());

		app.back();
		app.click("消息通知");
		assertEquals(Arrays.asList("通知", "系统消息", "直播班开课提醒"), app.texts());
	}

	@Test
	public void aNoticeLinksToTheScreensItNames() {
		AppDriver app = notices();
		app.click("题库更新");
		MineScreens.noticeLink(app, "{\"Target\":9}");
		app.current(ExamSprintActivity.class);
		app.back();
		app.current(NotificationInfoActivity.class);
		// 3: to the home page, closing the notice and the list
		MineScreens.noticeLink(app, "{\"Target\":3}");
		app.current(HomeActivity.class);
	}

	@Test
	public void systemMessagesOpenAndOneIsDeleted() {
		AppDriver app = notices();
		app.click("系统消息");
		app.current(NewsMessageActivity.class);
		assertEquals(Arrays.asList("消息", "欢迎使用万题库", "模考大赛开始报名", "您的意见反馈有了新回复"), app.texts());

		app.click("模考大赛开始报名");
		app.current(NewsInfoActivity.class);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("模考大赛开始报名", "2016-05-20 12:00")));
		app.click(R.id.tv_right);
		app.current(NewsMessageActivity.class);
		assertEquals(Arrays.asList("消息", "欢迎使用万题库", "您的意见反馈有了新回复"), app.texts());
		assertEquals(2, AppDriver.call("getsystemsg?UserId=" + MineScreens.userId(), null)
				.optJSONArray("SysMsgList").length());
	}

	@Test
	public void clearingTheMessagesAsksFirst() {
		AppDriver app = notices();
		app.click("系统消息");
		app.click(R.id.tv_right);
		assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("确定要清空消息？"));
		app.click("取消");
		assertEquals(4, app.texts().size());

		app.click(R.id.tv_right);
		app.click("确认");
		assertEquals(Arrays.asList("消息", "暂无消息"), app.texts());
		app.click(R.id.tv_right);
		assertEquals("没有任何消息", app.toast());
	}

	@Test
	public void aReplyToFeedbackOpensTheFeedbackChat() {
		AppDriver app = notices();
		app.click("系统消息");
		app.click("您的意见反馈有了新回复");
		app.current(SuggestionActivity.class);
		assertEquals(1, ((ViewPager) app.view(R.id.pager)).getCurrentItem());
	}
}
