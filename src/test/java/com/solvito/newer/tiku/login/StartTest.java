package com.solvito.newer.tiku.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.tiku.util.MySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening the app from its launcher: the guide on a first start; later, home when logged in, else the log-in choice. */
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
}
