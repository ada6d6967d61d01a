package com.solvito.tiku.live.vod;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.view.MyPullToRefreshListView;
import com.solvito.wantiku.R;

import java.io.File;

import cn.jpush.android.api.JPushInterface;

import master.flame.danmaku.controller.DanmakuView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Steps the recorded-class tests share: the free replay course of the backend stand-in (304, stubs/server/data/live.json). */
final class RecordedClasses {
	/** The course's line under its name in "my courses". */
	static final String COURSE = "2016-05-01至2030-12-31 (共3课时)";
	static final String COURSE_NAME = "会计基础免费回放课";
	/** Replay rows in the lesson list, and their names in the download list. */
	static final String LESSON_1 = "李老师 - 第1讲 会计要素";
	static final String LESSON_2 = "王老师 - 第2讲 会计科目";
	static final String LESSON_3 = "李老师 - 第3讲 复式记账";
	static final String REPLAY_1 = "第1讲 会计要素";
	static final String REPLAY_2 = "第2讲 会计科目";
	static final String REPLAY_3 = "第3讲 复式记账";

	private RecordedClasses() {
	}

	/** From the app's start, logged in: home, the live tab, "my live courses", the free replay course. */
	static AppDriver openCourse() {
		AppDriver app = AppDriver.loggedIn();
		app.click(R.id.home_it_live);
		app.click("我的直播");
		app.click(COURSE);
		app.current(ClassCourseListActivity.class);
		return app;
	}

	/** Taps the view with this id in the row of the list on screen that shows this text. */
	static AppDriver clickInRow(AppDriver app, String rowText, int id) {
		ListView list = ((MyPullToRefreshListView) app.view(R.id.list)).getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (shows((ViewGroup) row, rowText)) {
				row.findViewById(id).performClick();
				return app.settle();
			}
		}
		throw new AssertionError("no row \"" + rowText + "\" in " + app.texts());
	}

	/** Scrolls the lists on screen that hold rows to their ends, so that their last rows are shown. */
	static AppDriver scrollDown(AppDriver app) {
		scrollDown(app.current().getWindow().getDecorView());
		return app.settle();
	}

	private static void scrollDown(View view) {
		if (view instanceof MyPullToRefreshListView) {
			ListView list = ((MyPullToRefreshListView) view).getRefreshableView();
			if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
				list.setSelection(list.getAdapter().getCount() - 1);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				scrollDown(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** On the lessons of the course: opens the replay downloads and downloads these replays over the mobile network. */
	static AppDriver download(AppDriver app, String... replays) {
		app.click("下载");
		app.current(LiveLoadActivity.class);
		for (String replay : replays) {
			clickInRow(app, replay, R.id.live_btn_state);
			app.click("继续下载");
		}
		return app;
	}

	/** The user taps a push notification whose extra info is this JSON (what JPush hands JpushReceiver). */
	static AppDriver tapPush(AppDriver app, String extraInfo) {
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		push.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"ExtraInfo\":" + JSONObject.quote(extraInfo) + "}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		return app.settle();
	}

	/** Lets the player play on until the chat tab shows this line (the chat tab takes its lines from a thread of its
	 * own); at most 1 s of playing. */
	static AppDriver untilChatShows(AppDriver app, String line) {
		for (int i = 0; i < 100 && !app.texts().contains(line); i++) {
			app.waitFor(10);
		}
		return app;
	}

	/** The folder a downloaded replay is kept in. */
	static File folder(String vodId) {
		return new File(Environment.getExternalStorageDirectory(), "GSVod/" + vodId);
	}

	/** The barrage items the player shows or keeps, as text. */
	static String barrage(AppDriver app) {
		StringBuilder texts = new StringBuilder();
		DanmakuView view = app.view(R.id.sv_danmaku);
		for (master.flame.danmaku.danmaku.model.BaseDanmaku item : view.getDanmakus()) {
			texts.append(item.text).append('\n');
		}
		return texts.toString();
	}

	private static boolean shows(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && text.equals(((TextView) child).getText().toString().trim())
					|| child instanceof ViewGroup && shows((ViewGroup) child, text)) {
				return true;
			}
		}
		return false;
	}
}
