// Stand-in for the xiaoneng customer-service chat SDK (cn.xiaoneng.uiapi.Ntalker): the chat service is not rebuilt, so
// initialising does nothing, and logging in and opening the chat window fail with a non-zero code (0 would mean
// success): no chat window opens.
package cn.xiaoneng.uiapi;

import android.content.Context;

public class Ntalker {
	/** What login returns: there is no chat service to log in to. */
	private static final int NO_SERVICE = -1;

	private static final Ntalker INSTANCE = new Ntalker();

	public static Ntalker getInstance() {
		return INSTANCE;
	}

	public void initSDK(Context context, String siteId, String sdkKey) {
	}

	public int login(String userId, String userName, int userLevel) {
		return NO_SERVICE;
	}

	public void logout() {
	}

	/** Opens the chat window of the consultation group settingId; returns 0 when it opened. */
	public int startChat(Context context, String settingId) {
		return NO_SERVICE;
	}
}
