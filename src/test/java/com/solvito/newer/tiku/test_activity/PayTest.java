package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.solvito.AppDriver;
import com.solvito.WNKshiyeDW.wxapi.WXPayEntryActivity;
import com.solvito.tiku.live.vod.LiveCourseDetailActivity;
import com.solvito.tiku.live.vod.SecureLivePayChoiceActivity;
import com.solvito.wantiku.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Buying, from the app's start: the order with its price and the pay choice. WeChat is not installed (its stand-in
 * reports API 0 and never reports a payment), so nothing is paid: no payment result shows and the content stays for sale.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/** Every screen opened from here on, as the driver prints them. */
	private static ByteArrayOutputStream screensOpened(AppDriver app) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		app.trace = new PrintStream(out, true);
		return out;
	}

	@Test
	public void aPaperProductIsOrderedAtItsPriceAndStaysUnpaid() {
		AppDriver app = AppDriver.loggedIn();
		ByteArrayOutputStream opened = screensOpened(app);
		app.click("考前冲刺");
		app.current(ExamSprintActivity.class);
		app.click(R.id.btn_test_buy);
		app.current(SecurePayInfoActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("￥ 29.00"));

		app.click("确认支付");
		app.current(SecurePayChoice2Activity.class);
		assertTrue(app.texts().toString(), app.texts().contains("考前冲刺（阅后即焚）"));
		assertTrue(app.texts().toString(), app.texts().contains("￥ 29.00"));
		app.click("微信支付");
		assertEquals("暂不支持微信支付", app.toast());
		weChatsAnswerReachesTheApp(app.current(SecurePayChoice2Activity.class));

		app.back().back();
		app.current(ExamSprintActivity.class);
		assertEquals(View.VISIBLE, app.view(R.id.btn_test_buy).getVisibility());
		assertFalse(opened.toString().contains(SecurePayResultActivity.class.getName()));
	}

	@Test
	public void timeLimitedAccessIsPricedByDurationAndWayOfBuyingAndStaysUnpaid() {
		AppDriver app = AppDriver.loggedIn();
		ByteArrayOutputStream opened = screensOpened(app);
		app.click("高频考点");
		app.current(HighFrequencyFragmentActivity.class);
		app.click(R.id.btn_test_buy);
		app.current(SecurePayInfo2Activity.class);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("3个月", "6个月", "12个月")));
		// three durations: the fourth box is not offered
		assertEquals(View.GONE, app.view(R.id.ll_month4).getVisibility());
		// 6 months chosen: 9 折 of ￥196.00
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("￥ 176.40", "￥196.00")));

		app.click("12个月");
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("￥ 313.60", "￥392.00")));
		app.click("全科购买");
		assertTrue(app.texts().toString(), app.texts().contains("￥ 620.16"));

		app.click("确认支付");
		app.current(SecurePayChoiceActivity.class);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("高频考点（12个月）", "￥ 620.16")));
		app.click("微信支付");
		assertEquals("暂不支持微信支付", app.toast());

		app.back().back();
		app.current(HighFrequencyFragmentActivity.class);
		assertEquals(View.VISIBLE, app.view(R.id.btn_test_buy).getVisibility());
		assertFalse(opened.toString().contains(SecurePayResultActivity.class.getName()));
	}

	@Test
	public void aLiveCourseWithTextbookAndInvoiceIsOrderedAndStaysUnpaid() {
		AppDriver app = MineScreens.newUserAtHome();
		ByteArrayOutputStream opened = screensOpened(app);
		// the course as the notice about it links to it
		app.click(R.id.home_it_mine);
		app.click("消息通知");
		app.click("直播班开课提醒");
		MineScreens.noticeLink(app, "{\"Target\":6,\"LessonDetailsPage\":{\"WebcastCourseId\":\"301\"}}");
		app.current(LiveCourseDetailActivity.class);
		app.click("购买");
		app.current(SecureLivePayInfoActivity.class);
		// ￥299 and the textbook ￥30
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("会计从业资格直播精讲班", "不开发票", "￥ 329.00")));

		app.click("发票");
		app.current(InvoiceActivity.class);
		app.click(R.id.switchbutton);
		app.click("公司");
		app.click("保存");
		assertEquals("公司名称不能为空", app.toast());
		app.current(InvoiceActivity.class);
		app.type(R.id.company, "北京某某会计师事务所");
		app.click("保存");
		app.current(SecureLivePayInfoActivity.class);
		// with the textbook the invoice is free
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("(北京某某会计师事务所)", "免费", "￥ 329.00")));
		app.click(R.id.switchbutton);
		// without it the invoice costs ￥10
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("￥10.00", "￥ 309.00")));

		app.click("确认支付");
		app.current(SecureLivePayChoiceActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("￥ 309.00"));
		app.click("微信支付");
		assertEquals("暂不支持微信支付", app.toast());

		app.back().back();
		app.current(LiveCourseDetailActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("购买"));
		assertFalse(opened.toString().contains(SecurePayResultActivity.class.getName()));
	}

	/**
	 * WeChat hands its answer to a payment to the screen named <application id>.wxapi.WXPayEntryActivity: under the
	 * choice screen's own application id that name reaches the app's WXPayEntryActivity (a manifest alias per product).
	 */
	public static void weChatsAnswerReachesTheApp(Activity choice) {
		String id = choice.getPackageName();
		ResolveInfo entry = choice.getPackageManager()
				.resolveActivity(new Intent().setClassName(id, id + ".wxapi.WXPayEntryActivity"), 0);
		assertEquals(id, entry.activityInfo.packageName);
		assertEquals(WXPayEntryActivity.class.getName(), entry.activityInfo.targetActivity);
		assertTrue(entry.activityInfo.exported);
	}
}
