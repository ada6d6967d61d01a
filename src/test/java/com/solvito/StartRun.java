package com.solvito;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as its users open it (the start command in the README runs this; surefire does not by default): a first
 * start, paging through the guide, a later start while logged out, logging in, and a later start while logged in.
 * Each screen opened is printed with the texts it shows. The flavour is the system property "flavour" (start.sh's
 * argument): wantiku (the default) or wannengku, the build's second resource package (application id
 * com.solvito.wannengku, whose home is WanNengHomeActivity); see FlavourRunner.
 */
@RunWith(FlavourRunner.class)
public class StartRun {
	@Test
	public void run() {
		AppDriver app = new AppDriver();
		app.trace = System.out;
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName() + " ("
				+ RuntimeEnvironment.getApplication().getPackageName() + ")");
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
