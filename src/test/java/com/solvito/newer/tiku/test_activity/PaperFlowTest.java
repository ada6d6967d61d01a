package com.solvito.newer.tiku.test_activity;

import static com.solvito.newer.tiku.test_activity.PaperScreens.closeHint;
import static com.solvito.newer.tiku.test_activity.PaperScreens.find;
import static com.solvito.newer.tiku.test_activity.PaperScreens.handIn;
import static com.solvito.newer.tiku.test_activity.PaperScreens.openPaper;
import static com.solvito.newer.tiku.test_activity.PaperScreens.newUserAtHome;
import static com.solvito.newer.tiku.test_activity.PaperScreens.page;
import static com.solvito.newer.tiku.test_activity.PaperScreens.pageTexts;
import static com.solvito.newer.tiku.test_activity.PaperScreens.questionNumber;
import static com.solvito.newer.tiku.test_activity.PaperScreens.tapIn;
import static com.solvito.newer.tiku.test_activity.PaperScreens.tapOnPage;
import static com.solvito.newer.tiku.test_activity.PaperScreens.toLastPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.solvito.AppDriver;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.wantiku.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A paper from the start: the past-paper list, answering each kind of question page by page, the answer card, handing
 * in, the report of that hand-in and its analysis (paper 9001 of the stand-in: 单选题 1-4, 多选题 5-6 and 案例分析 7-8,
 * two questions on one material; answers A B C A | ABCD ABD | B A).
 */
@RunWith(RobolectricTestRunner.class)
public class PaperFlowTest {
	private static final int ORANGE = Color.parseColor("#ff6600");
	private static final int WHITE = Color.WHITE;
	private static final int CARD = R.id.answer_cart_list;
	private static final int REPORT_CARD = R.id.report_cart_list;

	/** The colour of the letter of an option on the page that shows (white when chosen, orange when not). */
	private static int optionColor(AppDriver app, String key) {
		return ((TextView) find(page(app), key)).getCurrentTextColor();
	}

	/** The colour of a question number on the answer card in the view cardId (white when answered, orange when not). */
	private static int cardColor(AppDriver app, int cardId, String number) {
		return ((TextView) find(app.view(cardId), number)).getCurrentTextColor();
	}

	/** The classes of the open screens, bottom first. */
	private static String names(List<Activity> screens) {
		StringBuilder names = new StringBuilder();
		for (Activity screen : screens) {
			names.append(names.length() == 0 ? "" : ", ").append(screen.getClass().getSimpleName());
		}
		return "[" + names + "]";
	}

	@Test
	public void pastPapersListOpensAPaperAtItsFirstSection() {
		AppDriver app = newUserAtHome();
		app.click("真题模考");
		app.current(PastExamActivity.class);
		List<String> texts = app.texts();
		assertTrue(texts.toString(), texts.contains("难度：0.45") && texts.contains("1280人已做"));
		assertTrue(texts.toString(), texts.contains("2015年会计基础真题(精选)") && texts.contains("难度：0.40"));

		app.click("难度：0.40");
		app.current(DisplayPapersActivity.class);
		assertTrue(app.texts().contains("历年真题"));
		assertEquals("[每小题备选答案中，只有一个符合题意的正确答案。, 开始答题]", pageTexts(app).toString());
		tapOnPage(app, "开始答题").waitFor(300);
		assertTrue(pageTexts(app).toString(), pageTexts(app).get(0).startsWith("会计等式"));
		assertEquals("1", questionNumber(app));
		assertEquals("/4", ((TextView) app.view(R.id.paper_answer_number1)).getText().toString());
	}

