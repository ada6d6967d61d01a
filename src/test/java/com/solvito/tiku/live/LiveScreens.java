package com.solvito.tiku.live;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.live_activity.PlayerLiveActivity;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.tiku.live.vod.ClassCourseListActivity;
import com.solvito.wantiku.R;

import com.gensee.callback.IChatCallBack;
import com.gensee.room.RtSdk;
import com.gensee.room.RtSimpleImpl;

import java.lang.reflect.Field;
import java.security.SecureRandom;

import org.robolectric.RuntimeEnvironment;

/**
 * What the live-room tests share: a user of their own (the backend and chat stand-ins are shared and keep who follows
 * whom, balances and who is muted or put out of a room), the way from home into the live class that is on air (the
 * free course 会计基础免费公开课, 第1讲, teacher 李老师, id 401), and the teacher's side of the Gensee room: what the
 * teacher does reaches the app as the room's callbacks (RtSimpleImpl, the chat callback), as the SDK delivers them.
 */
final class LiveScreens {
	static final String COURSE = "2016-06-01至2030-12-31 (共2课时)";
	static final String ON_AIR = "李老师 - 第1讲 会计基础入门";
	static final String NOT_YET = "李老师 - 第2讲 借贷记账法";
	static final String TEACHER_ID = "401";

	private static final SecureRandom RANDOM = new SecureRandom();
	private static AppDriver last;

	private LiveScreens() {
	}

	static String newPhone() {
		return String.format("136%08d", RANDOM.nextInt(100000000));
	}

	/** A new account (made on the backend stand-in) logged in from the app's start: now on home. */
	static AppDriver newUserAtHome(String phone) {
		AppDriver.newAccount(phone, phone);
		AppDriver app = AppDriver.start().throughGuide().logIn(phone);
		app.current(HomeActivity.class);
		last = app;
		return app;
	}

	/** After a test: the user leaves the app (every screen closes, a live room leaves the Gensee room and the chat). */
	static void leaveApp() {
		if (last != null) {
			last.close();
			last = null;
		}
	}

	/** From home: the 直播 tab, 我的直播, the free course, its live list. */
	static ClassCourseListActivity toLessons(AppDriver app) {
		app.click(R.id.home_it_live);
		app.click("我的直播");
		app.click(COURSE);
		return app.current(ClassCourseListActivity.class);
	}

	/** From home into the class on air; the first-visit tips are closed. */
	static PlayerLiveActivity enterRoom(AppDriver app) {
		toLessons(app);
		app.click(ON_AIR);
		PlayerLiveActivity room = app.current(PlayerLiveActivity.class);
		View guide = room.findViewById(R.id.guide);
		if (guide != null && guide.getVisibility() == View.VISIBLE) {
			app.click(R.id.guide);
		}
		return room;
	}

	/** A new user, logged in, in the live room. */
	static AppDriver newUserInRoom(String phone) {
		AppDriver app = newUserAtHome(phone);
		enterRoom(app);
		return app;
	}

	/** The device turns as the screen asked (the room handles the change itself: configChanges in the manifest). */
	static void turn(AppDriver app, int orientation) {
		Activity activity = app.current();
		RuntimeEnvironment.setQualifiers(orientation == Configuration.ORIENTATION_LANDSCAPE ? "+land" : "+port");
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = orientation;
		activity.onConfigurationChanged(config);
		app.settle();
	}

	/** The rows of a list (or of the list in a pull-to-refresh frame), each the texts it shows, as the user scrolls
	 * through them all. */
	static java.util.List<java.util.List<String>> rows(View view) {
		if (view instanceof com.handmark.pulltorefresh.library.PullToRefreshBase) {
			view = ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) view).getRefreshableView();
		}
		android.widget.ListView list = (android.widget.ListView) view;
		android.widget.ListAdapter adapter = list.getAdapter();
		java.util.List<java.util.List<String>> rows = new java.util.ArrayList<java.util.List<String>>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(AppDriver.texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	/** The user pulls the list down and lets go: it refreshes. */
	static void pullDown(AppDriver app, View list) {
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 10, 60, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 10, 1500, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_UP, 10, 1500, 0));
		app.settle();
	}

	// ---- the teacher's side of the Gensee room

	/** The room the live screen joined. */
	static RtSimpleImpl room(PlayerLiveActivity activity) {
		return (RtSimpleImpl) field(activity, "simpleImpl");
	}

	/** The chat callback the room hands the chat to. */
	static IChatCallBack chat(PlayerLiveActivity activity) {
		return (IChatCallBack) field(room(activity).getRtSdk(), "mChatCallBack");
	}

	static Object field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// declared higher up
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + owner.getClass());
	}

	static RtSdk sdk(PlayerLiveActivity activity) {
		return room(activity).getRtSdk();
	}

	// ---- the backend stand-in

}
