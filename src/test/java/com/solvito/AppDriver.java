package com.solvito;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.solvito.wantiku.R;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the app under Robolectric as its user does (tests use the default config, so Robolectric creates the
 * Application that the manifest names). start() opens the manifest's launcher; every action then settles: it runs
 * the main looper, waits for the threads the screens start (Utils.executeTask and the like, talking to the backend
 * stand-in on localhost:8099), opens each activity that a screen starts (created, started and resumed on top, the one
 * below paused and stopped) and closes each that finishes (the one below gets its result and resumes). Services of
 * the app that a screen starts or binds are run too: created on the first start or bind, given each start command,
 * binders handed to their callers, destroyed when stopped (stopService or stopSelf) with nothing bound; they keep
 * running when the screens close, as the process stays.
 */
public class AppDriver {
	public static final String PHONE = "13800000000";
	public static final String PASSWORD = "123456";

	/** How long every media file or address plays on this device. */
	public static final int MEDIA_MILLIS = 3000;

	/** How long settle waits with nothing moving before it returns. */
	private static final long QUIET_MILLIS = 100;

	/** When set, every screen opened is printed: its class and the texts it shows. */
	public PrintStream trace;

	private final List<Screen> stack = new ArrayList<Screen>();
	private final List<Intent> external = new ArrayList<Intent>();
	private final List<Screen> untraced = new ArrayList<Screen>();
	private final Map<Class<?>, ServiceController<? extends Service>> services =
			new LinkedHashMap<Class<?>, ServiceController<? extends Service>>();
	private int startId;
	/** The services started and not stopped since; the callers bound (AppDriver connected them); the services whose
	 * stopSelf was seen (Robolectric keeps that mark for the life of the service). */
	private final java.util.Set<Class<?>> started = new java.util.HashSet<Class<?>>();
	private final Map<ServiceConnection, Class<?>> connections = new LinkedHashMap<ServiceConnection, Class<?>>();
	private final java.util.Set<Class<?>> stopsSeen = new java.util.HashSet<Class<?>>();
	private Dialog lastDialog;
	private Activity lastOpened;

	private static class Screen {
		ActivityController<? extends Activity> controller;
		Intent intent;
		int requestCode;
		boolean resumed;
		/** Its texts when it closed before it was printed. */
		List<String> lastTexts;

		void pause() {
			if (resumed) {
				resumed = false;
				controller.pause().stop();
			}
		}

		Activity activity() {
			return controller.get();
		}
	}

	public static AppDriver start() {
		return new AppDriver().launch();
	}

	/** A fresh app with the seeded user logged in: first start, through the guide, log in; now on home. */
	public static AppDriver loggedIn() {
		AppDriver app = start().throughGuide().logIn();
		app.current(com.solvito.newer.tiku.test_activity.HomeActivity.class);
		return app;
	}

