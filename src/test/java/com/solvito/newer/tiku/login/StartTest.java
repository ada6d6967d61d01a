package com.solvito.newer.tiku.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.newer.tiku.test_activity.WebviewActivity;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.wantiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening the app from its launcher: the guide on a first start; later, home when logged in, else the log-in choice;
 * the stored start-page ad over home; the guide's pages and buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void firstStartShowsTheGuide()
	{
		AppDriver app = AppDriver.start();
		app.current(WelcomeDesActivity.class);
		assertEquals(1, app.screens().size());
		assertTrue(app.texts().contains("立即体验"));
	}

	@Test
	public void laterStartLoggedInGoesHome()
	{
		AppDriver app = AppDriver.loggedIn();
		app.current(HomeActivity.class);
		app.restart();
		app.current(HomeActivity.class);
		assertEquals(1, app.screens().size());
	}

	@Test
	public void laterStartLoggedOutShowsTheLogInChoice()
	{
		AppDriver app = AppDriver.start().throughGuide();
		app.current(LoginPreAcitivity.class);
		app.restart();
		app.current(LoginPreAcitivity.class);
		assertEquals(1, app.screens().size());
	}

	@Test
	public void storedStartPageAdShowsOverHomeAndSkipClosesIt()
	{
		AppDriver app = AppDriver.loggedIn();
		MySharedPreferences.getMySharedPreferences(RuntimeEnvironment.getApplication()).setValue("StartPageAd",
				"{\"S\":1,\"Ad\":{\"ADId\":1,\"ADTitle\":\"http://localhost:8099/img/ad1.png\",\"IsDel\":0,"
						+ "\"Url\":\"http://localhost:8099/page/ad1.html\",\"ADType\":1}}");
		app.restart();
		app.current(AdStartPageActivity.class);
		assertTrue(app.screens().get(0) instanceof HomeActivity);
		app.click("跳过");
		app.current(HomeActivity.class);
		assertEquals(1, app.screens().size());
	}

	@Test
	public void startPageAdClosesItselfAfterFourSeconds() throws InterruptedException
	{
		AppDriver app = AppDriver.loggedIn();
		storeStartPageAd();
		app.restart();
		app.current(AdStartPageActivity.class);
		Thread.sleep(4500);
		app.settle();
		app.current(HomeActivity.class);
		assertEquals(1, app.screens().size());
	}

	@Test
	public void tappingTheStartPageAdOpensItsPage()
	{
		AppDriver app = AppDriver.loggedIn();
		storeStartPageAd();
		app.restart();
		app.click(R.id.im_ad);
		WebviewActivity page = app.current(WebviewActivity.class);
		assertEquals(AD_PAGE, page.getIntent().getStringExtra("Url"));
		assertTrue(app.screens().get(0) instanceof HomeActivity);
		assertEquals(2, app.screens().size());
	}

	@Test
	public void guidePagesThroughFourPagesToTheLogInChoice()
	{
		AppDriver app = AppDriver.start();
		ViewPager pager = app.view(R.id.viewPager);
		assertEquals(4, pager.getAdapter().getCount());
		int[] points = { R.id.iv_point1, R.id.iv_point2, R.id.iv_point3, R.id.iv_point4 };
		for (int page = 0; page < 4; page++)
		{
			assertEquals(page, pager.getCurrentItem());
			for (int i = 0; i < 4; i++)
			{
				ImageView point = app.view(points[i]);
				assertEquals(i == page ? R.drawable.new_indicator_red : R.drawable.new_indicator_gray,
						shadowOf(point.getDrawable()).getCreatedFromResId());
			}
			if (page < 3)
			{
				app.swipe(R.id.viewPager);
			}
		}
		// a drag past the last page
		app.throughGuide();
		app.current(LoginPreAcitivity.class);
		assertEquals(1, app.screens().size());
	}

	@Test
	public void guideButtonsLogInOrGoOnAsATourist()
	{
		AppDriver app = AppDriver.start();
		app.click("登录/注册");
		app.current(LoginPhoneActivity.class);
		app.back();
		app.current(WelcomeDesActivity.class);
		app.click("立即体验");
		app.current(RegistUserInfoActivity.class);
		assertTrue(app.texts().contains("开始学习"));
	}

	private static final String AD_PAGE = "http://localhost:8099/page/ad1.html";

	private static void storeStartPageAd()
	{
		MySharedPreferences.getMySharedPreferences(RuntimeEnvironment.getApplication()).setValue("StartPageAd",
				"{\"S\":1,\"Ad\":{\"ADId\":1,\"ADTitle\":\"http://localhost:8099/img/ad1.png\",\"IsDel\":0,"
						+ "\"Url\":\"" + AD_PAGE + "\",\"ADType\":1}}");
	}
}
