package com.solvito;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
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
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric as its user does (tests use the default config, so Robolectric creates the
 * Application that the manifest names). start() opens the manifest's launcher; every action then settles: it runs
 * the main looper, waits for the threads the screens start (Utils.executeTask and the like, talking to the backend
 * stand-in on localhost:8099), opens each activity that a screen starts (created, started and resumed on top, the one
 * below paused and stopped) and closes each that finishes (the one below gets its result and resumes).
 */
public class AppDriver
{
	public static final String PHONE = "13800000000";
	public static final String PASSWORD = "123456";

	/** When set, every screen opened is printed: its class and the texts it shows. */
	public PrintStream trace;

	private final List<Screen> stack = new ArrayList<Screen>();
	private final List<Intent> external = new ArrayList<Intent>();
	private final List<Screen> untraced = new ArrayList<Screen>();
	private Dialog lastDialog;

	private static class Screen
	{
		ActivityController<? extends Activity> controller;
		Intent intent;
		int requestCode;
		boolean resumed;
		/** Its texts when it closed before it was printed. */
		List<String> lastTexts;

		void pause()
		{
			if (resumed)
			{
				resumed = false;
				controller.pause().stop();
			}
		}

		Activity activity()
		{
			return controller.get();
		}
	}

	public static AppDriver start()
	{
		return new AppDriver().launch();
	}

	/** A fresh app with the seeded user logged in: first start, through the guide, log in; now on home. */
	public static AppDriver loggedIn()
	{
		AppDriver app = start().throughGuide().logIn();
		app.current(com.solvito.newer.tiku.test_activity.HomeActivity.class);
		return app;
	}

	/** Opens the launcher activity of the manifest, as tapping the app's icon does. */
	public AppDriver launch()
	{
		// a phone with its storage mounted, which the app's caches and downloads take for granted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
		return settle();
	}

	/** A later start: every screen is closed (the user leaves the app), then the launcher opens again (the process
	 * and what it stored stay). */
	public AppDriver restart()
	{
		close();
		return launch();
	}

