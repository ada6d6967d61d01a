package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.solvito.AppDriver;
import com.solvito.wantiku.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wallet (from the lucky-event page a push opens: 我的奖金) with its balance, coupons, purchases and recharges;
 * the coupons a push opens (the bonus records of the people on the bonus ranking: RankTest). Nothing was ever paid:
 * the balance is 0, the coupons have expired, there are no purchases (but an order a test marks paid) and no
 * recharges.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	@Test
	public void theWalletShowsBalanceCouponsPurchasesAndRecharges() {
		AppDriver app = AppDriver.loggedIn();
		MineScreens.openPush(app, "{\"PushType\":9}");
		app.current(LuckyEventActivity.class);
		app.click("我的奖金");
		app.current(WalletAcitivty.class);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("考生小王", "余额", "¥ 0.00",
				"新用户红包", "单次消费满50.00元可用", "有效期至  2016-03-31",
				"模考大赛红包", "单次消费满20.00元可用", "有效期至  2016-04-30")));

		app.click("我的购买");
		assertEquals(1, ((ViewPager) app.view(R.id.pager)).getCurrentItem());
		assertTrue(app.texts().toString(), app.texts().contains("暂无购买记录"));

		app.click("充值记录");
		app.current(RechargeListActivity.class);
		assertEquals(Arrays.asList("充值记录", "暂无充值记录"), app.texts());
		app.back();
		app.current(WalletAcitivty.class);
	}

	@Test
	public void anOrderOncePaidIsListedAmongThePurchases() {
		AppDriver app = MineScreens.newUserAtHome();
		app.click("考前冲刺");
		app.click(R.id.btn_test_buy);
		app.click("确认支付");
		app.current(SecurePayChoice2Activity.class);
		app.back().back().back();
		// nothing can be paid here: the test marks the order paid, as a confirmed payment would
		AppDriver.call("_test_paid_order", "UserId=" + MineScreens.userId());
		MineScreens.openPush(app, "{\"PushType\":9}");
		app.click("我的奖金");
		app.click("我的购买");
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("考前冲刺（阅后即焚）", "29.00")));
	}

	@Test
	public void thePushAboutCouponsShowsTheUsersCoupons() {
		AppDriver app = AppDriver.loggedIn();
		MineScreens.openPush(app, "{\"PushType\":8}");
		app.current(CouponAcitvity.class);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("新用户红包", "模考大赛红包")));
	}
}