	@Test
	public void answeringSingleMultipleAndMaterialQuestionsPageByPage() {
		AppDriver app = openPaper(newUserAtHome(), "难度：0.45");
		tapOnPage(app, "开始答题").waitFor(300);
		assertEquals("1", questionNumber(app));

		// a single choice: chosen, and the next question comes by itself
		app.waitFor(3000);
		tapOnPage(app, "核算和监督").waitFor(300);
		assertEquals("2", questionNumber(app));

		// a multiple choice: each option chosen stays on the page until the user goes on
		app.swipe(R.id.pager).swipe(R.id.pager).swipe(R.id.pager).swipe(R.id.pager);
		assertEquals("[多选题, 5, /8]", AppDriver.texts(app.view(R.id.ll_topviewpager)).toString());
		tapOnPage(app, "会计主体");
		tapOnPage(app, "持续经营").waitFor(300);
		assertEquals("5", questionNumber(app));
		assertEquals(WHITE, optionColor(app, "A"));
		assertEquals(WHITE, optionColor(app, "B"));
		assertEquals(ORANGE, optionColor(app, "C"));
		tapOnPage(app, "会计主体");
		assertEquals(ORANGE, optionColor(app, "A"));

		// the material questions: the material above each of its questions
		app.swipe(R.id.pager).swipe(R.id.pager).swipe(R.id.pager);
		assertEquals("[案例分析, 7, /8]", AppDriver.texts(app.view(R.id.ll_topviewpager)).toString());
		List<String> material = pageTexts(app);
		assertTrue(material.toString(), material.contains("材料") && material.contains("7. 单选题"));
		assertTrue(material.toString(), material.get(0).startsWith("甲公司2016年5月发生如下经济业务"));
		app.swipe(R.id.pager);
		assertTrue(pageTexts(app).toString(), pageTexts(app).contains("8. 单选题"));

		// the hand-in: the time spent on the first question and the answers given come back in the analysis
		app.swipe(R.id.pager);
		tapOnPage(app, "交卷并查看结果");
		app.click("确认");
		app.current(PapersReportActivity.class);
		app.click("全部解析");
		app.current(DisplayAnalysisActivity.class);
		List<String> first = pageTexts(app);
		assertTrue(first.toString(), first.contains("正确答案 A， 回答正确"));
		assertTrue(first.toString(), first.contains("， 用时3秒") || first.contains("， 用时4秒"));
		app.swipe(R.id.pager).swipe(R.id.pager).swipe(R.id.pager).swipe(R.id.pager).swipe(R.id.pager);
		assertTrue(pageTexts(app).toString(), pageTexts(app).contains("正确答案 ABCD， 您的答案 B"));
	}

	@Test
	public void nightAndDayThemesAndTheFontSize() {
		AppDriver app = openPaper(newUserAtHome(), "难度：0.40");
		tapOnPage(app, "开始答题").waitFor(300);
		assertEquals(ORANGE, optionColor(app, "A"));

		app.click(R.id.text_display_setting);
		PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(settings.isShowing());
		find(settings.getContentView(), "夜间").performClick();
		app.waitFor(1000);
		assertTrue(ExamApplication.getPaperDay());
		assertEquals(Color.parseColor("#b35a1f"), optionColor(app, "A"));

		app.click(R.id.text_display_setting);
		settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		find(settings.getContentView(), "日间").performClick();
		app.waitFor(1000);
		assertFalse(ExamApplication.getPaperDay());
		assertEquals(ORANGE, optionColor(app, "A"));

		// the font: larger step by step, up to its largest
		TextView stem = (TextView) page(app).findViewById(R.id.tv_questino_stem_content1);
		float size = stem.getTextSize();
		app.click(R.id.text_display_setting);
		settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		find(settings.getContentView(), "A+").performClick();
		app.settle();
		assertTrue(stem.getTextSize() > size);
		find(settings.getContentView(), "A+").performClick();
		find(settings.getContentView(), "A+").performClick();
		app.settle();
		assertEquals("已是最大字号", app.toast());
		find(settings.getContentView(), "A-").performClick();
		find(settings.getContentView(), "A-").performClick();
		app.settle();
		assertEquals(size, stem.getTextSize(), 0.01);
	}

	@Test
	public void answerCardShowsWhatIsAnsweredJumpsAndWarnsOnHandingInUnfinished() {
		AppDriver app = openPaper(newUserAtHome(), "难度：0.45");
		tapOnPage(app, "开始答题").waitFor(300);
		tapOnPage(app, "核算和监督").waitFor(300);
		tapOnPage(app, "预收账款").waitFor(300);

		app.click(R.id.text_answers);
		app.current(AnswerCartActivity.class);
		List<String> card = app.texts();
		assertTrue(card.toString(), card.containsAll(Arrays.asList("单选题", "多选题", "案例分析", "8", "交卷")));
		assertEquals(WHITE, cardColor(app, CARD, "1"));
		assertEquals(WHITE, cardColor(app, CARD, "2"));
		assertEquals(ORANGE, cardColor(app, CARD, "3"));
		assertEquals(ORANGE, cardColor(app, CARD, "8"));

		// a number leads back to its question
		tapIn(app, CARD, "6");
		app.current(DisplayPapersActivity.class);
		assertEquals("6", questionNumber(app));

		// handing in with questions unanswered asks first; 取消 stays
		app.click(R.id.text_answers);
		app.click("交卷");
		assertEquals("[你还有题目未做完，确定交卷吗？, 取消, 确认]", app.dialogTexts().toString());
		app.click("取消");
		app.current(AnswerCartActivity.class);
		app.click("继续做题");
		app.current(DisplayPapersActivity.class);

		// the card page at the end of the paper hands in as well
		toLastPage(app);
		assertTrue(pageTexts(app).toString(), pageTexts(app).contains("交卷并查看结果"));
		tapOnPage(app, "交卷并查看结果");
		app.click("确认");
		app.current(PapersReportActivity.class);
		assertTrue(names(app.screens()), names(app.screens()).endsWith(", HomeActivity, PastExamActivity, PapersReportActivity]"));
	}

