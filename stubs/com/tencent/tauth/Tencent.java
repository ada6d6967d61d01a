// Stand-in for the QQ connect SDK (com.tencent.tauth.Tencent): there is no QQ here, so no sign-on screen ever answers
// and a result handed back is never QQ's.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;

public class Tencent {
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
