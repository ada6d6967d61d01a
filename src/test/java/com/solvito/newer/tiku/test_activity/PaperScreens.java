package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solvito.AppDriver;
import com.solvito.tiku.util.StaticMemberUtils;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.HintDialog;
import com.solvito.wantiku.R;

import java.util.List;

/**
 * What the paper tests share: a user of their own (the backend stand-in is shared and keeps the collected, noted and
 * wrong questions, and the papers saved half done, per user), and the page of a paper or analysis the user sees.
 */
public final class PaperScreens {
	private PaperScreens() {
	}

	/**
	 * A new account with the three subjects of 会计从业资格, made on the stand-in, logged in from the app's start
	 * (through the guide and the log-in screen): now on home. What the paper screens keep in memory is that of a process
	 * just started (the tests share one JVM).
	 */
	static AppDriver newUserAtHome() {
		String phone = AppDriver.newAccount();
		Utils.ClearPapersCache();
		StaticMemberUtils.setDisplayPapersActivity(null);
		StaticMemberUtils.setDisplayAnalysisActivity(null);
		AppDriver app = AppDriver.start().throughGuide().logIn(phone);
		app.current(HomeActivity.class);
		return app;
	}

	/** From home: 真题模考, the list of past papers, the paper of this difficulty opened to answer. */
	static AppDriver openPaper(AppDriver app, String difficulty) {
		app.click("真题模考");
		app.current(PastExamActivity.class);
		app.click(difficulty);
		app.current(DisplayPapersActivity.class);
		return app;
	}

	/** Hands in from the card page at the end of the paper (confirming when some questions are unanswered). */
	static AppDriver handIn(AppDriver app) {
		toLastPage(app);
		tapOnPage(app, "交卷并查看结果");
		if (app.dialog() != null) {
			app.click("确认");
		}
		assertEquals("交卷成功", app.toast());
		return app;
	}

	/** Leaves an analysis by its back key (its dialog offers the head teacher's contact, then 确定离开). */
	static AppDriver leaveAnalysis(AppDriver app) {
		app.current(DisplayAnalysisActivity.class);
		closeHint(app).back();
		return app.click("确定离开");
	}

	/** The page of the pager (paper or analysis) that shows now. */
	static View page(AppDriver app) {
		ViewPager pager = app.view(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return child;
			}
		}
		throw new AssertionError("no page " + pager.getCurrentItem() + " laid out");
	}

	/** The texts of the page that shows now. */
	static List<String> pageTexts(AppDriver app) {
		return AppDriver.texts(page(app));
	}

	/** The number of the question that shows now, as the bar above the pager says it. */
	static String questionNumber(AppDriver app) {
		return ((TextView) app.view(R.id.paper_answer_number)).getText().toString();
	}

	/** Taps the text on the page that shows now (an option, 开始答题, 交卷并查看结果, 添加笔记...); a first-use hint
	 * over it is closed first, as the user does. */
	static AppDriver tapOnPage(AppDriver app, String text) {
		closeHint(app);
		View view = find(page(app), text);
		if (view == null) {
			throw new AssertionError("no \"" + text + "\" on the page " + pageTexts(app));
		}
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		return app.settle();
	}

	/** Taps the text inside the view rootId (a number of an answer card...): the clickable view or list item it is in. */
	static AppDriver tapIn(AppDriver app, int rootId, String text) {
		View view = find(app.view(rootId), text);
		if (view == null) {
			throw new AssertionError("no \"" + text + "\" in " + AppDriver.texts(app.view(rootId)));
		}
		for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
			if (v.isClickable()) {
				v.performClick();
				return app.settle();
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return app.settle();
			}
		}
		throw new AssertionError("\"" + text + "\" cannot be tapped");
	}

	/** Taps the view partId (a tree row's expand icon...) in the row of the list listId that shows the text. */
	static AppDriver tapInRow(AppDriver app, int listId, String text, int partId) {
		View view = find(app.view(listId), text);
		if (view == null) {
			throw new AssertionError("no \"" + text + "\" in " + AppDriver.texts(app.view(listId)));
		}
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		view.findViewById(partId).performClick();
		return app.settle();
	}

	/** Closes the first-use hint that shows over a paper or analysis (a picture; a tap beside it closes it). */
	static AppDriver closeHint(AppDriver app) {
		return app.dialog() instanceof HintDialog ? app.back() : app;
	}

	/** Swipes on to the last page of the pager. */
	public static AppDriver toLastPage(AppDriver app) {
		ViewPager pager = app.view(R.id.pager);
		while (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
			app.swipe(R.id.pager);
		}
		return app;
	}

	/** The view showing exactly this text under root, or null. */
	static View find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

}
