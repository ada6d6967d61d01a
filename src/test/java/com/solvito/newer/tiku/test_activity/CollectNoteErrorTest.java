package com.solvito.newer.tiku.test_activity;

import static com.solvito.newer.tiku.test_activity.PaperScreens.handIn;
import static com.solvito.newer.tiku.test_activity.PaperScreens.leaveAnalysis;
import static com.solvito.newer.tiku.test_activity.PaperScreens.newUserAtHome;
import static com.solvito.newer.tiku.test_activity.PaperScreens.openPaper;
import static com.solvito.newer.tiku.test_activity.PaperScreens.pageTexts;
import static com.solvito.newer.tiku.test_activity.PaperScreens.tapIn;
import static com.solvito.newer.tiku.test_activity.PaperScreens.tapInRow;
import static com.solvito.newer.tiku.test_activity.PaperScreens.tapOnPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solvito.AppDriver;
import com.solvito.wantiku.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the user keeps from the analysis of a paper: collected questions (做题收藏), notes (我的笔记) and the wrong
 * answers (错题练习, the error book), each listed by exam site and leading to its analysis or a redo; and what the user
 * handed in (历史记录), each leading to its report.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectNoteErrorTest {
	/** Paper 9001 from the start: its first two questions answered (with these options), handed in, its whole analysis. */
	private static AppDriver analysisOfTwoAnswers(AppDriver app, String first, String second) {
		openPaper(app, "难度：0.45");
		tapOnPage(app, "开始答题").waitFor(300);
		tapOnPage(app, first).waitFor(300);
		tapOnPage(app, second).waitFor(300);
		handIn(app);
		app.current(PapersReportActivity.class);
		return app.click("全部解析");
	}

	/** From the analysis through the report and the past-paper list back home. */
	private static AppDriver backHome(AppDriver app) {
		leaveAnalysis(app);
		app.current(PapersReportActivity.class);
		app.back();
		app.current(PastExamActivity.class);
		app.back();
		app.current(HomeActivity.class);
		return app;
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The list screen shows its empty note (暂无数据) instead of a list. */
	private static boolean emptyListShows(AppDriver app) {
		return app.view(R.id.tv_empty).getVisibility() == View.VISIBLE && app.view(R.id.tree_list).getVisibility() != View.VISIBLE;
	}

	@Test
	public void collectedQuestionsComeBackInTheCollectListAndLeadToTheirAnalysis() {
		AppDriver app = newUserAtHome();
		app.click("做题收藏");
		app.current(CollectActivity.class);
		assertTrue(emptyListShows(app));
		app.back();

		analysisOfTwoAnswers(app, "核算和监督", "应收账款");
		app.current(DisplayAnalysisActivity.class);
		app.click(R.id.checked_text_collect);
		assertEquals("收藏成功", app.toast());
		app.swipe(R.id.pager);
		app.click(R.id.checked_text_collect);
		assertEquals("收藏成功", app.toast());
		backHome(app);

		// by exam site: 总论 holds both; opened, its two sub-sites one each
		app.click("做题收藏");
		app.current(CollectActivity.class);
		assertFalse(emptyListShows(app));
		assertEquals(Arrays.asList("做题收藏", "总论", "共2题"), app.texts());
		tapInRow(app, R.id.tree_list, "总论", R.id.fram_control);
		assertEquals(Arrays.asList("做题收藏", "总论", "共2题", "会计概述", "共1题", "会计要素与会计等式", "共1题"), app.texts());

		// a site's questions in their analysis; one no longer collected leaves the list
		app.click("共1题");
		app.current(DisplayAnalysisActivity.class);
		List<String> page = pageTexts(app);
		assertTrue(page.toString(), page.get(0).startsWith("会计的基本职能是") && page.contains("正确答案 A， 回答正确"));
		// the paper the question comes from after its stem
		assertTrue(page.get(0), page.get(0).endsWith("(2016年会计基础真题(精选))"));
		app.click(R.id.checked_text_collect);
		assertEquals("已取消收藏", app.toast());
		leaveAnalysis(app);
		app.current(CollectActivity.class);
		tapInRow(app, R.id.tree_list, "总论", R.id.fram_control);
		assertEquals(Arrays.asList("做题收藏", "总论", "共1题", "会计要素与会计等式", "共1题"), app.texts());
	}

	@Test
	public void notesComeBackInTheNoteListAndAnEmptiedNoteLeavesIt() {
		AppDriver app = newUserAtHome();
		app.click("我的笔记");
		app.current(NoteTopicActivity.class);
		assertTrue(emptyListShows(app));
		app.back();

		analysisOfTwoAnswers(app, "核算和监督", "应收账款");
		app.current(DisplayAnalysisActivity.class);
		tapOnPage(app, "添加笔记");
		app.type(R.id.et_note_content, "核算是基础，监督是保障");
		app.click(R.id.btn_save_note);
		app.current(DisplayAnalysisActivity.class);
		assertTrue(pageTexts(app).contains("核算是基础，监督是保障"));
		backHome(app);

		app.click("我的笔记");
		app.current(NoteTopicActivity.class);
		assertEquals(Arrays.asList("我的笔记", "总论", "共1题"), app.texts());
		app.click("共1题");
		app.current(DisplayAnalysisActivity.class);
		List<String> page = pageTexts(app);
		assertTrue(page.toString(), page.get(0).startsWith("会计的基本职能是") && page.contains("核算是基础，监督是保障"));
		assertTrue(page.get(0), page.get(0).endsWith("(2016年会计基础真题(精选))"));

		// the note emptied and saved: gone from the question and from the list
		tapOnPage(app, "编辑笔记");
		app.current(NoteEditAcitvity.class);
		app.type(R.id.et_note_content, "");
		app.click(R.id.btn_save_note);
		app.current(DisplayAnalysisActivity.class);
		assertTrue(pageTexts(app).toString(), pageTexts(app).contains("添加笔记"));
		leaveAnalysis(app);
		app.current(NoteTopicActivity.class);
		assertTrue(emptyListShows(app));
	}

	@Test
	public void wrongAnswersFillTheErrorBookToRemoveInTheAnalysisOrRedo() {
		AppDriver app = newUserAtHome();
		app.click("错题练习");
		app.current(ErrorActivity.class);
		assertTrue(emptyListShows(app));
		app.back();

		analysisOfTwoAnswers(app, "预测和决策", "预收账款");
		backHome(app);
		app.click("错题练习");
		app.current(ErrorActivity.class);
		assertEquals(Arrays.asList("错题练习", "总论", "错题 2 道", "解析", "重做"), app.texts());
		tapIn(app, R.id.tree_list, "总论");
		assertEquals(Arrays.asList("错题练习", "总论", "错题 2 道", "解析", "重做", "会计概述", "错题 1 道", "解析", "重做",
				"会计要素与会计等式", "错题 1 道", "解析", "重做"), app.texts());

		// the analysis of a site's wrong questions: one removed from the error book
		app.click("解析");
		app.current(DisplayAnalysisActivity.class);
		List<String> page = pageTexts(app);
		assertTrue(page.toString(), page.get(0).startsWith("会计的基本职能是") && !page.contains("正确答案 A， 您的答案 B"));
		assertTrue(page.get(0), page.get(0).endsWith("(2016年会计基础真题(精选))"));
		tapOnPage(app, "查看解析");
		assertTrue(pageTexts(app).toString(), pageTexts(app).contains("正确答案 A， 您的答案 B"));
		// the button takes no second tap within a second (of the wall clock) since the screen opened or its last tap
		sleep(1100);
		app.click(R.id.text_remove_erro);
		assertEquals("已从错题中移除", app.toast());
		assertTrue(pageTexts(app).toString(), pageTexts(app).get(0).startsWith("下列各项中,属于资产要素的是"));
		leaveAnalysis(app);
		app.current(ErrorActivity.class);
		assertEquals(Arrays.asList("错题练习", "总论", "错题 1 道", "解析", "重做"), app.texts());

		// the redo of the rest: answered right, it leaves the error book
		app.click("重做");
		app.current(DisplayPapersActivity.class);
		assertTrue(app.texts().contains("错题重做"));
		assertTrue(pageTexts(app).toString(), pageTexts(app).get(0).startsWith("下列各项中,属于资产要素的是"));
		tapOnPage(app, "应收账款").waitFor(300);
		handIn(app);
		app.current(CapacityReportActivity.class);
		app.back();
		app.current(ErrorActivity.class);
		assertTrue(emptyListShows(app));
	}

	/** A hand-in's time as the history shows it. */
	private static final String DATE = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d";

	@Test
	public void historyListsTheHandInsNewestFirstAndOpensTheirReports() {
		AppDriver app = newUserAtHome();
		app.click("历史记录");
		app.current(PaperHistoryActivity.class);
		assertTrue(emptyListShows(app));
		app.back();

		// a paper with its first question right, then a practice with no answer
		openPaper(app, "难度：0.45");
		tapOnPage(app, "开始答题").waitFor(300);
		tapOnPage(app, "核算和监督").waitFor(300);
		handIn(app);
		app.current(PapersReportActivity.class);
		app.back();
		app.back();
		app.current(HomeActivity.class);
		PaperAreaSteps.handInFastPractice(app);
		app.back();
		app.current(HomeActivity.class);

		// newest first: name, time, score, full marks
		app.click("历史记录");
		app.current(PaperHistoryActivity.class);
		assertFalse(emptyListShows(app));
		List<String> rows = AppDriver.texts(app.view(R.id.tree_list));
		assertEquals(8, rows.size());
		assertEquals(Arrays.asList("会计基础快速智能练习", "0分", "满分10分"), Arrays.asList(rows.get(0), rows.get(2), rows.get(3)));
		assertEquals(Arrays.asList("2016年会计基础真题（精选）", "2分", "满分18分"), Arrays.asList(rows.get(4), rows.get(6), rows.get(7)));
		assertTrue(rows.toString(), rows.get(1).matches(DATE) && rows.get(5).matches(DATE));

		// each opens the report of that hand-in
		tapIn(app, R.id.tree_list, "会计基础快速智能练习");
		app.current(CapacityReportActivity.class);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("答对", "0", "共5题")));
		app.back();
		tapIn(app, R.id.tree_list, "2016年会计基础真题（精选）");
		app.current(PapersReportActivity.class);
		assertEquals("2", ((android.widget.TextView) app.view(R.id.tv_capactity_right)).getText().toString());
		assertEquals("满分18分", ((android.widget.TextView) app.view(R.id.tv_paper_total_score)).getText().toString());
	}
}
