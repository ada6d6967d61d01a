// Stand-in for the Umeng social SDK (com.umeng.socialize.sso.UMSsoHandler): the type of a platform's sign-on handler,
// which takes the result of the platform's sign-on screen.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
