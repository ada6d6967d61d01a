package com.solvito.tiku.chapter;

import static com.solvito.newer.tiku.chapter_activity.Chapters.home;
import static com.solvito.newer.tiku.chapter_activity.Chapters.player;
import static com.solvito.newer.tiku.chapter_activity.Chapters.source;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.test_activity.DisplayPapersActivity;
import com.solvito.tiku.http.AudioFileUtils;
import com.solvito.tiku.service.MusicPlayService;
import com.solvito.wantiku.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

/**
 * The explanation audio of a question (the second question of 2015年会计基础真题 has one): the paper screen has
 * MusicPlayService play it through its broadcasts, AudioDownloadService keeps it on the phone, the download settings
 * choose its quality.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
	static final String AUDIO = "http://localhost:8099/audio/q100111";

	/** From home, the 2015 past paper, turned to the question with audio. */
	static AppDriver audioQuestion(AppDriver app) {
		app.click("真题模考");
		app.click("2015年会计基础真题(精选)");
		app.current(DisplayPapersActivity.class);
		while (app.view(R.id.rl_audio).getVisibility() != View.VISIBLE) {
			if (app.dialog() != null) {
				app.back();// a first-visit hint
			}
			app.swipe(R.id.pager);
		}
		if (app.dialog() != null) {
			app.back();
		}
		return app;
	}

	static MusicPlayService service(AppDriver app) {
		return app.service(MusicPlayService.class);
	}

	@Test
	public void playsTheExplanationAudioAndKeepsItForNextTime() {
		AppDriver app = audioQuestion(home());
		assertEquals(DataSource.toDataSource(AUDIO + ".mp3"), source(service(app)));
		assertTrue(player(service(app)).isPlaying());
		assertEquals("00:00/00:03", ((android.widget.TextView) app.view(R.id.mediacontroller_time_total)).getText().toString());

		app.click(R.id.mediacontroller_play_pause);
		assertFalse(player(service(app)).isPlaying());
		app.click(R.id.mediacontroller_play_pause);
		assertTrue(player(service(app)).isPlaying());
		app.waitFor(AppDriver.MEDIA_MILLIS);
		assertFalse(player(service(app)).isPlaying());

		String kept = AudioFileUtils.getInstances().getAudioFilePath(AUDIO + ".mp3");
		assertTrue(new File(kept).length() > 0);
		ViewPager pager = app.view(R.id.pager);
		pager.setCurrentItem(pager.getCurrentItem() - 1);
		app.settle();
		app.swipe(R.id.pager);
		assertEquals(DataSource.toDataSource(kept), source(service(app)));
		assertTrue(player(service(app)).isPlaying());
	}

	@Test
	public void theDownloadSettingsChooseTheAudioQualityAndTheServiceEndsWithThePaper() {
		AppDriver app = home();
		app.click("我的");
		app.click("设置");
		app.click("下载管理");
		app.click("超清");
		app.back();
		app.back();
		app.click("学习");
		audioQuestion(app);
		assertEquals(DataSource.toDataSource(AUDIO + "l.mp3"), source(service(app)));

		app.current().finish();
		app.settle();
		assertNull(service(app));
	}
}
