package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.solvito.AppDriver;
import com.solvito.wantiku.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rankings: the study ranking (学霸排行) with the learner's own standing, from the find page and from the title bar of
 * the study page; the bonus rankings (中奖排行) with their two tabs and the bonus records they lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
	@Test
	public void studyRankingShowsTheLearnersAndMyStanding() {
		String phone = AppDriver.newAccount();
		AppDriver app = PaperAreaSteps.logIn(phone);
		app.click("发现");
		app.click("学霸排行");
		app.current(RankActivity.class);
		List<String> texts = app.texts();
		assertTrue(texts.indexOf("学霸小李") < texts.indexOf("会计小张"));
		assertTrue(texts.contains("120"));
		assertTrue(PaperAreaSteps.text(app, R.id.tv_rank_answer).startsWith("我的做题：0道"));
		assertTrue(PaperAreaSteps.text(app, R.id.tv_rank_ratio).startsWith("正确率0%"));
	}

	@Test
	public void studyRankingCountsTheQuestionsHandedIn() {
		String phone = AppDriver.newAccount();
		AppDriver app = PaperAreaSteps.logIn(phone);
		// from the title bar of the study page
		app.click(R.id.tv_right);
		app.current(RankActivity.class);
		assertTrue(PaperAreaSteps.text(app, R.id.tv_rank_answer).startsWith("我的做题：0道"));
		app.back();

		app.click("快速智能练习");
		if (app.current() instanceof PastExamExplainActivity) {
			app.back();
		}
		app.click("核算和监督");
		PaperScreens.toLastPage(app);
		app.click("交卷并查看结果");
		app.click("确认");
		app.current(CapacityReportActivity.class);
		app.back();
		app.current(HomeActivity.class);

		app.click(R.id.tv_right);
		assertTrue(PaperAreaSteps.text(app, R.id.tv_rank_answer).startsWith("我的做题：1道"));
		assertTrue(PaperAreaSteps.text(app, R.id.tv_rank_right).startsWith("我的答对：1道"));
		assertTrue(PaperAreaSteps.text(app, R.id.tv_rank_ratio).startsWith("正确率100%"));
	}

	@Test
	public void bonusRankingsLeadToTheBonusRecords() {
		AppDriver app = AppDriver.loggedIn();
		app.click("发现");
		app.click("中奖排行");
		app.current(LuckyRankActivity.class);
		List<String> texts = PaperAreaSteps.pageTexts(app, R.id.pager);
		assertTrue(texts.indexOf("学霸小李") < texts.indexOf("会计小张"));
		assertTrue(texts.contains("88.00"));

		PaperAreaSteps.tapOnPage(app, R.id.pager, "学霸小李");
		app.current(BonusRecordActivity.class);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("学霸小李", "¥ 88.00",
				"50.00", "2016-05-20", "38.00", "2016-05-12")));
		app.back();

		// my own record
		PaperAreaSteps.tapOnPage(app, R.id.pager, R.id.ll_mybonus);
		app.current(BonusRecordActivity.class);
		app.back();

		app.click("最新榜");
		assertEquals(1, ((ViewPager) app.view(R.id.pager)).getCurrentItem());
		assertTrue(PaperAreaSteps.pageTexts(app, R.id.pager).contains("66.00元"));
	}
}
