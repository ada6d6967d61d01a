package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.participate_in.AskActivity;
import com.solvito.newer.tiku.participate_in.PersonalEvaluationActivity;
import com.solvito.newer.tiku.participate_in.PersonalQuizActivity;
import com.solvito.newer.tiku.participate_in.PersonalQuizDetailActivity;
import com.solvito.newer.tiku.participate_in.PersonalResponseActivity;
import com.solvito.newer.tiku.participate_in.PersonalTalkActivity;
import com.solvito.tiku.activity.CCPlayCommentActivity;
import com.solvito.wantiku.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Questions about a question, asked from its analysis, and "我的参与" of the mine page: my questions with their
 * answers and follow-ups, my answers to others, my evaluations; and the feedback on a question (纠错反馈).
 */
@RunWith(RobolectricTestRunner.class)
public class ParticipateTest {
	@Test
	public void askAboutAQuestionAndFollowItUp() {
		String phone = AppDriver.newAccount();
		AppDriver app = PaperAreaSteps.logIn(phone);
		PaperAreaSteps.handInFastPractice(app);
		app.click("全部解析");
		app.current(DisplayAnalysisActivity.class);
		int asked = Integer.parseInt(PaperAreaSteps.text(app, R.id.tv_analysis_myquestions_number));

		app.click("我要提问");
		app.current(AskActivity.class);
		assertTrue(app.texts().contains(asked + "人提问"));
		app.click("提交提问");
		assertEquals("请输入提问内容", app.toast());
		app.type(R.id.et_ask_content, "为什么预测不是基本职能？");
		app.click("提交提问");
		assertEquals("提问成功", app.toast());
		app.current(DisplayAnalysisActivity.class);
		assertTrue(Integer.parseInt(PaperAreaSteps.text(app, R.id.tv_analysis_myquestions_number)) > asked);

		// the question is among my questions, with the answer the teacher gave
		app.back();
		app.click(R.id.btn_positive);
		app.back();
		app.current(HomeActivity.class);
		app.click("我的");
		app.click("我的参与");
		app.current(CanYuActivity.class);
		app.click("我的提问");
		app.current(PersonalQuizActivity.class);
		assertTrue(app.texts().contains("为什么预测不是基本职能？"));
		assertTrue(app.texts().contains("待解决"));
		assertTrue(app.texts().contains("1 个回答"));
		// the loading row under the list opens nothing
		app.click("正在加载…");
		app.current(PersonalQuizActivity.class);

		app.click("为什么预测不是基本职能？");
		app.current(PersonalQuizDetailActivity.class);
		assertTrue(app.texts().contains("kaosheng" + phone));
		assertTrue(app.texts().toString().contains("这道题考的是“会计概述”"));

		app.click("答疑老师  LV9");
		app.current(PersonalTalkActivity.class);
		assertTrue(app.texts().contains("暂无追问"));
		app.click("发送");
		assertEquals("请输入追问内容", app.toast());
		app.type(R.id.et_talk_content, "那监督呢？");
		app.click("发送");
		assertEquals("追问成功", app.toast());
		assertTrue(app.texts().toString().contains("kaosheng" + phone + "：那监督呢？"));

		// the follow-up is counted under the answer
		app.back();
		app.current(PersonalQuizDetailActivity.class);
		assertTrue(app.texts().toString().contains("追问 1"));
	}

	@Test
	public void myAnswersAndEvaluations() {
		AppDriver app = AppDriver.loggedIn();
		app.click("我的");
		app.click("我的参与");
		app.click("我的回答");
		app.current(PersonalResponseActivity.class);
		List<String> texts = app.texts();
		assertTrue(texts.contains("会计的基本职能为什么不包括预测和决策？"));
		assertTrue(texts.contains("复式记账和会计等式是什么关系？"));
		assertTrue(texts.contains("会计等式是复式记账的理论依据。"));

		app.click("会计的基本职能为什么不包括预测和决策？");
		app.current(PersonalQuizDetailActivity.class);
		assertTrue(app.texts().contains("会计小张"));
		assertTrue(app.texts().toString().contains("已解决"));
		assertTrue(app.texts().contains("预测和决策属于会计的拓展职能，基本职能是核算和监督。"));
		app.back();
		app.back();

		app.click("我的评价");
		app.current(PersonalEvaluationActivity.class);
		assertTrue(app.texts().contains("老师讲得很清楚，一听就懂。"));
		assertTrue(app.texts().contains("例题再多一些就更好了。"));
		app.click("正在加载…");
		app.current(PersonalEvaluationActivity.class);
	}

	@Test
	public void anEvaluationOfAVideoExplanationNamesItsQuestion() {
		AppDriver app = PaperAreaSteps.logIn(AppDriver.newAccount());
		PaperAreaSteps.handInFastPractice(app);
		app.click("全部解析");
		app.current(DisplayAnalysisActivity.class);
		app.swipe(R.id.pager);
		PaperAreaSteps.tapOnPage(app, R.id.pager, R.id.tv_analysis_video);
		app.current(CCPlayCommentActivity.class);
		app.click(R.id.btn_video_comment);
		app.current(CCParseActivity.class);
		app.type(R.id.et_comment_content, "讲得清楚");
		app.click(R.id.pop_submit);
		assertEquals("评论提交成功", app.toast());

		// among my evaluations: the second question of the practice
		app.current(CCPlayCommentActivity.class);
		app.back();
		app.back();
		app.click(R.id.btn_positive);
		app.back();
		app.current(HomeActivity.class);
		app.click("我的");
		app.click("我的参与");
		app.click("我的评价");
		app.current(PersonalEvaluationActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("会计基础快速智能练习 第2题"));
	}

	@Test
	public void feedbackOnAQuestion() {
		AppDriver app = AppDriver.loggedIn();
		PaperAreaSteps.handInFastPractice(app);
		app.click("全部解析");
		app.click("纠错反馈");
		app.current(PaperFeedBackActivity.class);
		app.click(R.id.btn_feedback_submit);
		assertEquals("请填写纠错内容", app.toast());
		app.current(PaperFeedBackActivity.class);
		app.type(R.id.et_feedback_content, "选项B有错字");
		app.click(R.id.btn_feedback_submit);
		assertEquals("反馈成功", app.toast());
		app.current(DisplayAnalysisActivity.class);
	}
}
