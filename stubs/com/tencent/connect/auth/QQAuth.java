// Stand-in for the QQ connect SDK (com.tencent.connect.auth.QQAuth): there is no QQ here, so no one ever signs on and
// the session is never valid.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	private final QQToken mToken = new QQToken();

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return false;
	}

	public QQToken getQQToken() {
		return mToken;
	}
}
