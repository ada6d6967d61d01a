package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.solvito.AppDriver;
import com.solvito.wantiku.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * High-frequency practice (高频考点) from home: its practice and analysis tabs list the real-exam and wrong-question
 * sets; unbought sets cannot be practised or analysed, and their buy buttons lead to the pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HighFrequencyTest {
	@Test
	public void practiceTabListsTheSetsAndSellsThem() {
		AppDriver app = AppDriver.loggedIn();
		app.click("高频考点");
		app.current(HighFrequencyFragmentActivity.class);
		List<String> texts = PaperAreaSteps.pageTexts(app, R.id.pager);
		assertTrue(texts.contains("会计要素与会计等式"));
		assertTrue(texts.contains("会计凭证"));
		assertTrue(texts.contains("0/120题"));
		assertTrue(texts.contains("会计科目与账户"));
		assertTrue(texts.contains("财产清查"));

		PaperAreaSteps.tapOnPage(app, R.id.pager, R.id.btn_practice);
		assertEquals("亲,未购买~", app.toast());
		app.current(HighFrequencyFragmentActivity.class);

		PaperAreaSteps.tapOnPage(app, R.id.pager, R.id.btn_test_buy);
		app.current(SecurePayInfo2Activity.class);
		app.back();
		PaperAreaSteps.tapOnPage(app, R.id.pager, R.id.btn_erro_buy);
		app.current(SecurePayInfo2Activity.class);
		app.back();
		app.current(HighFrequencyFragmentActivity.class);
	}

	@Test
	public void analysisTabListsTheSetsAndSellsThem() {
		AppDriver app = AppDriver.loggedIn();
		app.click("高频考点");
		app.click("高频解析");
		assertEquals(1, ((ViewPager) app.view(R.id.pager)).getCurrentItem());
		List<String> texts = PaperAreaSteps.pageTexts(app, R.id.pager);
		assertTrue(texts.contains("会计要素与会计等式"));
		assertTrue(texts.contains("财产清查"));

		PaperAreaSteps.tapOnPage(app, R.id.pager, "会计要素与会计等式");
		assertEquals("亲,未购买~", app.toast());
		PaperAreaSteps.tapOnPage(app, R.id.pager, R.id.btn_erro_buy);
		app.current(SecurePayInfo2Activity.class);
	}
}
