package com.solvito.newer.tiku.chapter_activity;

import static com.solvito.newer.tiku.chapter_activity.Chapters.home;
import static com.solvito.newer.tiku.chapter_activity.Chapters.inRow;
import static com.solvito.newer.tiku.chapter_activity.Chapters.page;
import static com.solvito.newer.tiku.chapter_activity.Chapters.source;
import static com.solvito.newer.tiku.chapter_activity.Chapters.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;

import com.bokecc.sdk.mobile.StandInServer;
import com.solvito.AppDriver;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.SettingDowloadActivity;
import com.solvito.tiku.chapter.download.ChapterDownloadActivity;
import com.solvito.tiku.chapter.download.ChapterFolderManager;
import com.solvito.tiku.live.vod.HandoutLookActivity;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.wantiku.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Downloads of chapter videos and handouts: the download settings, picking what to download (the two download
 * services fetch it from the backend stand-in into the phone's storage), the download folders and one folder's
 * lists (edit, select, delete, start all).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/** From home: 我的 → 设置 → 下载管理 (download settings). */
	static AppDriver downloadSettings() {
		AppDriver app = home();
		app.click("我的");
		app.click("设置");
		app.click("下载管理");
		app.current(SettingDowloadActivity.class);
		return app;
	}

	/** The download settings' 章节课下载: the chapters to pick from, videos on page 0, handouts on page 1. */
	static AppDriver chapterLoad() {
		AppDriver app = downloadSettings();
		app.click(R.id.ll_chapter_load);
		app.current(ChapterLoadActivity.class);
		return app;
	}

	static File file(String path) {
		return new File(Environment.getExternalStorageDirectory(), "CCDownload/" + path);
	}

	static String state(AppDriver app, int page, String name) {
		return rowText(app, page, name, R.id.tv_down_state);
	}

	static String rowText(AppDriver app, int page, String name, int id) {
		return ((android.widget.TextView) inRow(app, R.id.pager, page, name, id)).getText().toString();
	}

	@Test
	public void downloadSettingsKeepTheAudioQualityAndLeadToTheDownloads() {
		AppDriver app = downloadSettings();
		assertTrue(((RadioButton) app.view(R.id.rb_audio_normal)).isChecked());
		app.click("超清");
		assertEquals(0, MySharedPreferences.getMySharedPreferences(RuntimeEnvironment.getApplication())
				.getIntValue("AudioDownload" + ExamApplication.getAccountInfo().userId, 2));
		app.back();
		app.click("下载管理");
		assertTrue(((RadioButton) app.view(R.id.rb_audio_large)).isChecked());

		app.click(R.id.ll_chapter_manage);
		app.current(ChapterFolderManager.class);
		assertEquals(View.VISIBLE, app.view(R.id.personal_empty).getVisibility());
	}

	@Test
	public void picksChapterVideosAndHandoutsToDownload() {
		AppDriver app = chapterLoad();
		app.click(inRow(app, R.id.pager, 0, "第一节 会计概述", R.id.tv_down_state));
		assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
		app.click(inRow(app, R.id.pager, 0, "第二节 会计要素与会计等式", R.id.tv_down_state));
		assertEquals("已下载", state(app, 0, "第一节 会计概述"));
		assertEquals("已下载", state(app, 0, "第二节 会计要素与会计等式"));
		assertTrue(file("Chapter/c111.pcm").length() > 0);
		assertEquals(file("Chapter/c111.pcm").length(), file("Chapter/c112.pcm").length());
		assertEquals("( 2 )", text(app, R.id.chapter_loadnumber));

		app.click(inRow(app, R.id.pager, 0, "第一节 会计概述", R.id.tv_down_state));
		assertEquals("已在下载列表中", ShadowToast.getTextOfLatestToast());
		app.click(inRow(app, R.id.pager, 0, "第一节 原始凭证", R.id.tv_down_state));
		assertEquals("未购买，请先购买", ShadowToast.getTextOfLatestToast());
		assertFalse(file("Chapter/c121.pcm").exists());

		app.click("讲义");
		app.click(inRow(app, R.id.pager, 1, "第一节 会计概述", R.id.tv_down_state));
		assertEquals("已下载", state(app, 1, "第一节 会计概述"));
		assertTrue(file("Handout/2111.Html").length() > 0);
		assertEquals("下载", state(app, 1, "第二节 会计要素与会计等式"));
	}

	@Test
	public void managesTheDownloadFolderOfTheSubject() {
		AppDriver app = chapterLoad();
		app.click(inRow(app, R.id.pager, 0, "第一节 会计概述", R.id.tv_down_state));
		app.click(inRow(app, R.id.pager, 0, "第二节 会计要素与会计等式", R.id.tv_down_state));
		app.click("讲义");
		app.click(inRow(app, R.id.pager, 1, "第二节 会计要素与会计等式", R.id.tv_down_state));
		app.click(R.id.chapter_loadnumber_lin);
		app.current(ChapterFolderManager.class);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("会计基础", "2个文件")));
		assertFalse(app.texts().contains("正在下载"));

		app.click("会计基础");
		app.current(ChapterDownloadActivity.class);
		assertTrue(page(app, R.id.pager, 0).containsAll(Arrays.asList("第一节 会计概述", "第二节 会计要素与会计等式")));
		assertEquals("有更新", rowText(app, 0, "第二节 会计要素与会计等式", R.id.tv_download_state));
		assertEquals("", rowText(app, 0, "第一节 会计概述", R.id.tv_download_state));
		app.click(inRow(app, R.id.pager, 0, "第一节 会计概述", R.id.tv_download_name));
		assertEquals(DataSource.toDataSource(file("Chapter/c111.pcm").getAbsolutePath()),
				source(app.current(CCPlayChapterActivity.class)));
		app.back();

		app.click(R.id.btn_jiangyi);
		app.click(inRow(app, R.id.pager, 1, "第二节 会计要素与会计等式", R.id.tv_download_name));
		app.current(HandoutLookActivity.class);
		assertEquals("file://" + file("Handout/2112.Html").getAbsolutePath(),
				org.robolectric.Shadows.shadowOf((android.webkit.WebView) app.view(R.id.handout_webview)).getLastLoadedUrl());
		app.back();

		app.click(R.id.btn_xuanke);
		app.click("编辑");
		app.click("全选");
		assertEquals("删除 ( 2 )", text(app, R.id.btn_all_del));
		app.click(R.id.btn_all_del);
		assertFalse(file("Chapter/c111.pcm").exists());
		assertFalse(file("Chapter/c112.pcm").exists());
		assertTrue(page(app, R.id.pager, 0).contains("还没有下载完成的视频"));
		app.back();
		app.back();
		app.current(ChapterFolderManager.class);
		assertEquals(View.VISIBLE, app.view(R.id.personal_empty).getVisibility());
	}

	@Test
	public void downloadsThatCouldNotRunStartAgainWithStartAll() {
		AppDriver app = chapterLoad();
		// the phone's storage is out: the videos wait
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		app.click(inRow(app, R.id.pager, 0, "第一节 会计概述", R.id.tv_down_state));
		assertEquals("等待下载", state(app, 0, "第一节 会计概述"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the server cannot be reached: the next one fails and stays paused
		String server = StandInServer.baseUrl;
		StandInServer.baseUrl = "http://localhost:1/";
		try {
			app.click(inRow(app, R.id.pager, 0, "第二节 会计要素与会计等式", R.id.tv_down_state));
		} finally {
			StandInServer.baseUrl = server;
		}
		assertEquals("已暂停", state(app, 0, "第二节 会计要素与会计等式"));

		app.click(R.id.chapter_loadnumber_lin);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("正在下载", "2个文件")));
		app.click("正在下载");
		app.current(ChapterDownloadActivity.class);
		assertEquals(Arrays.asList("第一节 会计概述", "0% / 0.05 M", "等待下载", "第二节 会计要素与会计等式", "0% / 0.05 M", "已暂停"),
				page(app, R.id.pager, 0).subList(0, 6));
		assertTrue(app.view(R.id.btn_all_start).isEnabled());
		assertFalse("nothing runs to pause", app.view(R.id.btn_all_stop).isEnabled());

		app.click(R.id.btn_all_start);
		assertTrue(file("Chapter/c111.pcm").length() > 0);
		assertTrue(file("Chapter/c112.pcm").length() > 0);
		assertTrue(page(app, R.id.pager, 0).contains("没有正在下载的视频"));
		assertFalse(app.view(R.id.btn_all_start).isEnabled());
	}
}
