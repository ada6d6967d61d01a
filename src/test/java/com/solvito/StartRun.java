package com.solvito;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as its users open it (the start command in the README runs this; surefire does not by default): a first
 * start, paging through the guide, a later start while logged out, logging in, and a later start while logged in.
 * Each screen opened is printed with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun
{
	@Test
	public void run()
	{
		AppDriver app = new AppDriver();
		app.trace = System.out;
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
		System.out.println("== first start");
		app.launch();
		System.out.println("== paging through the guide");
		app.throughGuide();
		System.out.println("== a later start, logged out");
		app.restart();
		System.out.println("== logging in as " + AppDriver.PHONE);
		app.logIn();
		System.out.println("== a later start, logged in");
		app.restart();
		app.close();
	}
}