	/** Finishes every open screen, top first. */
	public void close()
	{
		Activity last = null;
		while (!stack.isEmpty())
		{
			Screen top = stack.remove(stack.size() - 1);
			last = top.activity();
			if (untraced.contains(top))
			{
				top.lastTexts = texts(last.getWindow().getDecorView());
			}
			last.finish();
			top.pause();
			top.controller.destroy();
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (last != null)
		{
			started(last);
		}
	}

	// ---- what is shown ----

	public Activity current()
	{
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T current(Class<T> type)
	{
		Activity activity = current();
		if (!type.isInstance(activity))
		{
			throw new AssertionError("expected " + type.getName() + " on top, found " + name(activity) + " " + texts());
		}
		return (T) activity;
	}

	/** The open screens, bottom first. */
	public List<Activity> screens()
	{
		List<Activity> list = new ArrayList<Activity>();
		for (Screen screen : stack)
		{
			list.add(screen.activity());
		}
		return list;
	}

	/** The intents that went outside the app (browser, share, installer...). */
	public List<Intent> external()
	{
		return external;
	}

	/** The texts the current screen shows (texts of its shown TextViews, or their hints when empty). */
	public List<String> texts()
	{
		return current() == null ? Collections.<String>emptyList() : texts(current().getWindow().getDecorView());
	}

	/** The texts of the dialog on top, or an empty list. */
	public List<String> dialogTexts()
	{
		Dialog dialog = dialog();
		return dialog == null ? Collections.<String>emptyList() : texts(dialog.getWindow().getDecorView());
	}

	/** The dialog that shows on top of the current screen now, or null. */
	public Dialog dialog()
	{
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
		{
			Context context = shown.get(i).getContext();
			while (context instanceof ContextWrapper && !(context instanceof Activity))
			{
				context = ((ContextWrapper) context).getBaseContext();
			}
			if (shown.get(i).isShowing() && context == current())
			{
				return shown.get(i);
			}
		}
		return null;
	}

	public String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	public static List<String> texts(View root)
	{
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView)
		{
			TextView textView = (TextView) view;
			CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
			if (text != null && text.toString().trim().length() > 0)
			{
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				collect(group.getChildAt(i), texts);
			}
		}
	}

	// ---- what the user does ----

	/** The view with this id on the dialog on top, else on the current screen; fails when there is none. */
	@SuppressWarnings("unchecked")
	public <T extends View> T view(int id)
	{
		Dialog dialog = dialog();
		View view = dialog == null ? null : dialog.findViewById(id);
		if (view == null)
		{
			view = current().getWindow().getDecorView().findViewById(id);
		}
		if (view == null)
		{
			throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id)
					+ " on " + name(current()));
		}
		return (T) view;
	}

	public AppDriver click(int id)
	{
		return tap(view(id));
	}

	/** Taps the shown text: the clickable view that holds it, or the list item it is in. */
	public AppDriver click(String text)
	{
		Dialog dialog = dialog();
		View view = dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
		if (view == null)
		{
			view = find(current().getWindow().getDecorView(), text);
		}
		if (view == null)
		{
			throw new AssertionError("no text \"" + text + "\" on " + name(current()) + " " + texts() + " " + dialogTexts());
		}
		return tap(view);
	}

	private AppDriver tap(View view)
	{
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
		{
			if (v.isClickable() || v.hasOnClickListeners())
			{
				v.performClick();
				return settle();
			}
			ViewParent parent = v.getParent();
			if (parent instanceof AdapterView)
			{
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return settle();
			}
		}
		view.performClick();
		return settle();
	}

	private static View find(View view, String text)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()))
		{
			return view;
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				View found = find(group.getChildAt(i), text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	public AppDriver type(int id, String text)
	{
		EditText edit = view(id);
		edit.requestFocus();
		edit.setText(text);
		return settle();
	}

	/** Swipes the pager to its next page; on its last page, a drag that goes nowhere (as a user tries to go on). */
	public AppDriver swipe(int pagerId)
	{
		ViewPager pager = view(pagerId);
		if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1)
		{
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		}
		else
		{
			pager.beginFakeDrag();
			pager.endFakeDrag();
		}
		return settle();
	}

	/** The back key: closes the dialog on top if there is one, else goes to the screen. */
	public AppDriver back()
	{
		if (dialog() != null)
		{
			dialog().onBackPressed();
		}
		else
		{
			current().onBackPressed();
		}
		return settle();
	}

	/** Lets time pass on the main looper (delayed posts run), then settles. */
	public AppDriver waitFor(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return settle();
	}

	/** The first-start guide: pages through to its end, which leads to the log-in choice (or home). */
	public AppDriver throughGuide()
	{
		current(com.solvito.newer.tiku.login.WelcomeDesActivity.class);
		while (current() instanceof com.solvito.newer.tiku.login.WelcomeDesActivity)
		{
			swipe(R.id.viewPager);
		}
		return this;
	}

	/** From the log-in choice: log in with the seeded user (LoginPreAcitivity, then LoginPhoneActivity) to home. */
	public AppDriver logIn()
	{
		current(com.solvito.newer.tiku.login.LoginPreAcitivity.class);
		click(R.id.login_pre);
		current(com.solvito.newer.tiku.login.LoginPhoneActivity.class);
		type(R.id.Edit_UserName, PHONE);
		type(R.id.Edit_password, PASSWORD);
		return click(R.id.btn_login);
	}

	// ---- running what the screens queued ----

	/**
	 * Runs the main looper, waits for the app's busy threads, opens the activities started and closes the ones
	 * finished, until nothing moves (at most 30 s).
	 */
	public AppDriver settle()
	{
		long deadline = System.currentTimeMillis() + 30000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < deadline)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (follow())
			{
				quiet = 0;
			}
			else if (busy())
			{
				quiet = 0;
				pause(10);
			}
			else
			{
				quiet++;
				pause(5);
			}
		}
		if (quiet < 3)
		{
			System.err.println("AppDriver: the app was still busy after 30 s");
		}
		print();
		return this;
	}

	/** Opens started activities, closes finished ones; true when anything changed. */
	private boolean follow()
	{
		boolean moved = false;
		if (!stack.isEmpty())
		{
			for (ShadowActivity.IntentForResult next : started(current()))
			{
				open(next.intent, next.requestCode);
				moved = true;
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--)
		{
			if (stack.get(i).activity().isFinishing())
			{
				finish(i);
				moved = true;
			}
		}
		return moved;
	}

	/** The activities started since the last call, oldest first (Robolectric keeps one list for the whole app). */
	private static List<ShadowActivity.IntentForResult> started(Activity any)
	{
		List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
		for (ShadowActivity.IntentForResult next; (next = shadowOf(any).getNextStartedActivityForResult()) != null;)
		{
			started.add(0, next);
		}
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
		{
		}
		return started;
	}

	private void open(Intent intent, int requestCode)
	{
		Class<? extends Activity> type = activityClass(intent);
		if (type == null)
		{
			external.add(intent);
			if (trace != null)
			{
				trace.println("(outside the app: " + intent + ")");
			}
			return;
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
		{
			for (int i = 0; i < stack.size(); i++)
			{
				if (type.isInstance(stack.get(i).activity()))
				{
					for (int j = i; j < stack.size(); j++)
					{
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
		stack.add(screen);
		untraced.add(screen);
		if (below != null && below.resumed)
		{
			below.controller.pause();
		}
		screen.controller.create().start().postCreate(null).resume().visible();
		screen.resumed = true;
		if (below != null && below.resumed)
		{
			below.resumed = false;
			below.controller.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent)
	{
		if (intent.getComponent() == null
				|| !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
		{
			return null;
		}
		try
		{
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
	}

	/** Closes screen i: the screen below gets its result and, when it comes on top, resumes. */
	private void finish(int i)
	{
		Screen screen = stack.remove(i);
		boolean wasResumed = screen.resumed;
		if (wasResumed)
		{
			screen.resumed = false;
			screen.controller.pause();
		}
		if (i == stack.size() && !stack.isEmpty())
		{
			Screen below = stack.get(stack.size() - 1);
			if (screen.requestCode >= 0)
			{
				ShadowActivity shadow = shadowOf(screen.activity());
				shadowOf(below.activity()).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
			}
			if (!below.activity().isFinishing() && !below.resumed)
			{
				below.controller.restart().resume();
				below.resumed = true;
			}
		}
		if (wasResumed)
		{
			screen.controller.stop();
		}
		if (untraced.contains(screen))
		{
			screen.lastTexts = texts(screen.activity().getWindow().getDecorView());
		}
		screen.controller.destroy();
	}

	private void print()
	{
		if (trace == null)
		{
			untraced.clear();
			return;
		}
		for (Screen screen : untraced)
		{
			boolean open = screen.lastTexts == null;
			trace.println("screen: " + name(screen.activity()) + (open ? "" : " (opened and closed)"));
			trace.println("  texts: " + (open ? texts(screen.activity().getWindow().getDecorView()) : screen.lastTexts));
		}
		untraced.clear();
		if (dialog() != null && dialog() != lastDialog)
		{
			trace.println("  dialog: " + name(dialog()) + " " + dialogTexts());
		}
		lastDialog = dialog();
	}

	private static String name(Object o)
	{
		return o == null ? "nothing" : o.getClass().getName();
	}

	/** Classes of the JVM, Android, Robolectric and the test runners: threads running only these are not the app's. */
	private static final String PLATFORM = "(java|javax|jdk|sun|com\\.sun|android|com\\.android|dalvik|libcore|org\\.robolectric"
			+ "|org\\.junit|junit|org\\.apache\\.maven|org\\.conscrypt|com\\.google|org\\.objectweb|kotlin|kotlinx)\\..*";

	/** A thread runs code of the app (a request to the stand-in, a task of Utils.executeTask, an image load...). */
	private static boolean busy()
	{
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet())
		{
			Thread thread = entry.getKey();
			if (thread == Thread.currentThread() || thread.getState() != Thread.State.RUNNABLE
					&& thread.getState() != Thread.State.BLOCKED)
			{
				continue;
			}
			for (StackTraceElement frame : entry.getValue())
			{
				if (!frame.getClassName().matches(PLATFORM))
				{
					return true;
				}
			}
		}
		return false;
	}

	private static void pause(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}
}
