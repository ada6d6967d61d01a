package com.solvito.tiku.chapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.chapter_activity.Chapters;
import com.solvito.newer.tiku.test_activity.AlarmListActivity;
import com.solvito.tiku.alarm.AlarmReceiver;
import com.solvito.tiku.alarm.AlarmWelecome;
import com.solvito.tiku.alarm.WheelView;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.wantiku.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Daily study reminders: set with the wheels in AlarmListActivity (我的 → 学习提醒), kept in the pref "alarm" and
 * sent to the backend stand-in; received by AlarmReceiver, which home schedules with the alarm manager.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	/** A fresh process: AlarmReceiver keeps the notification manager of the app in a static field. */
	@Before
	public void freshProcess() {
		AlarmReceiver.mNotificationManager = null;
	}

	static AppDriver reminders() {
		AppDriver app = Chapters.home();
		app.click("我的");
		app.click("学习提醒");
		app.current(AlarmListActivity.class);
		return app;
	}

	/** Adds a reminder with the wheels (they start at the current time) and rings (闹铃) or vibrates (震动). */
	static void add(AppDriver app, int hour, int minute, String how) {
		app.click(((BaseActivity) app.current()).getbtn_right());
		((WheelView) app.view(R.id.hour)).setCurrentItem(hour);
		((WheelView) app.view(R.id.mins)).setCurrentItem(minute);
		app.click(how);
		app.click("确定");
	}

	static View row(AppDriver app, String time, int id) {
		return Chapters.inRow(app.view(R.id.lv_alarm), time, id);
	}

	static String alarms() {
		return MySharedPreferences.getMySharedPreferences(RuntimeEnvironment.getApplication()).getValue("alarm", "");
	}

	static List<Notification> notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The wheels start at the current minute: a reminder set now, well within its minute. */
	static int[] now() {
		Calendar now = Calendar.getInstance();
		if (now.get(Calendar.SECOND) > 45) {
			try {
				Thread.sleep((61 - now.get(Calendar.SECOND)) * 1000L);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			now = Calendar.getInstance();
		}
		return new int[] { now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE) };
	}

	@Test
	public void setsEditsSwitchesAndRemovesReminders() {
		AppDriver app = reminders();
		assertEquals("home's reminder, off", Arrays.asList("每日答题提醒", "22:30", "每日 震动"), app.texts());
		add(app, 21, 5, "闹铃");
		assertEquals("提醒添加成功", ShadowToast.getTextOfLatestToast());
		add(app, 8, 30, "震动");
		assertEquals(Arrays.asList("每日答题提醒", "08:30", "每日 震动", "21:05", "每日 闹铃", "22:30", "每日 震动"), app.texts());
		assertEquals("8:30:true:false,21:5:true:true,22:30:false:false", alarms());

		app.click(row(app, "08:30", R.id.tv_alarmtime));
		((WheelView) app.view(R.id.mins)).setCurrentItem(45);
		app.click("确定");
		assertEquals("提醒修改成功", ShadowToast.getTextOfLatestToast());
		app.click(row(app, "21:05", R.id.sb_alarm));
		assertEquals("8:45:true:false,21:5:false:true,22:30:false:false", alarms());

		((View) row(app, "08:45", R.id.tv_alarmtime).getParent()).performLongClick();
		app.settle();
		app.click("确认");
		assertEquals("提醒删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("21:5:false:true,22:30:false:false", alarms());
		assertEquals(Arrays.asList("每日答题提醒", "21:05", "每日 闹铃", "22:30", "每日 震动"), app.texts());
	}

	@Test
	public void aReminderRingsAtItsTimeWhenTheAppIsClosed() {
		AppDriver app = reminders();
		int[] now = now();
		add(app, now[0], now[1], "闹铃");
		app.close();
		app.fireAlarms();

		app.current(AlarmWelecome.class);
		assertEquals(String.format("%02d:%02d", now[0], now[1]), ((TextView) app.view(R.id.tv_alarm_time)).getText());
		assertTrue(ExamApplication.mediaPlayer.isPlaying());
		assertEquals("亲，再不学习就老了！", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
		app.click("知道了");
		assertNull("the ring stops", ExamApplication.mediaPlayer);
	}

	@Test
	public void whileTheAppIsOpenAReminderOnlyNotifiesAndOnlyWhenSwitchedOn() {
		AppDriver app = reminders();
		int[] now = now();
		add(app, now[0], now[1], "震动");
		String time = String.format("%02d:%02d", now[0], now[1]);
		app.click(row(app, time, R.id.sb_alarm));
		app.fireAlarms();
		assertTrue(alarms(), notifications().isEmpty());

		app.click(row(app, time, R.id.sb_alarm));
		app.fireAlarms();
		app.current(AlarmListActivity.class);
		assertEquals(1, notifications().size());
		assertFalse(shadowOf((android.os.Vibrator) RuntimeEnvironment.getApplication()
				.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}
}
