/*
 * Turns a QQ user-info JSON object into a two-element array of the nickname and an id cut from the
 * avatar URL, returning null when the JSON text is empty or extraction throws.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class QQLoginParser {
	public static final String TAG = QQLoginParser.class.getSimpleName();
	private static String error;



	public static String getError() {
		return error;
	}

	public static String[] parse(JSONObject returnData){
		String[] info= new String[2];
		if (TextUtils.isEmpty(returnData.toString())) {
			info = null;
		} else {
			try {
				Log.i(TAG, "LoginParser>>>>>>>>>>returnData>>>>>" + returnData);
				// optString gives "" for a missing nickname instead of throwing.
				info[0] = returnData.optString("nickname");
				String temp = returnData.optString("figureurl_qq_1") ;
				// the path segment after the app id in the avatar URL
				info[1] = temp.substring(temp.lastIndexOf("YOUR_QQ_APP_ID"), temp.length()).split("/")[1];
				
			} catch (Exception e) {
				e.printStackTrace();
				info = null;
			}
		}
		return info;
	}


}