	@Test
	public void backKeySavesTheAnswersAndTheNextOpeningGoesOn() {
		AppDriver app = openPaper(newUserAtHome(), "难度：0.40");
		tapOnPage(app, "开始答题").waitFor(300);
		tapOnPage(app, "复式记账").waitFor(300);
		assertEquals("2", questionNumber(app));

		closeHint(app).back();
		assertEquals("[确定要退出，并保存本次练习？, 取消, 确认]", app.dialogTexts().toString());
		app.click("确认");
		app.current(PastExamActivity.class);
		assertEquals("答案已保存", app.toast());
		assertTrue(app.texts().toString(), app.texts().contains("未做完"));

		// opened again: the saved answer is there, and the paper goes on where it was left
		app.click("难度：0.40");
		app.current(DisplayPapersActivity.class);
		assertEquals("1", questionNumber(app));
		assertEquals(WHITE, optionColor(app, "A"));
		app.click(R.id.text_answers);
		assertEquals(WHITE, cardColor(app, CARD, "1"));
		assertEquals(ORANGE, cardColor(app, CARD, "2"));
	}

	/** Paper 9001 handed in with the first question right (A), the second wrong (A) and the rest unanswered: its report. */
	private static AppDriver handInTwoAnswers(AppDriver app) {
		openPaper(app, "难度：0.45");
		tapOnPage(app, "开始答题").waitFor(300);
		tapOnPage(app, "核算和监督").waitFor(300);
		tapOnPage(app, "预收账款").waitFor(300);
		return handIn(app);
	}

	@Test
	public void paperReportShowsTheScoreAndTheCardOfThisHandIn() {
		AppDriver app = handInTwoAnswers(newUserAtHome());
		app.current(PapersReportActivity.class);
		assertEquals("2", ((TextView) app.view(R.id.tv_capactity_right)).getText().toString());
		assertEquals("满分18分", ((TextView) app.view(R.id.tv_paper_total_score)).getText().toString());
		assertEquals("12.50%", ((TextView) app.view(R.id.tv_rigthRatio)).getText().toString());
		assertEquals(WHITE, cardColor(app, REPORT_CARD, "1"));
		assertEquals(WHITE, cardColor(app, REPORT_CARD, "2"));
		assertEquals(ORANGE, cardColor(app, REPORT_CARD, "3"));

		// a number of its card opens the analysis at that question
		tapIn(app, REPORT_CARD, "2");
		app.current(DisplayAnalysisActivity.class);
		assertEquals("2", questionNumber(app));
		assertTrue(pageTexts(app).toString(), pageTexts(app).contains("正确答案 B， 您的答案 A"));
		// what this user answered of each question: the second once and wrong, the third left blank
		assertTrue(pageTexts(app).toString(), pageTexts(app).contains("本题你作答1次，答错1次"));
		app.swipe(R.id.pager);
		assertTrue(pageTexts(app).toString(), pageTexts(app).contains("本题你作答0次，答错0次"));
	}

