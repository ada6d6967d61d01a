package com.solvito.tiku.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.live_activity.PlayerLiveActivity;
import com.solvito.newer.tiku.login.LoginPhoneActivity;
import com.solvito.tiku.live.vod.ClassCourseListActivity;
import com.solvito.wantiku.R;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The live room's chat socket against the chat stand-in: the room logs in on entering and out on leaving; the class
 * assistant (a manager) mutes a user or puts one out of the room; the same account logged in on another device forces
 * the app off.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketTest {
	@After
	public void leaveTheApp() {
		LiveScreens.leaveApp();
	}

	@Test
	public void theClassAssistantMutesAUser() throws Exception {
		String phone = LiveScreens.newPhone();
		AppDriver app = LiveScreens.newUserInRoom(phone);
		ChatClient assistant = new ChatClient().login(90002, "t2", ChatClient.MANAGER, "assistant-device");
		assertEquals(1, assistant.next("manager").optInt("IsManager"));
		final TextView send = app.view(R.id.chat_sendmsg);
		assertEquals("发送", send.getText().toString());

		assistant.send("gag", new JSONObject().put("UserMobile", phone));
		assertEquals(202, assistant.next("response").optInt("StatusCode"));
		await(app, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "禁言".equals(send.getText().toString());
			}
		});
		app.type(R.id.chat_edittext, "我还能说话吗");
		app.click(R.id.chat_sendmsg);
		assertEquals("老师正在讲要点，请注意听讲哦", app.toast());
		assertFalse(ChatTest.publicChat(app).contains("我还能说话吗"));
		assistant.close();
	}

	@Test
	public void theClassAssistantPutsAUserOutOfTheRoomForGood() throws Exception {
		String phone = LiveScreens.newPhone();
		AppDriver app = LiveScreens.newUserInRoom(phone);
		ChatClient assistant = new ChatClient().login(90003, "t3", ChatClient.MANAGER, "assistant-device");
		assistant.send("kickoutliveroom", new JSONObject().put("UserMobile", phone).put("LiveId", 0));
		assertEquals(203, assistant.next("response").optInt("StatusCode"));
		awaitScreen(app, ClassCourseListActivity.class);

		// the room does not let the user in again
		app.click(LiveScreens.ON_AIR);
		awaitScreen(app, ClassCourseListActivity.class);
		assistant.close();
	}

	@Test
	public void theSameAccountOnAnotherDeviceForcesTheAppOff() throws Exception {
		AppDriver app = LiveScreens.newUserInRoom(LiveScreens.newPhone());
		ChatClient otherDevice = new ChatClient().login(ExamApplication.getAccountInfo().userId,
				ExamApplication.getToken(), ExamApplication.getRegMobile(), "another-phone");
		awaitScreen(app, LoginPhoneActivity.class);
		assertEquals(1, app.screens().size());
		assertFalse(ExamApplication.getLogined());
		otherDevice.close();
	}

	/** Lets the app settle until the chat server's frames have had their effect (at most 10 s). */
	static void await(AppDriver app, Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("the chat server's frame had no effect", System.currentTimeMillis() < deadline);
			Thread.sleep(50);
			app.settle();
		}
	}

	static void awaitScreen(final AppDriver app, final Class<?> screen) throws Exception {
		await(app, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isInstance(app.current()) && !(app.current() instanceof PlayerLiveActivity);
			}
		});
	}
}
