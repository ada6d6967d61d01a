package com.solvito.newer.tiku.login;

import com.solvito.AppDriver;
import com.solvito.wantiku.R;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * Accounts of their own for the log-in tests (the backend stand-in is shared and keeps what tests change): fresh
 * phone numbers, accounts made on the stand-in as older app versions left them, and what the stand-in holds.
 */
class Accounts {
	static final String PASSWORD = "123456";
	static final String CODE = "8888";

	private static final SecureRandom RANDOM = new SecureRandom();

	/** A phone number nobody has registered. */
	static String freshPhone() {
		return String.format("139%08d", RANDOM.nextInt(100000000));
	}

	/** A user name nobody has. */
	static String freshName() {
		return "kaosheng" + Long.toString(System.nanoTime(), 36) + RANDOM.nextInt(1000);
	}

	/** Makes an account on the stand-in (password PASSWORD); phone "" for none, subjects "" for no exam chosen,
	 * provinceId 0 for no area. */
	static void make(String name, String phone, String subjects, int provinceId, int cityId) {
		JSONObject reply = AppDriver.call("_test_account", "UserName=" + encode(name) + "&Password=" + PASSWORD
				+ "&Phone=" + phone + "&ExamSubjects=" + subjects + "&ProvinceID=" + provinceId + "&CityID=" + cityId);
		if (reply.optInt("MsgCode") != 1) {
			throw new AssertionError("no account made: " + reply);
		}
	}

	/** A complete account with this phone (exam subjects, Beijing), made on the stand-in. */
	static String makeComplete() {
		String phone = freshPhone();
		make(freshName(), phone, "1001,1002,1003", 1, 101);
		return phone;
	}

	/** What the stand-in answers when this name and password log in (UserID, SubjectParentId... or MsgCode 1092). */
	static JSONObject logInOnServer(String name, String password) {
		return AppDriver.call("login_phone?UserName=" + encode(name) + "&Password=" + md5(password), null);
	}

	/** The account's missing parts as the stand-in lists them (-10001 phone, -10003 area, -10004 exam). */
	static String missing(int userId) {
		return AppDriver.call("phone_perfect?UserId=" + userId, null).optJSONArray("StatusList").toString();
	}

	/** From the log-in choice, logs in with this name or phone and PASSWORD. */
	static AppDriver logIn(AppDriver app, String name) {
		app.current(LoginPreAcitivity.class);
		app.click(R.id.login_pre);
		app.type(R.id.Edit_UserName, name);
		app.type(R.id.Edit_password, PASSWORD);
		return app.click(R.id.btn_login);
	}


	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