	/** Opens the launcher activity of the manifest, as tapping the app's icon does. */
	public AppDriver launch() {
		// a phone with its storage mounted, which the app's caches and downloads take for granted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// with 4 GB of its 8 GB free
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2 * 1024 * 1024, 1024 * 1024, 1024 * 1024);
		// and that plays the media it is given (the stand-ins' videos and audio)
		clipsOf(MEDIA_MILLIS);
		Context app = RuntimeEnvironment.getApplication();
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
		return settle();
	}

	/** From now on every file or address the media players are given is a clip of this length, ready at once; it
	 * plays on as time passes (waitFor). */
	public static void clipsOf(final int millis) {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(millis, 0);
			}
		});
	}

	/** A later start: every screen is closed (the user leaves the app), then the launcher opens again (the process
	 * and what it stored stay). */
	public AppDriver restart() {
		close();
		return launch();
	}

	/** Finishes every open screen, top first. */
	public void close() {
		Activity last = null;
		while (!stack.isEmpty()) {
			Screen top = stack.remove(stack.size() - 1);
			last = top.activity();
			if (untraced.contains(top)) {
				top.lastTexts = texts(last.getWindow().getDecorView());
			}
			last.finish();
			top.pause();
			top.controller.destroy();
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (last != null) {
			started(last);
		}
		showTask();
	}

	// ---- what is shown ----

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T current(Class<T> type) {
		Activity activity = current();
		if (!type.isInstance(activity)) {
			throw new AssertionError("expected " + type.getName() + " on top, found " + name(activity) + " " + texts());
		}
		return (T) activity;
	}

	/** The open screens, bottom first. */
	public List<Activity> screens() {
		List<Activity> list = new ArrayList<Activity>();
		for (Screen screen : stack) {
			list.add(screen.activity());
		}
		return list;
	}

	/** The running service of this class, or null. */
	@SuppressWarnings("unchecked")
	public <T extends Service> T service(Class<T> type) {
		ServiceController<? extends Service> controller = services.get(type);
		return controller == null ? null : (T) controller.get();
	}

	/** The intents that went outside the app (browser, share, installer...). */
	public List<Intent> external() {
		return external;
	}

	/** The texts the current screen shows (texts of its shown TextViews, or their hints when empty). */
	public List<String> texts() {
		return current() == null ? Collections.<String>emptyList() : texts(current().getWindow().getDecorView());
	}

	/** The texts of the dialog on top, or an empty list. */
	public List<String> dialogTexts() {
		Dialog dialog = dialog();
		return dialog == null ? Collections.<String>emptyList() : texts(dialog.getWindow().getDecorView());
	}

	/** The dialog that shows on top of the current screen now, or null. */
	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Context context = shown.get(i).getContext();
			while (context instanceof ContextWrapper && !(context instanceof Activity)) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			if (shown.get(i).isShowing() && context == current()) {
				return shown.get(i);
			}
		}
		return null;
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	// ---- what the user does ----

	/** The view with this id on the dialog on top, else on the current screen; fails when there is none. */
	@SuppressWarnings("unchecked")
	public <T extends View> T view(int id) {
		Dialog dialog = dialog();
		View view = dialog == null ? null : dialog.findViewById(id);
		if (view == null) {
			view = current().getWindow().getDecorView().findViewById(id);
		}
		if (view == null) {
			throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id)
					+ " on " + name(current()));
		}
		return (T) view;
	}

	public AppDriver click(int id) {
		return tap(view(id));
	}

	/** Taps this view (a view the test found itself): the clickable view that holds it, or the list item it is in. */
	public AppDriver click(View view) {
		return tap(view);
	}

	/** Taps the shown text: the clickable view that holds it, or the list item it is in. */
	public AppDriver click(String text) {
		Dialog dialog = dialog();
		View view = dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
		if (view == null) {
			view = find(current().getWindow().getDecorView(), text);
		}
		if (view == null) {
			throw new AssertionError("no text \"" + text + "\" on " + name(current()) + " " + texts() + " " + dialogTexts());
		}
		return tap(view);
	}

	private AppDriver tap(View view) {
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isClickable() || v.hasOnClickListeners()) {
				v.performClick();
				return settle();
			}
			ViewParent parent = v.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return settle();
			}
		}
		view.performClick();
		return settle();
	}

	/** The shown TextView under view whose text is this, or null. */
	public static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public AppDriver type(int id, String text) {
		EditText edit = view(id);
		edit.requestFocus();
		edit.setText(text);
		return settle();
	}

	/** Swipes the pager to its next page; on its last page, a drag that goes nowhere (as a user tries to go on). */
	public AppDriver swipe(int pagerId) {
		ViewPager pager = view(pagerId);
		if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		} else {
			pager.beginFakeDrag();
			pager.endFakeDrag();
		}
		return settle();
	}

	/** The back key: closes the dialog on top if there is one, else goes to the screen. */
	public AppDriver back() {
		if (dialog() != null) {
			dialog().onBackPressed();
		} else {
			current().onBackPressed();
		}
		return settle();
	}

	/**
	 * The alarms the app set go off that are due (their PendingIntents are sent, as the device's alarm manager does;
	 * a repeating one stays set), then the app settles.
	 */
	public AppDriver fireAlarms() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			boolean elapsed = alarm.getType() == AlarmManager.ELAPSED_REALTIME
					|| alarm.getType() == AlarmManager.ELAPSED_REALTIME_WAKEUP;
			if (alarm.getTriggerAtMs() <= (elapsed ? SystemClock.elapsedRealtime() : System.currentTimeMillis())) {
				alarms.fireAlarm(alarm);
			}
		}
		return settle();
	}

	/** Lets time pass on the main looper (delayed posts run), then settles. */
	public AppDriver waitFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return settle();
	}

	/** The first-start guide: pages through to its end, which leads to the log-in choice (or home). */
	public AppDriver throughGuide() {
		current(com.solvito.newer.tiku.login.WelcomeDesActivity.class);
		while (current() instanceof com.solvito.newer.tiku.login.WelcomeDesActivity) {
			swipe(R.id.viewPager);
		}
		return this;
	}

	/** From the log-in choice: log in with the seeded user (LoginPreAcitivity, then LoginPhoneActivity) to home. */
	public AppDriver logIn() {
		return logIn(PHONE);
	}

	/** From the log-in choice: log in with this phone and PASSWORD (LoginPreAcitivity, then LoginPhoneActivity). */
	public AppDriver logIn(String phone) {
		current(com.solvito.newer.tiku.login.LoginPreAcitivity.class);
		click(R.id.login_pre);
		current(com.solvito.newer.tiku.login.LoginPhoneActivity.class);
		type(R.id.Edit_UserName, phone);
		type(R.id.Edit_password, PASSWORD);
		return click(R.id.btn_login);
	}

	/**
	 * A complete account of the test's own on the backend stand-in (its exam subjects and area chosen, PASSWORD), made
	 * through the stand-in's _test_account, so what a test changes (exam date, read notices...) touches no other test.
	 * Returns its phone, which logs in straight to home.
	 */
	public static String newAccount() {
		String phone = String.format("137%08d", new java.util.Random().nextInt(100000000));
		return newAccount("kaosheng" + phone, phone);
	}

	/** The same with this user name and phone. */
	public static String newAccount(String name, String phone) {
		org.json.JSONObject reply = call("_test_account", "UserName=" + name + "&Password=" + PASSWORD + "&Phone="
				+ phone + "&ExamSubjects=1001,1002,1003&ProvinceID=1&CityID=101");
		if (reply.optInt("MsgCode") != 1) {
			throw new AssertionError("no account made: " + reply);
		}
		return phone;
	}

	/** A GET (form null) or a form POST to the backend stand-in: its JSON reply. */
	public static org.json.JSONObject call(String path, String form) {
		try {
			java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
					"http://localhost:8099/" + path).openConnection();
			if (form != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.getOutputStream().write(form.getBytes("UTF-8"));
			}
			java.io.InputStream in = connection.getInputStream();
			try {
				return new org.json.JSONObject(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new RuntimeException("the backend stand-in on localhost:8099 did not answer " + path, e);
		}
	}

	// ---- running what the screens queued ----

	/**
	 * Runs the main looper, waits for the app's busy threads, opens the activities started and closes the ones
	 * finished, until nothing moves (at most 30 s).
	 */
	public AppDriver settle() {
		long deadline = System.currentTimeMillis() + 30000;
		int quiet = 0;
		// a thread handed work may wait that long for a processor on a loaded machine before it shows as busy
		long stillSince = System.currentTimeMillis();
		while ((quiet < 3 || System.currentTimeMillis() - stillSince < QUIET_MILLIS)
				&& System.currentTimeMillis() < deadline) {
			boolean queued = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			if (follow() || queued) {
				quiet = 0;
				stillSince = System.currentTimeMillis();
			} else if (busy()) {
				quiet = 0;
				stillSince = System.currentTimeMillis();
				pause(10);
			} else {
				quiet++;
				pause(5);
			}
		}
		if (System.currentTimeMillis() >= deadline) {
			System.err.println("AppDriver: the app was still busy after 30 s");
		}
		showTask();
		print();
		return this;
	}

	/** The device's list of running tasks shows the app's task (its screens, the top one on top) while one is open. */
	private void showTask() {
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		if (!stack.isEmpty()) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.baseActivity = stack.get(0).activity().getComponentName();
			task.topActivity = current().getComponentName();
			task.numActivities = stack.size();
			tasks.add(task);
		}
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(tasks);
	}

	/** Opens started activities, closes finished ones; true when anything changed. */
	private boolean follow() {
		boolean moved = false;
		// with no screen open (the user left the app), what the app starts from elsewhere (a receiver) opens anew
		Activity any = stack.isEmpty() ? lastOpened : current();
		if (any != null) {
			for (ShadowActivity.IntentForResult next : started(any)) {
				open(next.intent, next.requestCode);
				moved = true;
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).activity().isFinishing()) {
				finish(i);
				moved = true;
			}
		}
		return runServices() || moved;
	}

	/**
	 * Runs the app's services as a device does: each is created on its first start or bind; a start hands it a start
	 * command, a bind hands the caller its binder (onServiceConnected); it is destroyed when it is stopped
	 * (stopService or stopSelf) and nothing is bound to it, or when the last caller unbinds from a service that was
	 * only bound. Robolectric lists binds among the started services: a new bound connection takes one of the
	 * intents listed in the same step, in order (where one step both binds and starts, the intents without extras go
	 * to the binds). A service that stopped itself while bound stays until the test ends once it is started again.
	 */
	@SuppressWarnings("unchecked")
	private boolean runServices() {
		boolean moved = false;
		org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		List<Intent> intents = new ArrayList<Intent>();
		for (Intent intent; (intent = app.getNextStartedService()) != null;) {
			Class<?> type = componentClass(intent);
			if (type != null && Service.class.isAssignableFrom(type)) {
				intents.add(intent);
			}
		}
		for (ServiceConnection connection : app.getBoundServiceConnections()) {
			if (!connections.containsKey(connection) && !intents.isEmpty()) {
				Intent intent = intents.get(0);
				for (Intent next : intents) {
					if (next.getExtras() == null) {
						intent = next;
						break;
					}
				}
				intents.remove(intent);
				Class<?> type = componentClass(intent);
				ServiceController<? extends Service> controller = runningService((Class<? extends Service>) type, intent);
				connections.put(connection, type);
				IBinder binder = controller.get().onBind(intent);
				if (binder != null) {
					connection.onServiceConnected(intent.getComponent(), binder);
				}
				moved = true;
			}
		}
		for (Intent intent : intents) {
			Class<?> type = componentClass(intent);
			runningService((Class<? extends Service>) type, intent).withIntent(intent).startCommand(0, ++startId);
			started.add(type);
			moved = true;
		}
		for (ServiceConnection connection : app.getUnboundServiceConnections()) {
			Class<?> type = connections.remove(connection);
			if (type != null && !connections.containsValue(type) && !started.contains(type)) {
				stopService(type);
				moved = true;
			}
		}
		for (Intent intent; (intent = app.getNextStoppedService()) != null;) {
			moved |= stopped(componentClass(intent));
		}
		for (Class<?> type : new ArrayList<Class<?>>(services.keySet())) {
			if (shadowOf(services.get(type).get()).isStoppedBySelf() && !stopsSeen.contains(type)) {
				stopsSeen.add(type);
				moved |= stopped(type);
			}
		}
		return moved;
	}

	private ServiceController<? extends Service> runningService(Class<? extends Service> type, Intent intent) {
		ServiceController<? extends Service> controller = services.get(type);
		if (controller == null) {
			controller = Robolectric.buildService(type, intent).create();
			services.put(type, controller);
		}
		return controller;
	}

	/** A service was stopped: destroyed unless something is bound to it. */
	private boolean stopped(Class<?> type) {
		started.remove(type);
		return !connections.containsValue(type) && stopService(type);
	}

	private boolean stopService(Class<?> type) {
		ServiceController<? extends Service> controller = services.remove(type);
		stopsSeen.remove(type);
		if (controller == null) {
			return false;
		}
		controller.destroy();
		return true;
	}

	/** The activities started since the last call, oldest first (Robolectric keeps one list for the whole app). */
	private static List<ShadowActivity.IntentForResult> started(Activity any) {
		List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
		for (ShadowActivity.IntentForResult next; (next = shadowOf(any).getNextStartedActivityForResult()) != null;) {
			started.add(0, next);
		}
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return started;
	}

	private void open(Intent intent, int requestCode) {
		Class<? extends Activity> type = activityClass(intent);
		if (type == null) {
			external.add(intent);
			if (trace != null) {
				trace.println("(outside the app: " + intent + ")");
			}
			return;
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = 0; i < stack.size(); i++) {
				if (type.isInstance(stack.get(i).activity())) {
					for (int j = i; j < stack.size(); j++) {
						stack.get(j).activity().finish();
					}
					break;
				}
			}
		}
		Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		Screen screen = new Screen();
		screen.intent = intent;
		screen.requestCode = requestCode;
		screen.controller = Robolectric.buildActivity(type, intent);
		lastOpened = screen.controller.get();
		stack.add(screen);
		untraced.add(screen);
		if (below != null && below.resumed) {
			below.controller.pause();
		}
		screen.controller.create().start().postCreate(null).resume().visible();
		screen.resumed = true;
		if (below != null && below.resumed) {
			below.resumed = false;
			below.controller.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		Class<?> type = componentClass(intent);
		return type != null && Activity.class.isAssignableFrom(type) ? (Class<? extends Activity>) type : null;
	}

	/** The app's class the intent names, or null when it names none (or something outside the app). */
	private static Class<?> componentClass(Intent intent) {
		if (intent == null || intent.getComponent() == null
				|| !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			return null;
		}
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** Closes screen i: the screen below gets its result and, when it comes on top, resumes. */
	private void finish(int i) {
		Screen screen = stack.remove(i);
		boolean wasResumed = screen.resumed;
		if (wasResumed) {
			screen.resumed = false;
			screen.controller.pause();
		}
		if (i == stack.size() && !stack.isEmpty()) {
			Screen below = stack.get(stack.size() - 1);
			if (screen.requestCode >= 0) {
				ShadowActivity shadow = shadowOf(screen.activity());
				shadowOf(below.activity()).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
			}
			if (!below.activity().isFinishing() && !below.resumed) {
				below.controller.restart().resume();
				below.resumed = true;
			}
		}
		if (wasResumed) {
			screen.controller.stop();
		}
		if (untraced.contains(screen)) {
			screen.lastTexts = texts(screen.activity().getWindow().getDecorView());
		}
		screen.controller.destroy();
	}

	private void print() {
		if (trace == null) {
			untraced.clear();
			return;
		}
		for (Screen screen : untraced) {
			boolean open = screen.lastTexts == null;
			trace.println("screen: " + name(screen.activity()) + (open ? "" : " (opened and closed)"));
			trace.println("  texts: " + (open ? texts(screen.activity().getWindow().getDecorView()) : screen.lastTexts));
		}
		untraced.clear();
		if (dialog() != null && dialog() != lastDialog) {
			trace.println("  dialog: " + name(dialog()) + " " + dialogTexts());
		}
		lastDialog = dialog();
	}

	private static String name(Object o) {
		return o == null ? "nothing" : o.getClass().getName();
	}

	/** Classes of the JVM, Android, Robolectric and the test runners: threads running only these are not the app's. */
	private static final String PLATFORM = "(java|javax|jdk|sun|com\\.sun|android|com\\.android|dalvik|libcore|org\\.robolectric"
			+ "|org\\.junit|junit|org\\.apache\\.maven|org\\.conscrypt|com\\.google|org\\.objectweb|kotlin|kotlinx)\\..*";

	/** A thread runs code of the app (a request to the stand-in, a task of Utils.executeTask, an image load...). */
	private static boolean busy() {
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			Thread thread = entry.getKey();
			if (thread == Thread.currentThread() || thread.getState() != Thread.State.RUNNABLE
					&& thread.getState() != Thread.State.BLOCKED || waitingForChat(entry.getValue())) {
				continue;
			}
			for (StackTraceElement frame : entry.getValue()) {
				if (!frame.getClassName().matches(PLATFORM)) {
					return true;
				}
			}
			if (startingTask(thread, entry.getValue())) {
				return true;
			}
		}
		return false;
	}

	/** A thread started and not yet running, or a pool thread handed a task it has not entered yet (on a loaded
	 * machine either can last longer than the quiet rounds of settle): busy too. */
	private static boolean startingTask(Thread thread, StackTraceElement[] stack) {
		if (stack.length == 0) {
			return !thread.isDaemon();
		}
		for (StackTraceElement frame : stack) {
			if (frame.getClassName().equals("java.util.concurrent.ThreadPoolExecutor")
					&& frame.getMethodName().equals("runWorker")) {
				return true;
			}
		}
		return false;
	}

	/** The live room's chat connection (SocketManager) waiting for the chat server's next frame, which it does as
	 * long as the room is open: not busy. */
	private static boolean waitingForChat(StackTraceElement[] stack) {
		boolean reading = false;
		for (StackTraceElement frame : stack) {
			if (!frame.getClassName().matches(PLATFORM)) {
				return reading && frame.getClassName().startsWith("com.solvito.tiku.socket.SocketManager");
			}
			reading |= frame.getClassName().equals("java.io.DataInputStream")
					&& frame.getMethodName().equals("readUnsignedByte");
		}
		return false;
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
