package com.solvito.tiku.chapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.service.UpdateService;
import com.solvito.wantiku.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's update from home's update prompt: UpdateService downloads the package the backend stand-in announces
 * (version 1) for a phone with an older version (0) installed. The stand-in's package is no Android package of this
 * app, so it is kept but not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/** A phone with version 0 of the app, logged in, on home with the update prompt (the first-visit hint closed). */
	static AppDriver homeWithThePrompt() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;
		AppDriver app = AppDriver.loggedIn();
		while (app.dialog() != null && app.dialog().findViewById(R.id.btn_positive) == null) {
			app.back();
		}
		assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("发现新版本"));
		return app;
	}

	static File updateDir() {
		return new File(Environment.getExternalStorageDirectory(), "wantiku");
	}

	@Test
	public void downloadsTheUpdateFromTheHomePrompt() {
		AppDriver app = homeWithThePrompt();
		app.click("立即更新");
		File[] files = updateDir().listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName(), files[0].getName().endsWith("1.apk"));
		assertTrue(files[0].length() > 0);
		assertFalse(ExamApplication.isUpdate);
		assertNull("done and stopped", app.service(UpdateService.class));
		for (Intent intent : app.external()) {
			assertFalse("not an Android package: not installed", Intent.ACTION_VIEW.equals(intent.getAction()));
		}
	}

	@Test
	public void noUpdateWithoutStorage() {
		AppDriver app = homeWithThePrompt();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		app.click("立即更新");
		assertEquals("SD卡不可用，请插入SD卡", ShadowToast.getTextOfLatestToast());
		assertNull(app.service(UpdateService.class));
		assertFalse(updateDir().exists());
	}
}
