/*
 * Parses a user-profile JSON response and, only when its MsgCode is 1, copies the values under
 * UserInfo, UserLevel and ExpressInfo into the AccountInfo returned by
 * ExamApplication.getAccountInfo(). It then passes that object back through setAccountInfo and
 * calls setAccountInfoCach, returning true; every other outcome returns false.
 */
package com.solvito.tiku.json;

import android.util.Log;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.info.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser {

	/**
	 * Reads with getInt, getString and getJSONObject, which throw JSONException rather than
	 * returning defaults, so malformed text or any missing key or object ends in the catch and
	 * returns false.
	 */
	public static boolean parser(String content) {
		try {
			Log.v("PersonalCenter","getmAccoutInfo--content = "+ content); 
			JSONObject jobj = new JSONObject(content);

			// A missing or non-numeric MsgCode also throws here, so it returns false through the
			// catch rather than the else branch.
			int msgCode = jobj.getInt("MsgCode");
			if (msgCode == 1) {
				String pic = jobj.getJSONObject("UserInfo").getString("PicUrl");
				String nickname = jobj.getJSONObject("UserInfo").getString("NickName");
				int userExp = jobj.getJSONObject("UserInfo").getInt("UserExpValue");
				int UserScore = jobj.getJSONObject("UserInfo").getInt("UserScore");
				Log.v("PersonalCenter","UserScore =  "+ UserScore); 
				int gender = jobj.getJSONObject("UserInfo").getInt("UserGender");
				AccountInfo getmAccoutInfo = ExamApplication.getAccountInfo();
				getmAccoutInfo.nickName = nickname;
				getmAccoutInfo.userExp = userExp;
				getmAccoutInfo.userScore = UserScore;
				getmAccoutInfo.picUrl = pic;
				getmAccoutInfo.userGender = gender;
				getmAccoutInfo.level_expcaps = jobj.getJSONObject("UserLevel").getInt("ExpCaps");
				getmAccoutInfo.level_explimit = jobj.getJSONObject("UserLevel").getInt("ExpLimit");
				getmAccoutInfo.level_number = jobj.getJSONObject("UserLevel").getInt("Level");
				getmAccoutInfo.level_groupName = jobj.getJSONObject("UserLevel").getString("GroupName");
				getmAccoutInfo.level_name = jobj.getJSONObject("UserLevel").getString("Name");
				getmAccoutInfo.VipLevel = jobj.getJSONObject("UserLevel").getInt("VipLevel");

				getmAccoutInfo.ReceiveUserTel = jobj.getJSONObject("ExpressInfo").getString("ReceiveUserTel");
				getmAccoutInfo.ReceiveUserName = jobj.getJSONObject("ExpressInfo").getString("ReceiveUserName");
				getmAccoutInfo.AddressDetail = jobj.getJSONObject("ExpressInfo").getString("AddressDetail");
				getmAccoutInfo.CityName = jobj.getJSONObject("ExpressInfo").getString("CityName");
				getmAccoutInfo.ProviceName = jobj.getJSONObject("ExpressInfo").getString("ProviceName");
				getmAccoutInfo.ProviceId = jobj.getJSONObject("ExpressInfo").getInt("ProviceId");
				getmAccoutInfo.CityId = jobj.getJSONObject("ExpressInfo").getInt("CityId");

				// These two calls run only after every key has been read, so one missing key
				// anywhere above skips both of them.
				ExamApplication.setAccountInfo(getmAccoutInfo);
				ExamApplication.setAccountInfoCach();
				return true;
			} else {
				return false;
			}

		} catch (JSONException e) {

			e.printStackTrace();
			return false;
		}
	}

}
