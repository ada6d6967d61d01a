// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.IWXAPI): the app's link to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** The WeChat API level installed, 0 when there is no WeChat. */
	int getWXAppSupportAPI();

	/** Hands WeChat's answer in intent to handler; true if the intent was one. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
