package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvito.AppDriver;
import com.solvito.wantiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The exam-site trees: special practice (专项练习) and the synchronised textbook (同步教材) from home, with their three
 * tabs, unfolding, sold sites that cannot be practised and their buy buttons; and the tree of the practice report.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTreesTest {
	@Test
	public void specialPracticeTreeSellsItsSites() {
		AppDriver app = AppDriver.loggedIn();
		app.click("专项练习");
		app.current(SpacialExamActivity.class);
		assertTrue(app.texts().contains("总论"));
		assertTrue(app.texts().contains("会计凭证"));
		assertTrue(app.texts().toString().contains("共 12 题"));
		assertFalse(app.texts().contains("会计概述"));

		// a site unfolds into the sites under it, and folds again
		app.click("总论");
		assertTrue(app.texts().contains("会计概述"));
		assertTrue(app.texts().contains("会计要素与会计等式"));
		app.click("总论");
		assertFalse(app.texts().contains("会计概述"));

		// the analysis tab knows what is bought: nothing
		app.click("智能解析");
		app.click("总论");
		PaperAreaSteps.tapInRow(app, "会计概述", R.id.btn_practice);
		assertEquals("亲，请先购买~", app.toast());
		app.current(SpacialExamActivity.class);
		app.click("购买");
		app.current(SecurePayInfo2Activity.class);
		app.back();

		// practice in the first tab: the stand-in refuses the sold site's questions
		app.click("智能练习");
		PaperAreaSteps.tapInRow(app, "会计凭证", R.id.btn_practice);
		app.current(DisplayPapersActivity.class);
		assertEquals("试卷加载失败", app.toast());
	}

	@Test
	public void syncBookTreeSellsItsChapters() {
		AppDriver app = AppDriver.loggedIn();
		app.click("同步教材");
		app.current(SyncBookActivity.class);
		assertTrue(app.texts().contains("总论"));
		assertTrue(app.texts().contains("会计凭证"));
		assertTrue(app.texts().contains("0/7题"));

		app.click("智能刷题");
		assertTrue(app.texts().contains("购买"));
		PaperAreaSteps.tapInRow(app, "总论", R.id.fram_control);
		assertTrue(app.texts().contains("会计概述"));
		PaperAreaSteps.tapInRow(app, "会计概述", R.id.btn_practice);
		assertEquals("亲，请先购买~", app.toast());
		app.click("购买");
		app.current(SecurePayInfo2Activity.class);
	}

	@Test
	public void practiceReportTreeUnfolds() {
		AppDriver app = AppDriver.loggedIn();
		PaperAreaSteps.handInFastPractice(app);
		assertTrue(app.texts().contains("考点分析"));
		assertTrue(app.texts().contains("总论"));
		assertFalse(app.texts().contains("会计概述"));
		app.click("总论");
		assertTrue(app.texts().contains("会计概述"));
		app.click("总论");
		assertFalse(app.texts().contains("会计概述"));
	}
}
