package com.solvito.tiku.live.vod;

import static com.solvito.tiku.live.vod.RecordedClasses.COURSE_NAME;
import static com.solvito.tiku.live.vod.RecordedClasses.REPLAY_1;
import static com.solvito.tiku.live.vod.RecordedClasses.REPLAY_2;
import static com.solvito.tiku.live.vod.RecordedClasses.REPLAY_3;
import static com.solvito.tiku.live.vod.RecordedClasses.clickInRow;
import static com.solvito.tiku.live.vod.RecordedClasses.download;
import static com.solvito.tiku.live.vod.RecordedClasses.folder;
import static com.solvito.tiku.live.vod.RecordedClasses.openCourse;
import static com.solvito.tiku.live.vod.RecordedClasses.untilChatShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solvito.AppDriver;
import com.solvito.tiku.service.LiveDownloadService;
import com.solvito.wantiku.R;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Replay downloads, LiveLoadActivity -> LiveFloderActivity -> LiveDownloadActivity, run by LiveDownloadService. */
@RunWith(RobolectricTestRunner.class)
public class ReplayDownloadTest {
	/** Two replays of the course are downloaded, gathered under the course in the download manager and played from
	 * there. */
	@Test
	public void downloadReplaysAndPlayOne() {
		AppDriver app = openCourse();
		app.click("下载");
		List<String> texts = app.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList(REPLAY_1, REPLAY_2, REPLAY_3)));
		assertNotNull(app.service(LiveDownloadService.class));

		clickInRow(app, REPLAY_1, R.id.live_btn_state);
		assertTrue(app.dialogTexts().contains("您正在使用移动应用网络，继续使用会产生流量费用。还要继续吗？"));
		app.click("继续下载");
		clickInRow(app, REPLAY_2, R.id.live_btn_state);
		app.click("继续下载");
		assertEquals(2, Collections.frequency(app.texts(), "已完成"));
		assertTrue(new File(folder("vod3041"), "video.mp4").length() > 0);
		assertTrue(new File(folder("vod3042"), "vod.json").isFile());

		app.click(R.id.chapter_loadnumber_lin);
		app.waitFor(600);
		app.current(LiveFloderActivity.class);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList(COURSE_NAME, "2个文件")));
		app.click(COURSE_NAME);
		app.current(LiveDownloadActivity.class);
		assertEquals(2, Collections.frequency(app.texts(), "已下载"));

		clickInRow(app, REPLAY_2, R.id.live_btn_state);
		PlayerSingleVodActivity player = app.current(PlayerSingleVodActivity.class);
		assertEquals(folder("vod3042").getAbsolutePath(), player.getIntent().getStringExtra("play_path"));
		app.waitFor(1100);
		untilChatShows(app, "【VIPlaoshi】王老师: 开始上课");
		assertTrue(app.texts().contains("【VIPlaoshi】王老师: 开始上课"));
	}

	/** Deleting a download takes its files away; the replay can be downloaded again. */
	@Test
	public void deletingADownloadRemovesItsFiles() {
		AppDriver app = download(openCourse(), REPLAY_1);
		app.click(R.id.chapter_loadnumber_lin);
		app.waitFor(600);
		app.click(COURSE_NAME);
		app.click("编辑");
		app.click(R.id.im_check_select);
		app.click("删除 ( 1 )");
		app.current(LiveFloderActivity.class);
		app.waitFor(600);
		assertFalse(folder("vod3041").exists());
		assertFalse(app.texts().contains(COURSE_NAME));
		app.back();
		app.current(LiveLoadActivity.class);
		app.waitFor(600);
		assertFalse(app.texts().contains("已完成"));
	}

	/** A downloaded replay whose files were removed outside the app is not played; its download is dropped. */
	@Test
	public void downloadWithoutItsFilesIsNotPlayed() {
		AppDriver app = download(openCourse(), REPLAY_1);
		app.click(R.id.chapter_loadnumber_lin);
		app.waitFor(600);
		app.click(COURSE_NAME);
		for (File file : folder("vod3041").listFiles()) {
			file.delete();
		}
		folder("vod3041").delete();
		clickInRow(app, REPLAY_1, R.id.live_btn_state);
		assertEquals("本地视频不存在", app.toast());
		app.current(LiveFloderActivity.class);
	}

	/** A replay whose recording is not ready yet has no number at the Gensee site: nothing is downloaded. */
	@Test
	public void replayNotReadyIsNotDownloaded() {
		AppDriver app = download(openCourse(), REPLAY_3);
		assertEquals("请检查参数", app.toast());
		assertFalse(app.texts().contains("已完成"));
		assertFalse(new File(folder("vod3041").getParentFile(), "downloads.json").exists());
	}
}
