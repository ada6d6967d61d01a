package com.solvito.tiku.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.kyleduo.switchbutton.SwitchButton;
import com.solvito.AppDriver;
import com.solvito.newer.tiku.live_activity.PlayerLiveActivity;
import com.solvito.newer.tiku.test_activity.SecureLivePayInfoActivity;
import com.solvito.tiku.live.vod.GenseePushActivity;
import com.solvito.tiku.live.vod.LiveCourseDetailDialog;
import com.solvito.wantiku.R;

import com.gensee.room.RtSimpleImpl;
import com.gensee.vote.VoteGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the teacher does in the live room and the user answers: the teacher tab with the course notice, votes, the
 * roll call, raising a hand to speak, the teacher's pop-ups (a course to buy, the official account), the class
 * master's WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTeacherTest {
	@After
	public void leaveTheApp() {
		LiveScreens.leaveApp();
	}

	@Test
	public void teacherTabVotesRollCallAndRaisingAHand() {
		AppDriver app = LiveScreens.newUserInRoom(LiveScreens.newPhone());
		PlayerLiveActivity room = app.current(PlayerLiveActivity.class);
		RtSimpleImpl teacher = LiveScreens.room(room);

		// the teacher tab: the class, and the course notice that follows following the teacher
		app.click(R.id.btn_zhineng);
		SwitchButton notice = app.view(R.id.sb_course_notice);
		assertFalse(notice.isChecked());
		app.click(R.id.lin_guanzhu);
		assertTrue(notice.isChecked());

		// a vote, then its result
		room.onVotePublish(new VoteGroup());
		app.settle();
		assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("老师发起了投票，请在电脑端参与投票"));
		room.onVotePublishResult(new VoteGroup());
		app.settle();
		assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("老师公布了投票结果"));
		app.click("关闭");
		assertTrue(app.dialogTexts().isEmpty());

		// the roll call: signed in; a second one left unanswered goes away when its time is up
		teacher.onRoomRollcall(30);
		app.settle();
		assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("老师点名啦，请签到"));
		app.click("签到");
		assertEquals("签到成功", app.toast());
		assertTrue(app.dialogTexts().isEmpty());
		teacher.onRoomRollcall(30);
		app.settle();
		assertTrue(app.dialogTexts().contains("老师点名啦，请签到"));
		app.waitFor(31000);
		assertTrue(app.dialogTexts().toString(), app.dialogTexts().isEmpty());

		// raising a hand: not without a microphone; with one, the teacher hands it over, then takes it back
		app.click(R.id.iv_handup);
		assertEquals("您的音频设备不可用", app.toast());
		teacher.onAudioMicAvailable(true);
		app.click(R.id.iv_handup);
		assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("已举手，请等待老师回应"));
		teacher.onAudioMicOpened();
		app.settle();
		assertEquals("转接成功，发言开始", app.toast());
		teacher.onAudioMicClosed();
		app.settle();
		app.click("取消举手");
		assertTrue(app.dialogTexts().toString(), app.dialogTexts().isEmpty());
	}

	@Test
	public void theTeachersPopUpsOpenAndCloseAgain() {
		AppDriver app = LiveScreens.newUserInRoom(LiveScreens.newPhone());
		PlayerLiveActivity room = app.current(PlayerLiveActivity.class);
		RtSimpleImpl teacher = LiveScreens.room(room);

		// pushes meant for the other clients are left alone
		teacher.onRoomBroadcastMsg("IOS#&&#购买直播课#&&#301");
		app.settle();
		assertEquals(room, app.current());

		// a course to buy: its price, to the payment screen, where nothing is paid
		teacher.onRoomBroadcastMsg("ANDROID#&&#购买直播课#&&#301");
		app.settle();
		app.current(LiveCourseDetailDialog.class);
		assertTrue(app.texts().toString(), app.texts().toString().contains("会计从业资格直播精讲班"));
		assertTrue(app.texts().toString().contains("价格：299元"));
		app.click("立即购买");
		app.current(SecureLivePayInfoActivity.class);
		app.back();
		app.current(LiveCourseDetailDialog.class);
		// the teacher sends it again: it closes
		teacher.onRoomBroadcastMsg("ANDROID#&&#购买直播课#&&#301");
		app.settle();
		assertEquals(room, app.current());

		// the official account: copied
		teacher.onRoomBroadcastMsg("ANDROID#&&#微信公众号#&&#wantiku_kj");
		app.settle();
		app.current(GenseePushActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("关注微信公众号：wantiku_kj"));
		app.click("复制公众号");
		assertEquals(room, app.current());
		assertEquals("wantiku_kj", clipboard());
	}

	@Test
	public void addTheClassMastersWeChat() {
		AppDriver app = LiveScreens.newUserInRoom(LiveScreens.newPhone());
		app.click("加班主任微信，课后答疑不掉队");
		assertTrue(app.dialogTexts().toString(), app.dialogTexts().toString().contains("已经成功复制“李老师“的微信号啦"));
		assertEquals("kjcy_li", clipboard());
		app.click("打开微信");
		assertEquals("检查是否安装微信", app.toast());
	}

	private static String clipboard() {
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		return cm.getText().toString();
	}
}
