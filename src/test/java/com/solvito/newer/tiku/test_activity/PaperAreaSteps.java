package com.solvito.newer.tiku.test_activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solvito.AppDriver;
import com.solvito.wantiku.R;

/**
 * What the tests of the paid lists, the mock exam, the practice trees, the rankings and the questions share: accounts
 * of their own on the shared backend stand-in (made there by its _test_account hook), the mock exam moved for such an
 * account (_test_mock_exam), logging in, handing in a fast practice, and the current page of a pager.
 */
class PaperAreaSteps {
	/** The stand-in's mock exam (papers.json mock_exam). */
	static final int EXAM_FIGHT_ID = 501;

	/** The account's user id on the stand-in. */
	static int userId(String phone) {
		return AppDriver.call("login_phone?UserName=" + phone + "&Password=e10adc3949ba59abbe56e057f20f883e", null)
				.optInt("UserID");
	}

	/** The mock exam of this account begins so many seconds from now (negative: it began that long ago). */
	static void moveMockExam(String phone, int beginIn) {
		AppDriver.call("_test_mock_exam", "Phone=" + phone + "&BeginIn=" + beginIn);
	}

	/** Signs the account up for the mock exam, as its sign-up button does. */
	static void signUpForMockExam(String phone) {
		AppDriver.call("EntryExamFight", "examFightId=" + EXAM_FIGHT_ID + "&UserId=" + userId(phone));
	}

	/** A first start of the app, through the guide, logged in with this account: on home. */
	static AppDriver logIn(String phone) {
		AppDriver app = AppDriver.start().throughGuide().logIn(phone);
		app.current(HomeActivity.class);
		return app;
	}

	/** From home: a fast practice, handed in without answers, to its report. */
	static void handInFastPractice(AppDriver app) {
		app.click("快速智能练习");
		if (app.current() instanceof PastExamExplainActivity) {
			app.back();
		}
		app.current(DisplayPapersActivity.class);
		PaperScreens.toLastPage(app);
		app.click("交卷并查看结果");
		app.click("确认");
		app.current(CapacityReportActivity.class);
	}

	/** The page the pager shows now. */
	static View page(AppDriver app, int pagerId) {
		ViewPager pager = app.view(pagerId);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return child;
			}
		}
		throw new AssertionError("no page " + pager.getCurrentItem());
	}

	/** Taps the view with this id on the pager's current page. */
	static void tapOnPage(AppDriver app, int pagerId, int id) {
		View view = page(app, pagerId).findViewById(id);
		view.performClick();
		app.settle();
	}

	/** Taps this text on the pager's current page (the clickable view that holds it). */
	static void tapOnPage(AppDriver app, int pagerId, String text) {
		View view = find(page(app, pagerId), text);
		if (view == null) {
			throw new AssertionError("no " + text + " on the page " + pageTexts(app, pagerId));
		}
		while (!view.isClickable()) {
			if (view.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				app.settle();
				return;
			}
			view = (View) view.getParent();
		}
		view.performClick();
		app.settle();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the view with this id in the list row that shows this text. */
	static void tapInRow(AppDriver app, String rowText, int id) {
		View view = find(app.current().getWindow().getDecorView(), rowText);
		if (view == null) {
			throw new AssertionError("no row " + rowText + " in " + app.texts());
		}
		while (!(view.getParent() instanceof android.widget.AdapterView)) {
			view = (View) view.getParent();
		}
		view.findViewById(id).performClick();
		app.settle();
	}

	/** The texts of the pager's current page. */
	static java.util.List<String> pageTexts(AppDriver app, int pagerId) {
		return AppDriver.texts(page(app, pagerId));
	}

	static String text(AppDriver app, int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

}
