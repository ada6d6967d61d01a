package com.solvito.tiku.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.live_activity.PlayerLiveActivity;
import com.solvito.newer.tiku.test_activity.RechargeActivity;
import com.solvito.wantiku.R;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Gifts to the teacher from the yuanbao balance (the chat stand-in relays them and the backend stand-in charges
 * them), their effect and the teacher's total; following the teacher; the contribution board.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {
	@After
	public void leaveTheApp() {
		LiveScreens.leaveApp();
	}

	@Test
	public void giftsFromTheBalanceShowTheirEffectAndCountForTheTeacher() throws Exception {
		final String phone = LiveScreens.newPhone();
		AppDriver app = LiveScreens.newUserAtHome(phone);
		JSONObject given = AppDriver.call("_test_yuanbao?UserId=" + ExamApplication.getAccountInfo().userId + "&Yuanbao=30",
				null);
		assertEquals(given.toString(), 1, given.optInt("MsgCode"));
		// a classmate in the room; the teacher's total so far comes with logging in, when there is one
		ChatClient classmate = new ChatClient().login(90010, "t10", LiveScreens.newPhone(), "classmate-device");
		classmate.next("manager");
		JSONObject sofar = classmate.poll("teachergift", 1000);
		final double before = sofar == null ? 0 : Double.parseDouble(sofar.getString("Count"));
		LiveScreens.enterRoom(app);
		final TextView total = app.view(R.id.tv_teacher_wanpiao);

		app.click(R.id.gift_send);
		final View panel = app.view(R.id.gift_panel);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("30", balance(panel));
		TextView send = (TextView) panel.findViewById(R.id.btn_gift_send);
		assertEquals("发送", send.getText().toString());
		send.performClick();
		app.settle();
		send.performClick();
		app.settle();
		assertEquals("10", balance(panel));

		// the room shows both flowers: the effect (two in a row), the chat line, the teacher's new total
		final View effect = app.view(R.id.gift_effect1);
		SocketTest.await(app, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppDriver.texts(effect).contains("x2") && total.getText().length() > 0
						&& Double.parseDouble(total.getText().toString()) == before + 2;
			}
		});
		assertTrue(AppDriver.texts(effect).toString(), AppDriver.texts(effect).toString().contains("送出 鲜花"));
		assertTrue(ChatTest.publicChat(app).toString(), ChatTest.publicChat(app).contains("送给老师 鲜花"));
		assertEquals("万票:", app.<TextView>view(R.id.tv_teacher_wanpiao_tip).getText().toString().trim());
		// the room relayed both to the classmate, the second as the second in a row
		JSONObject first = classmate.next("giftbroadcast");
		JSONObject second = classmate.next("giftbroadcast");
		assertEquals("鲜花", first.getString("GiftName"));
		assertEquals(1, first.getInt("GiftNum"));
		assertEquals(2, second.getInt("GiftNum"));
		classmate.close();

		// the clap costs more than is left: refused, to the recharge screen, where nothing is bought
		GridView gifts = (GridView) panel.findViewById(R.id.gridview_gift_panel);
		gifts.performItemClick(gifts.getChildAt(1), 1, 1);
		send.performClick();
		app.settle();
		assertEquals("余额不足，请充值", app.toast());
		app.current(RechargeActivity.class);
		app.back();
		app.current(PlayerLiveActivity.class);
		assertEquals("10", balance(panel));

		// the board of the week and of all time, pulled down to reload, has the giver with 20 yuanbao
		app.click(R.id.btn_jiexi);
		ViewPager boards = (ViewPager) ((View) app.view(R.id.btn_contr_week).getParent().getParent()).findViewById(R.id.pager);
		LiveScreens.pullDown(app, boards.getChildAt(0).findViewById(R.id.list));
		List<List<String>> week = LiveScreens.rows(boards.getChildAt(0).findViewById(R.id.list));
		assertTrue(week.toString(), week.get(week.size() - 1).contains(phone) && week.get(week.size() - 1).contains("20"));
		app.click("总榜");
		LiveScreens.pullDown(app, boards.getChildAt(1).findViewById(R.id.list));
		List<List<String>> all = LiveScreens.rows(boards.getChildAt(1).findViewById(R.id.list));
		assertTrue(all.toString(), all.get(all.size() - 1).contains(phone) && all.get(all.size() - 1).contains("20"));
		assertTrue(all.get(0).contains("学霸小李"));
	}

	@Test
	public void aBalanceOfZeroRefusesEveryGift() {
		AppDriver app = LiveScreens.newUserInRoom(LiveScreens.newPhone());
		app.click(R.id.gift_send);
		View panel = app.view(R.id.gift_panel);
		assertEquals("0", balance(panel));
		TextView send = (TextView) panel.findViewById(R.id.btn_gift_send);
		assertEquals("充值", send.getText().toString());
		send.performClick();
		app.settle();
		app.current(RechargeActivity.class);
		app.back();
		assertEquals("0", balance(app.view(R.id.gift_panel)));
		assertTrue(ChatTest.publicChat(app).toString(), !ChatTest.publicChat(app).toString().contains("送给老师"));
	}

	@Test
	public void followTheTeacherAndUnfollow() {
		AppDriver app = LiveScreens.newUserInRoom(LiveScreens.newPhone());
		TextView state = app.view(R.id.tv_guanzhu_tip);
		TextView count = app.view(R.id.tv_guanzhu);
		assertEquals("关注", state.getText().toString());
		int before = Integer.parseInt(count.getText().toString().replace("人", ""));

		app.click(R.id.lin_guanzhu);
		assertEquals("已关注", state.getText().toString());
		assertEquals((before + 1) + "人", count.getText().toString());
		JSONObject followed = AppDriver.call("TeacherNotice_NoticeState?UserId=" + ExamApplication.getAccountInfo().userId
				+ "&TeacherId=" + LiveScreens.TEACHER_ID + "&CourseType=70", null);
		assertEquals(followed.toString(), 1, followed.optInt("NoticeState"));

		app.click(R.id.lin_guanzhu);
		assertEquals("关注", state.getText().toString());
		assertEquals(before + "人", count.getText().toString());
		JSONObject unfollowed = AppDriver.call("TeacherNotice_NoticeState?UserId=" + ExamApplication.getAccountInfo().userId
				+ "&TeacherId=" + LiveScreens.TEACHER_ID + "&CourseType=70", null);
		assertEquals(0, unfollowed.optInt("NoticeState"));
	}

	private static String balance(View panel) {
		return ((TextView) panel.findViewById(R.id.yuanbao_number)).getText().toString();
	}
}
