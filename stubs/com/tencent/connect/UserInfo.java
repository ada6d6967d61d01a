// Stand-in for the QQ connect SDK (com.tencent.connect.UserInfo): a QQ user's profile request. Without a valid QQ
// session there is no profile to fetch, so the listener is never answered.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {
	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
	}
}