	@Test
	public void practiceReportShowsWhatWasRightOfThisHandIn() {
		AppDriver app = newUserAtHome();
		app.click("快速智能练习");
		app.current(PastExamExplainActivity.class);
		app.click("开始练习");
		app.current(DisplayPapersActivity.class);
		assertEquals("[单选题, 1, /5]", AppDriver.texts(app.view(R.id.ll_topviewpager)).toString());
		tapOnPage(app, "核算和监督").waitFor(300);
		handIn(app);
		app.current(CapacityReportActivity.class);
		List<String> texts = app.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("答对", "1", "共5题", "错题解析", "全部解析")));
		assertEquals(WHITE, cardColor(app, REPORT_CARD, "1"));
		assertEquals(ORANGE, cardColor(app, REPORT_CARD, "2"));
	}

	@Test
	public void analysisOfTheWrongQuestionsWithItsCardCollectAndNote() {
		AppDriver app = handInTwoAnswers(newUserAtHome());
		app.click("错题解析");
		app.current(DisplayAnalysisActivity.class);
		closeHint(app);
		// the right first question is left out: the wrong second one first
		assertEquals("2", questionNumber(app));
		List<String> second = pageTexts(app);
		assertTrue(second.toString(), second.contains("正确答案 B， 您的答案 A"));
		assertTrue(second.toString(), second.contains("应收账款是企业拥有的、预期会带来经济利益的资源，属于资产；预收账款是负债，实收资本是所有者权益，主营业务收入是收入。"));

		// its answer card: no hand-in; a number leads to its question
		app.click(R.id.text_answers);
		app.current(AnswerCartActivity.class);
		assertFalse(app.texts().contains("交卷"));
		// the wrong second question white on red, the third (left blank at the hand-in) not answered
		assertEquals(WHITE, cardColor(app, CARD, "2"));
		assertEquals(ORANGE, cardColor(app, CARD, "3"));
		tapIn(app, CARD, "7");
		app.current(DisplayAnalysisActivity.class);
		assertEquals("7", questionNumber(app));
		List<String> material = pageTexts(app);
		assertTrue(material.toString(), material.contains("材料") && material.get(0).startsWith("甲公司2016年5月发生如下经济业务"));
		assertTrue(material.toString(), material.contains("正确答案 B， 您的答案"));
		app.click(R.id.text_answers);
		tapIn(app, CARD, "4");
		app.current(DisplayAnalysisActivity.class);
		assertEquals("4", questionNumber(app));

		// collect
		app.click(R.id.checked_text_collect);
		assertEquals("收藏成功", app.toast());

		// a note: written on its own screen, shown on the question's page
		tapOnPage(app, "添加笔记");
		app.current(NoteEditAcitvity.class);
		app.type(R.id.et_note_content, "记账凭证是登记账簿的直接依据");
		app.click(R.id.btn_save_note);
		app.current(DisplayAnalysisActivity.class);
		List<String> fourth = pageTexts(app);
		assertTrue(fourth.toString(), fourth.contains("记账凭证是登记账簿的直接依据") && fourth.contains("编辑笔记"));
	}

	@Test
	public void practiceAnalysisSideMenuGoesBackAndLeavesNoPaperBehind() {
		AppDriver app = newUserAtHome();
		app.click("快速智能练习");
		app.click("开始练习");
		tapOnPage(app, "核算和监督").waitFor(300);
		handIn(app);
		app.current(CapacityReportActivity.class);
		app.click("全部解析");
		app.current(DisplayAnalysisActivity.class);
		closeHint(app);
		app.click(R.id.checked_text_collect);
		toLastPage(app);
		assertEquals("5", questionNumber(app));

		SlidingMenu menu = ((SlidingFragmentActivity) app.current()).getSlidingMenu();
		assertFalse(menu.getChildAt(0).isShown());
		drag(menu, menu.getWidth() - 10, 10);
		app.settle();
		assertTrue(AppDriver.texts(menu.getChildAt(0)).toString(), AppDriver.texts(menu.getChildAt(0)).contains("解析已看完"));
		// 返回: the analysis and its report close together, back to where the practice began
		app.click("返回");
		app.current(HomeActivity.class);

		// what the user does next finds its own questions, not this practice's
		app.click("做题收藏");
		app.click("共1题");
		app.current(DisplayAnalysisActivity.class);
		assertEquals("[单选题, 1, /1]", AppDriver.texts(app.view(R.id.ll_topviewpager)).toString());
	}

	@Test
	public void wrongQuestionsOfAnAllRightPracticeAreNoneAndTheReportStays() {
		AppDriver app = newUserAtHome();
		app.click("快速智能练习");
		app.click("开始练习");
		for (String option : new String[] { "核算和监督", "应收账款", "复式记账", "银行收账通知单", "正确" }) {
			tapOnPage(app, option).waitFor(300);
		}
		// all answered: handed in without a question
		toLastPage(app);
		tapOnPage(app, "交卷并查看结果");
		assertEquals(null, app.dialog());
		app.current(CapacityReportActivity.class);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("答对", "5", "共5题")));
		assertEquals("[总论, ↑5, 会计凭证, ↑5]", AppDriver.texts(app.view(R.id.capacity_report_compare_list)).toString());
		app.click("错题解析");
		assertEquals("亲，你全对了，没错题~", app.toast());
		app.current(CapacityReportActivity.class);

		// the next practice with only the first answer right: each exam site's stars against those of the last one
		app.back();
		app.current(HomeActivity.class);
		app.click("快速智能练习");
		app.click("开始练习");
		tapOnPage(app, "核算和监督").waitFor(300);
		handIn(app);
		app.current(CapacityReportActivity.class);
		assertEquals("[总论, ↓3, 会计凭证, ↓5]", AppDriver.texts(app.view(R.id.capacity_report_compare_list)).toString());
	}

	@Test
	public void backKeyBeforeAnyAnswerLeavesWithoutSaving() {
		AppDriver app = openPaper(newUserAtHome(), "难度：0.40");
		closeHint(app).back();
		assertEquals(null, app.dialog());
		app.current(PastExamActivity.class);
		assertFalse(app.texts().toString(), app.texts().contains("未做完"));
	}

	/** A finger drawn across the view from x to x at mid height. */
	private static void drag(View view, float from, float to) {
		long time = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, to, y, 0));
	}
}
