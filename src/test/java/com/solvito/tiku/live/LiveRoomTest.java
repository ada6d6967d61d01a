package com.solvito.tiku.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.live_activity.PlayerLiveActivity;
import com.solvito.tiku.live.vod.ClassCourseListActivity;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Watching a live class: into the room from the course's lessons, portrait and landscape with its barrage, leaving. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
	@After
	public void leaveTheApp() {
		LiveScreens.leaveApp();
	}

	@Test
	public void watchTheClassOnAirInPortraitAndLandscapeThenLeave() {
		AppDriver app = LiveScreens.newUserInRoom(LiveScreens.newPhone());
		PlayerLiveActivity room = app.current(PlayerLiveActivity.class);
		// joined: the section's title, the chat (the user and the teacher), teacher and board tabs, the chat box
		assertTrue(app.texts().toString(), app.texts().contains("第1讲 会计基础入门"));
		assertTrue(app.texts().contains("聊天 (2)"));
		assertTrue(app.texts().contains("老师"));
		assertTrue(app.texts().contains("贡献榜"));
		assertEquals(View.VISIBLE, app.view(R.id.ll_bottoms).getVisibility());

		// full screen: the control bar asks for landscape, the device turns
		app.click(R.id.iv_big_small);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, room.getRequestedOrientation());
		LiveScreens.turn(app, Configuration.ORIENTATION_LANDSCAPE);
		assertEquals(View.GONE, app.view(R.id.ll_bottoms).getVisibility());
		assertTrue((room.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		DanmakuView danmaku = app.view(R.id.sv_danmaku);
		assertEquals(View.VISIBLE, danmaku.getVisibility());

		// the barrage: typed in the bottom bar, an empty one refused, a message goes through the room
		PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(bar.isShowing());
		EditText barrage = (EditText) bar.getContentView().findViewById(R.id.Et_Barrage_content);
		bar.getContentView().findViewById(R.id.im_Barrage_send_buttom).performClick();
		app.settle();
		assertEquals("请输入弹幕内容！", app.toast());
		barrage.setText("老师讲得好");
		bar.getContentView().findViewById(R.id.im_Barrage_send_buttom).performClick();
		app.settle();
		barrage.setText("第二条弹幕");
		bar.getContentView().findViewById(R.id.im_Barrage_send_buttom).performClick();
		app.settle();
		assertEquals("[老师讲得好, 第二条弹幕]", texts(danmaku).toString());

		// back: portrait again
		app.back();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, room.getRequestedOrientation());
		LiveScreens.turn(app, Configuration.ORIENTATION_PORTRAIT);
		assertEquals(View.VISIBLE, app.view(R.id.ll_bottoms).getVisibility());
		assertFalse((room.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// the barrage came into the chat as well
		assertTrue(app.texts().toString(), app.texts().toString().contains("第二条弹幕"));

		// back again: leave the room, after the confirmation
		app.back();
		assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("确定离开"));
		app.click("确定离开");
		app.current(ClassCourseListActivity.class);
		assertTrue(room.isFinishing() || room.isDestroyed());
	}

	@Test
	public void aClassNotOnAirCannotBeEntered() {
		AppDriver app = LiveScreens.newUserAtHome(LiveScreens.newPhone());
		LiveScreens.toLessons(app);
		app.click(LiveScreens.NOT_YET);
		app.current(ClassCourseListActivity.class);
		assertEquals("直播未开始,还无法进入直播间!", app.toast());
	}

	private static List<String> texts(DanmakuView view) {
		List<String> texts = new ArrayList<String>();
		for (BaseDanmaku item : view.getDanmakus()) {
			texts.add(item.text.toString());
		}
		return texts;
	}
}
