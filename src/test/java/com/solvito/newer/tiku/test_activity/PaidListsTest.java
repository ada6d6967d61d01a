package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solvito.AppDriver;
import com.solvito.wantiku.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The paid paper lists of home (考前冲刺, 模拟试卷, 大数据预测, 提升挑战, 挑战N卷): their papers, a paper that cannot be
 * practised before it is bought, and the buy button that leads to the pay screens, which never confirm a payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidListsTest {
	@Test
	public void sprintPapersAreSoldOnThePayScreen() {
		AppDriver app = AppDriver.loggedIn();
		app.click("考前冲刺");
		app.current(ExamSprintActivity.class);
		List<String> texts = app.texts();
		assertTrue(texts.contains("考前冲刺卷（一）"));
		assertTrue(texts.contains("考前冲刺卷（二）"));
		assertTrue(texts.contains("已有368人购买"));
		assertTrue(texts.toString().contains("距自动销毁还剩 90天"));

		// not bought: its papers cannot be practised
		app.click(R.id.tv_excise);
		assertEquals("请先购买", app.toast());
		app.current(ExamSprintActivity.class);

		app.click("购买");
		app.current(SecurePayInfoActivity.class);
		assertTrue(app.texts().toString().contains("阅后即焚"));
		assertTrue(app.texts().contains("有效期至本科目官方考试前"));

		// leaving the pay screen pays nothing: the list still sells its papers
		app.back();
		app.current(ExamSprintActivity.class);
		assertEquals(View.VISIBLE, app.view(R.id.btn_test_buy).getVisibility());
		app.click(R.id.tv_excise);
		assertEquals("请先购买", app.toast());
	}

	@Test
	public void everyPaidListSellsItsPapers() {
		AppDriver app = AppDriver.loggedIn();
		String[][] lists = { { "模拟试卷", "全真模拟试卷(一)", "全真模拟试卷(二)", "全真模考" },
				{ "提升挑战", "提升挑战卷（一）", "提升挑战卷（一）", "提分密卷" }, { "挑战N卷", "挑战N卷（一）", "挑战N卷（一）", "挑战N卷" } };
		for (String[] list : lists) {
			app.click(list[0]);
			assertTrue(list[0], app.texts().contains(list[1]));
			assertTrue(list[0], app.texts().contains(list[2]));
			app.click("购买");
			app.current(SecurePayInfoActivity.class);
			assertTrue(list[0], app.texts().toString().contains(list[3]));
			app.back();
			app.back();
			app.current(HomeActivity.class);
		}
	}

	@Test
	public void bigDataPapersAreSoldThroughItsBanner() {
		AppDriver app = AppDriver.loggedIn();
		app.click("大数据预测");
		app.current(BigDataActivity.class);
		assertTrue(app.texts().contains("大数据预测卷"));

		app.click("大数据预测卷");
		assertEquals("亲，请先购买~", app.toast());

		// the banner above the list leads to the page that sells them
		assertEquals(View.VISIBLE, app.view(R.id.iv_tip).getVisibility());
		app.click(R.id.iv_tip);
		app.current(WebviewActivity.class);
	}
}
