package com.solvito.newer.tiku.chapter_activity;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvito.AppDriver;

import java.lang.reflect.Field;

import org.robolectric.shadows.util.DataSource;

/** What the chapter tests share: home with its chapter panel, rows of its lists, the player's state. */
public class Chapters {
	/** Home of an account of the test's own (what it reads, marks and plays touches no other test), its first-visit
	 * hint closed. */
	public static AppDriver home() {
		AppDriver app = AppDriver.start().throughGuide().logIn(AppDriver.newAccount());
		app.current(com.solvito.newer.tiku.test_activity.HomeActivity.class);
		if (app.dialog() != null) {
			app.back();
		}
		return app;
	}

	/** The view with this id in the row (list item) that shows the text, on page `page` of the pager. */
	public static View inRow(AppDriver app, int pagerId, int page, String text, int id) {
		return inRow(((ViewGroup) app.view(pagerId)).getChildAt(page), text, id);
	}

	/** The view with this id in the row (list item) under root that shows the text. */
	public static View inRow(View root, String text, int id) {
		View row = AppDriver.find(root, text);
		if (row == null) {
			throw new AssertionError("no \"" + text + "\" in " + AppDriver.texts(root));
		}
		while (row.findViewById(id) == null) {
			row = (View) row.getParent();
		}
		return row.findViewById(id);
	}

	/** The texts on page `page` of the pager. */
	public static java.util.List<String> page(AppDriver app, int pagerId, int page) {
		return AppDriver.texts(((ViewGroup) app.view(pagerId)).getChildAt(page));
	}

	public static String text(AppDriver app, int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	/** The media player of the screen or service (its field "player"). */
	public static MediaPlayer player(Object owner) {
		try {
			Field field = owner.getClass().getDeclaredField("player");
			field.setAccessible(true);
			return (MediaPlayer) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** What the player plays: a file path or an address. */
	public static DataSource source(Object owner) {
		return shadowOf(player(owner)).getDataSource();
	}
}
