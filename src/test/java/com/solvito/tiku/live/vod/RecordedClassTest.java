package com.solvito.tiku.live.vod;

import static com.solvito.tiku.live.vod.RecordedClasses.COURSE_NAME;
import static com.solvito.tiku.live.vod.RecordedClasses.LESSON_1;
import static com.solvito.tiku.live.vod.RecordedClasses.LESSON_3;
import static com.solvito.tiku.live.vod.RecordedClasses.REPLAY_1;
import static com.solvito.tiku.live.vod.RecordedClasses.barrage;
import static com.solvito.tiku.live.vod.RecordedClasses.clickInRow;
import static com.solvito.tiku.live.vod.RecordedClasses.download;
import static com.solvito.tiku.live.vod.RecordedClasses.folder;
import static com.solvito.tiku.live.vod.RecordedClasses.openCourse;
import static com.solvito.tiku.live.vod.RecordedClasses.scrollDown;
import static com.solvito.tiku.live.vod.RecordedClasses.untilChatShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solvito.AppDriver;
import com.solvito.wantiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Watching a recorded class (PlayerSingleVodActivity with VodChatFragment) online and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class RecordedClassTest {
	private static final String TEACHER_LINE = "【VIPlaoshi】李老师: 同学们好，今天讲会计要素【鼓掌】";
	private static final String STUDENT_LINE = "学霸小李: 老师好";

	/** A replay of the course plays from the Gensee site; its chat comes into the chat tab and the barrage as playing
	 * reaches it; pause holds it; leaving keeps the place reached. */
	@Test
	public void replayPlaysOnlineWithItsChat() {
		AppDriver app = openCourse();
		app.click(LESSON_1);
		app.click("试听");
		PlayerSingleVodActivity player = app.current(PlayerSingleVodActivity.class);
		assertEquals("vod3041", player.getIntent().getStringExtra("play_param"));

		app.waitFor(1100);
		assertTrue(app.texts().contains("00:00:03"));
		untilChatShows(app, TEACHER_LINE);
		assertTrue(app.texts().contains(TEACHER_LINE));
		assertFalse(app.texts().contains(STUDENT_LINE));
		app.waitFor(1000);
		untilChatShows(app, STUDENT_LINE);
		assertTrue(app.texts().contains(STUDENT_LINE));
		assertTrue(barrage(app).contains("老师好"));
		assertTrue(barrage(app).contains("同学们好，今天讲会计要素"));

		app.click(R.id.ImagePlay);
		String at = app.<android.widget.TextView>view(R.id.videoDuration).getText().toString();
		app.waitFor(1000);
		assertEquals(at, app.<android.widget.TextView>view(R.id.videoDuration).getText().toString());
		assertFalse(app.texts().contains("会计小张: 资产负债表记住了"));

		app.back();
		app.click("确认");
		app.current(ClassCourseListActivity.class);
		int kept = player.getSharedPreferences("VOD_RPOGRESS", 0).getInt("vod3041", 0);
		assertTrue("kept " + kept, kept >= 1000 && kept < 3000);
	}

	/** The player's evaluation tab shows the lesson's evaluations. */
	@Test
	public void replayShowsTheLessonsEvaluations() {
		AppDriver app = openCourse();
		app.click(LESSON_1);
		app.click("试听");
		app.current(PlayerSingleVodActivity.class);
		app.click("评价");
		assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("会计要素讲得很清楚，例子好懂",
				"会计小张", "资产负债表那段再慢一点就好了")));
	}

	/** A lesson downloaded before plays from its folder, chat included. */
	@Test
	public void downloadedLessonPlaysFromItsFolder() {
		AppDriver app = download(openCourse(), REPLAY_1);
		app.back();
		app.click(LESSON_1);
		app.click("试听");
		PlayerSingleVodActivity player = app.current(PlayerSingleVodActivity.class);
		assertEquals(folder("vod3041").getAbsolutePath(), player.getIntent().getStringExtra("play_path"));
		app.waitFor(1100);
		untilChatShows(app, TEACHER_LINE);
		assertTrue(app.texts().contains(TEACHER_LINE));
	}

	/** Played again, a class goes on where the user left it. Downloaded classes play full screen with the barrage on,
	 * which the user can turn off. */
	@Test
	public void playingGoesOnWhereTheUserLeft() {
		AppDriver app = download(openCourse(), REPLAY_1);
		app.click(R.id.chapter_loadnumber_lin);
		app.waitFor(600);
		app.click(COURSE_NAME);
		clickInRow(app, REPLAY_1, R.id.live_btn_state);
		app.current(PlayerSingleVodActivity.class);
		assertEquals(View.VISIBLE, app.view(R.id.sv_danmaku).getVisibility());
		app.waitFor(2100);
		untilChatShows(app, STUDENT_LINE);
		assertTrue(barrage(app).contains("老师好"));
		app.click(R.id.iv_chat_or_not);
		assertEquals("弹幕已关闭！", app.toast());
		assertEquals(View.INVISIBLE, app.view(R.id.sv_danmaku).getVisibility());
		app.back();
		app.click("确认");

		clickInRow(app, REPLAY_1, R.id.live_btn_state);
		app.waitFor(200);
		assertTrue(app.texts().toString(), app.texts().contains("00:00:02"));
	}

	/** A replay whose recording is not ready yet has no number at the site: nothing plays. */
	@Test
	public void replayNotReadyDoesNotPlay() {
		AppDriver app = scrollDown(openCourse());
		app.click(LESSON_3);
		app.click("试听");
		assertEquals("请检查参数", app.toast());
		app.current(ClassCourseListActivity.class);
	}
}
