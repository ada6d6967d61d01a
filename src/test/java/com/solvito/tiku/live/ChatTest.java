package com.solvito.tiku.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.live_activity.PlayerLiveActivity;
import com.solvito.wantiku.R;

import com.gensee.routine.UserInfo;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live room's chat: public messages with emoji, a private thread with the teacher, the teacher's mute. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	@After
	public void leaveTheApp() {
		LiveScreens.leaveApp();
	}

	/** The room's host, as the Gensee site names him. */
	private static final UserInfo TEACHER = new UserInfo(401, "李老师", true);

	@Test
	public void publicMessagesWithEmojiGoThroughTheRoomIntoTheList() {
		AppDriver app = LiveScreens.newUserInRoom(LiveScreens.newPhone());
		app.click(R.id.chat_sendmsg);
		assertEquals("聊天内容不能为空", app.toast());

		app.type(R.id.chat_edittext, "老师好");
		app.click(R.id.chat_sendmsg);
		app.type(R.id.chat_edittext, "听懂了");
		app.click(R.id.chat_expression);
		GridView emoji = app.view(R.id.chat_grid_view);
		assertEquals(View.VISIBLE, emoji.getVisibility());
		emoji.getChildAt(0).performClick();
		app.settle();
		String typed = app.<android.widget.EditText>view(R.id.chat_edittext).getText().toString();
		assertTrue(typed, typed.contains("听懂了") && typed.matches(".*【[^】]+】.*"));
		app.click(R.id.chat_sendmsg);

		List<String> chat = publicChat(app);
		assertTrue(chat.toString(), chat.contains("老师好"));
		assertTrue(chat.toString(), chat.contains(typed));
		assertTrue(chat.indexOf("老师好") < chat.indexOf(typed));
		assertEquals("", app.<android.widget.EditText>view(R.id.chat_edittext).getText().toString());
	}

	@Test
	public void aPrivateThreadWithTheTeacher() {
		AppDriver app = LiveScreens.newUserInRoom(LiveScreens.newPhone());
		PlayerLiveActivity room = app.current(PlayerLiveActivity.class);
		// the room's teacher is its host: 私聊 offers him
		app.click(R.id.qa_switch);
		assertEquals("公聊", app.<android.widget.TextView>view(R.id.qa_switch).getText().toString());
		assertEquals(View.VISIBLE, app.view(R.id.rl_private).getVisibility());
		assertEquals("与 李老师 私聊", app.<android.widget.TextView>view(R.id.btn_private).getText().toString());
		android.widget.ListView users = app.view(R.id.chat_users_listview);
		assertEquals("[[李老师]]", LiveScreens.rows(users).toString());
		app.type(R.id.chat_edittext, "老师，借贷怎么记");
		app.click(R.id.chat_sendmsg);
		LiveScreens.chat(room).onChatWithPersion(TEACHER, "有借必有贷，借贷必相等", "有借必有贷，借贷必相等");
		app.settle();
		List<String> thread = messages(app.view(R.id.chat_context_listview1));
		assertTrue(thread.toString(), thread.indexOf("老师，借贷怎么记") >= 0);
		assertTrue(thread.toString(), thread.indexOf("有借必有贷，借贷必相等") > thread.indexOf("老师，借贷怎么记"));
		assertFalse(publicChat(app).contains("老师，借贷怎么记"));

		// back to the public chat
		app.click(R.id.qa_switch);
		assertEquals(View.VISIBLE, app.view(R.id.chat_context_listview).getVisibility());
		assertEquals(View.GONE, app.view(R.id.rl_private).getVisibility());

		// leaving ends the room: its teacher leaves it, and the list of those to chat with privately
		app.back();
		app.click("确定离开");
		assertTrue(room.isFinishing() || room.isDestroyed());
		assertEquals(0, users.getAdapter().getCount());
	}

	@Test
	public void theTeacherMutesTheChatAndOpensItAgain() {
		AppDriver app = LiveScreens.newUserInRoom(LiveScreens.newPhone());
		PlayerLiveActivity room = app.current(PlayerLiveActivity.class);
		LiveScreens.room(room).onChatMode(0);
		app.settle();
		assertEquals("禁言", app.<android.widget.TextView>view(R.id.chat_sendmsg).getText().toString());
		app.type(R.id.chat_edittext, "能听到吗");
		app.click(R.id.chat_sendmsg);
		assertEquals("老师正在讲要点，请注意听讲哦", app.toast());
		assertFalse(publicChat(app).toString(), publicChat(app).contains("能听到吗"));

		LiveScreens.room(room).onChatMode(1);
		app.settle();
		assertEquals("发送", app.<android.widget.TextView>view(R.id.chat_sendmsg).getText().toString());
		app.type(R.id.chat_edittext, "能听到吗");
		app.click(R.id.chat_sendmsg);
		assertTrue(publicChat(app).toString(), publicChat(app).contains("能听到吗"));
	}

	/** The messages of the public chat (each row: the sender, the message). */
	static List<String> publicChat(AppDriver app) {
		return messages(app.view(R.id.chat_context_listview));
	}

	static List<String> messages(View list) {
		List<String> messages = new java.util.ArrayList<String>();
		for (List<String> row : LiveScreens.rows(list)) {
			messages.add(row.get(row.size() - 1));
		}
		return messages;
	}
}
