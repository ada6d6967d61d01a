package com.solvito.tiku.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.live_activity.PlayerLiveActivity;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.newer.tiku.test_activity.MoKaoMatchActivity;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reminders any screen shows while the app is in front: a live class starting (from a push), into the room; a
 * mock-exam contest starting, into the contest. None while the user is in a live room.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {
	@After
	public void leaveTheApp() {
		LiveScreens.leaveApp();
	}

	@Test
	public void aLiveStartingIsRemindedAndEntered() throws Exception {
		AppDriver app = LiveScreens.newUserAtHome(LiveScreens.newPhone());
		push(app, 10, "WebcastCourse", new JSONObject().put("Domain", "localhost:8099").put("Number", "3031")
				.put("Joinpwd", "").put("ShortSlogan", "第1讲 会计基础入门").put("IsDefauleShowVideo", 1).put("VodLive", 1)
				.put("CourseInfo", new JSONObject().put("SectionId", "3031").put("TeacherId", "401")
						.put("CourseId", 0).put("TeacherName", "李老师").put("HeadMasterId", 1)));
		app.current(HomeActivity.class);
		assertTrue(app.dialogTexts().toString(),
				app.dialogTexts().contains("李老师的《第1讲 会计基础入门》直播课开始了，是否进入直播间？"));
		app.click("进入直播");
		PlayerLiveActivity room = app.current(PlayerLiveActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("第1讲 会计基础入门"));

		// in the room, another reminder does not interrupt
		push(app, 10, "WebcastCourse", new JSONObject().put("Domain", "localhost:8099").put("Number", "3031")
				.put("ShortSlogan", "第1讲 会计基础入门").put("CourseInfo", new JSONObject().put("TeacherName", "李老师")));
		assertTrue(app.dialogTexts().toString(), app.dialogTexts().isEmpty());
		assertEquals(room, app.current());
	}

	@Test
	public void aMockContestStartingIsRemindedAndCanBePutOff() throws Exception {
		AppDriver app = LiveScreens.newUserAtHome(LiveScreens.newPhone());
		JSONObject contest = new JSONObject().put("ExamFightID", 1).put("ExamName", "会计从业模考大赛")
				.put("ExamTimeTip", "今晚19:00开赛").put("SubjectId", 1001).put("PaperId", 1);
		push(app, 14, "ExamFightInfo", contest);
		String text = "会计从业模考大赛 今晚19:00开赛，是否进入大赛？";
		assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains(text));
		app.click("取消");
		assertTrue(app.dialogTexts().toString(), !app.dialogTexts().contains(text));
		app.current(HomeActivity.class);

		push(app, 14, "ExamFightInfo", contest);
		app.click("进入大赛");
		app.current(MoKaoMatchActivity.class);
	}

	/** A JPush notification arrives (as the push service hands it to the app's receiver). */
	private static void push(AppDriver app, int type, String key, JSONObject info) throws Exception {
		JSONObject extra = new JSONObject().put("PushType", type).put("PushInfoId", type).put(key, info);
		Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, type);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("ExtraInfo", extra.toString()).toString());
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		app.settle();
	}
}
