package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.solvito.AppDriver;
import com.solvito.wantiku.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Feedback, from "我的" → 意见反馈: the survey (满意度调查) and the chat-style feedback (意见反馈) with its check for an
 * empty message. Each test has a user of its own (the feedback chat lists the user's own messages).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	private static AppDriver feedback() {
		AppDriver app = MineScreens.newUserAtHome();
		app.click(R.id.home_it_mine);
		app.click("意见反馈");
		app.current(SuggestionActivity.class);
		return app;
	}

	@Test
	public void theSurveyIsSentAndShowsInTheChat() {
		AppDriver app = feedback();
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("您对我们满意吗？", "QQ交流群：800000000",
				"您好，有什么问题或建议请在这里告诉我们。")));
		// a score alone is a survey too
		app.click("非常满意");
		app.click("提交");
		assertEquals("反馈成功", app.toast());
		app.click("不太满意");
		app.click("我要吐槽");
		app.type(R.id.et_yijian, "解析太简单了");
		app.type(R.id.et_lianxi, "13900002222");
		app.click("提交");
		assertEquals("反馈成功", app.toast());
		assertTrue(app.texts().toString(), app.texts().contains("解析太简单了"));
	}

	@Test
	public void theChatRefusesAnEmptyMessageAndSendsAText() {
		AppDriver app = feedback();
		app.click(R.id.btn_second);
		assertEquals(1, ((ViewPager) app.view(R.id.pager)).getCurrentItem());
		app.click(R.id.add_post);
		assertEquals("回复不能为空", app.toast());
		assertFalse(app.texts().contains("能加一些视频讲解吗"));

		app.type(R.id.et_cotent, "能加一些视频讲解吗");
		app.click(R.id.add_post);
		assertEquals("发送成功", app.toast());
		assertTrue(app.texts().toString(), app.texts().contains("能加一些视频讲解吗"));
		assertTrue(AppDriver.call("community_feedback_list?UserId=" + MineScreens.userId() + "&PageIndex=1", null)
				.toString().contains("能加一些视频讲解吗"));
	}
}
