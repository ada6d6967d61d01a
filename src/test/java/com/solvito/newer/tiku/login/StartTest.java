package com.solvito.newer.tiku.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.newer.tiku.test_activity.WebviewActivity;
import com.solvito.wantiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Opening the app from its launcher: the guide on a first start; later, home when logged in, else the log-in choice;
 * the start-page ad fetched at one start over home at the next; the guide's pages and buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void laterStartLoggedInGoesHome() {
		AppDriver app = AppDriver.loggedIn();
		app.current(HomeActivity.class);
		app.restart();
		app.current(HomeActivity.class);
		assertEquals(1, app.screens().size());
	}

	@Test
	public void laterStartLoggedOutShowsTheLogInChoice() {
		AppDriver app = AppDriver.start().throughGuide();
		app.current(LoginPreAcitivity.class);
		app.restart();
		app.current(LoginPreAcitivity.class);
		assertEquals(1, app.screens().size());
	}

	@Test
	public void theStartPageAdFetchedAtOneStartShowsOverHomeAtTheNextAndSkipClosesIt() {
		AppDriver app = startPageAd();
		app.current(AdStartPageActivity.class);
		assertTrue(app.screens().get(0) instanceof HomeActivity);
		app.click("跳过");
		app.current(HomeActivity.class);
		assertEquals(1, app.screens().size());
	}

	@Test
	public void startPageAdClosesItselfAfterFourSeconds() throws InterruptedException {
		AppDriver app = startPageAd();
		app.current(AdStartPageActivity.class);
		Thread.sleep(4500);
		app.settle();
		app.current(HomeActivity.class);
		assertEquals(1, app.screens().size());
	}

	@Test
	public void tappingTheStartPageAdOpensItsPage() {
		AppDriver app = startPageAd();
		app.click(R.id.im_ad);
		WebviewActivity page = app.current(WebviewActivity.class);
		assertEquals("http://localhost:8099/page/ad2.html", page.getIntent().getStringExtra("Url"));
		assertTrue(app.screens().get(0) instanceof HomeActivity);
		assertEquals(2, app.screens().size());
	}

	@Test
	public void firstStartPagesThroughTheFourGuidePagesToTheLogInChoice() {
		AppDriver app = AppDriver.start();
		app.current(WelcomeDesActivity.class);
		assertEquals(1, app.screens().size());
		assertTrue(app.texts().contains("立即体验"));
		ViewPager pager = app.view(R.id.viewPager);
		assertEquals(4, pager.getAdapter().getCount());
		int[] points = { R.id.iv_point1, R.id.iv_point2, R.id.iv_point3, R.id.iv_point4 };
		for (int page = 0; page < 4; page++) {
			assertEquals(page, pager.getCurrentItem());
			for (int i = 0; i < 4; i++) {
				ImageView point = app.view(points[i]);
				assertEquals(i == page ? R.drawable.new_indicator_red : R.drawable.new_indicator_gray,
						shadowOf(point.getDrawable()).getCreatedFromResId());
			}
			if (page < 3) {
				app.swipe(R.id.viewPager);
			}
		}
		// a drag past the last page
		app.throughGuide();
		app.current(LoginPreAcitivity.class);
		assertEquals(1, app.screens().size());
	}

	@Test
	public void guideButtonsLogInOrGoOnAsATourist() {
		AppDriver app = AppDriver.start();
		app.click("登录/注册");
		app.current(LoginPhoneActivity.class);
		app.back();
		app.current(WelcomeDesActivity.class);
		app.click("立即体验");
		app.current(RegistUserInfoActivity.class);
		assertTrue(app.texts().contains("开始学习"));
	}

	/**
	 * A user of the test's own, logged in, for whom the stand-in then holds a start-page ad (its home ad 2): a later
	 * start fetches it and keeps it (showing none yet); the start after that, now, shows it over home.
	 */
	private static AppDriver startPageAd() {
		AppDriver app = AppDriver.start().throughGuide().logIn(AppDriver.newAccount());
		AppDriver.call("_test_start_ad", "UserId=" + ExamApplication.getAccountInfo().userId + "&ADId=2");
		app.restart();
		app.current(HomeActivity.class);
		assertEquals(1, app.screens().size());
		return app.restart();
	}
}
