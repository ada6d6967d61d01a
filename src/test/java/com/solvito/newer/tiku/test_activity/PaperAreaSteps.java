package com.solvito.newer.tiku.test_activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solvito.AppDriver;
import com.solvito.wantiku.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * What the tests of the paid lists, the mock exam, the practice trees, the rankings and the questions share: accounts
 * of their own on the shared backend stand-in (made there by its _test_account hook), the mock exam moved for such an
 * account (_test_mock_exam), logging in, handing in a fast practice, and the current page of a pager.
 */
class PaperAreaSteps
{
	static final String PASSWORD = "123456";
	/** The stand-in's mock exam (papers.json mock_exam). */
	static final int EXAM_FIGHT_ID = 501;

	private static final SecureRandom RANDOM = new SecureRandom();

	/** A fresh account with its exams (会计基础...) and area chosen; returns its phone. */
	static String newAccount()
	{
		String phone = String.format("136%08d", RANDOM.nextInt(100000000));
		JSONObject reply = call("_test_account", "UserName=kaosheng" + phone + "&Password=" + PASSWORD + "&Phone=" + phone
				+ "&ExamSubjects=1001,1002,1003&ProvinceID=1&CityID=101");
		if (reply.optInt("MsgCode") != 1)
		{
			throw new AssertionError("no account made: " + reply);
		}
		return phone;
	}

	/** The account's user id on the stand-in. */
	static int userId(String phone)
	{
		return call("login_phone?UserName=" + phone + "&Password=e10adc3949ba59abbe56e057f20f883e", null).optInt("UserID");
	}

	/** The mock exam of this account begins so many seconds from now (negative: it began that long ago). */
	static void moveMockExam(String phone, int beginIn)
	{
		call("_test_mock_exam", "Phone=" + phone + "&BeginIn=" + beginIn);
	}

	/** Signs the account up for the mock exam, as its sign-up button does. */
	static void signUpForMockExam(String phone)
	{
		call("EntryExamFight", "examFightId=" + EXAM_FIGHT_ID + "&UserId=" + userId(phone));
	}

	/** A first start of the app, through the guide, logged in with this account: on home. */
	static AppDriver logIn(String phone)
	{
		AppDriver app = AppDriver.start().throughGuide();
		app.click(R.id.login_pre);
		app.type(R.id.Edit_UserName, phone);
		app.type(R.id.Edit_password, PASSWORD);
		app.click(R.id.btn_login);
		app.current(HomeActivity.class);
		return app;
	}

	/** From home: a fast practice, handed in without answers, to its report. */
	static void handInFastPractice(AppDriver app)
	{
		app.click("快速智能练习");
		if (app.current() instanceof PastExamExplainActivity)
		{
			app.back();
		}
		app.current(DisplayPapersActivity.class);
		ViewPager pager = app.view(R.id.pager);
		while (pager.getCurrentItem() < pager.getAdapter().getCount() - 1)
		{
			app.swipe(R.id.pager);
		}
		app.click("交卷并查看结果");
		app.click("确认");
		app.current(CapacityReportActivity.class);
	}

	/** The page the pager shows now. */
	static View page(AppDriver app, int pagerId)
	{
		ViewPager pager = app.view(pagerId);
		for (int i = 0; i < pager.getChildCount(); i++)
		{
			View child = pager.getChildAt(i);
			if (child.getLeft() == pager.getCurrentItem() * pager.getWidth())
			{
				return child;
			}
		}
		throw new AssertionError("no page " + pager.getCurrentItem());
	}

	/** Taps the view with this id on the pager's current page. */
	static void tapOnPage(AppDriver app, int pagerId, int id)
	{
		View view = page(app, pagerId).findViewById(id);
		view.performClick();
		app.settle();
	}

	/** Taps this text on the pager's current page (the clickable view that holds it). */
	static void tapOnPage(AppDriver app, int pagerId, String text)
	{
		View view = find(page(app, pagerId), text);
		if (view == null)
		{
			throw new AssertionError("no " + text + " on the page " + pageTexts(app, pagerId));
		}
		while (!view.isClickable())
		{
			if (view.getParent() instanceof android.widget.AdapterView)
			{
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

	private static View find(View view, String text)
	{
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()))
		{
			return view;
		}
		if (view instanceof android.view.ViewGroup)
		{
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
			{
				View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the view with this id in the list row that shows this text. */
	static void tapInRow(AppDriver app, String rowText, int id)
	{
		View view = find(app.current().getWindow().getDecorView(), rowText);
		if (view == null)
		{
			throw new AssertionError("no row " + rowText + " in " + app.texts());
		}
		while (!(view.getParent() instanceof android.widget.AdapterView))
		{
			view = (View) view.getParent();
		}
		view.findViewById(id).performClick();
		app.settle();
	}

	/** The texts of the pager's current page. */
	static java.util.List<String> pageTexts(AppDriver app, int pagerId)
	{
		return AppDriver.texts(page(app, pagerId));
	}

	static String text(AppDriver app, int id)
	{
		return ((TextView) app.view(id)).getText().toString();
	}

	static JSONObject call(String path, String form)
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8099/" + path).openConnection();
			if (form != null)
			{
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			try
			{
				return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("the backend stand-in on localhost:8099 did not answer " + path, e);
		}
	}
}
