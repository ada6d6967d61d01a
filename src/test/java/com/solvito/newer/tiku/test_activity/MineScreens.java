package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.solvito.AppDriver;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.login.LoginPhoneActivity;
import com.solvito.newer.tiku.login.LoginPreAcitivity;
import com.solvito.wantiku.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Scanner;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * What the account, payment, message and community tests share: a user of their own (the backend stand-in is shared
 * and keeps per user what they change: read and deleted messages, name, sex, address, area, feedback), the push
 * service's "notification opened" as JPush hands it to the app, and the links of a notice page as its script calls them.
 */
public final class MineScreens
{
	private static final SecureRandom RANDOM = new SecureRandom();

	private MineScreens()
	{
	}

	/**
	 * A new account (会计从业资格's three subjects, Beijing 东城区), made on the stand-in, logged in from the app's start
	 * through the guide and the log-in screen: now on home.
	 */
	public static AppDriver newUserAtHome()
	{
		String phone = String.format("136%08d", RANDOM.nextInt(100000000));
		JSONObject reply = call("_test_account?UserName=" + phone + "&Phone=" + phone + "&Password=" + AppDriver.PASSWORD
				+ "&ExamSubjects=1001,1002,1003&ProvinceID=1&CityID=101");
		assertEquals(reply.toString(), 1, reply.optInt("MsgCode"));
		AppDriver app = AppDriver.start().throughGuide();
		app.current(LoginPreAcitivity.class);
		app.click(R.id.login_pre);
		app.current(LoginPhoneActivity.class);
		app.type(R.id.Edit_UserName, phone);
		app.type(R.id.Edit_password, AppDriver.PASSWORD);
		app.click(R.id.btn_login);
		app.current(HomeActivity.class);
		return app;
	}

	/** The logged-in user's id. */
	public static int userId()
	{
		return ExamApplication.getAccountInfo().userId;
	}

	/** The push service's broadcast when the user opens a notification whose extra is this ExtraInfo (PushType...). */
	public static AppDriver openPush(AppDriver app, String extraInfo)
	{
		try
		{
			Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
			intent.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("ExtraInfo", extraInfo).toString());
			RuntimeEnvironment.getApplication().sendBroadcast(intent);
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
		return app.settle();
	}

	/** A link of the notice page shown (NotificationInfoActivity): its script calls NoticeActivity.OnAndroidCallback(json). */
	public static AppDriver noticeLink(AppDriver app, String json)
	{
		WebView webView = app.view(R.id.webView);
		Object page = shadowOf(webView).getJavascriptInterface("NoticeActivity");
		try
		{
			page.getClass().getMethod("OnAndroidCallback", String.class).invoke(page, json);
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
		return app.settle();
	}

	/** A GET to the backend stand-in, its JSON reply. */
	public static JSONObject call(String pathAndQuery)
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8099/" + pathAndQuery)
					.openConnection();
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
			throw new AssertionError(e);
		}
	}
}
