/*
 * Turns JPush broadcasts into app actions: it logs registration, custom-message, rich-push and
 * connection events, updates the badge and refresh broadcasts when a notification arrives, and
 * opens a screen when a notification is tapped. The screen and its data come from the JSON
 * payload, which printBundle parses into the static fields mJpushExtraInfo, allLiveVodInfo and
 * HeadMasterId while it builds the log text. onReceive therefore needs printBundle to run before
 * its action branches. startTargetActivity then maps PushType to an activity, using the context
 * that onReceive stored in the instance field.
 */
package com.solvito.tiku.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.live_activity.PlayerLiveActivity;
import com.solvito.newer.tiku.login.LoginPhoneActivity;
import com.solvito.newer.tiku.test_activity.AddWeixinPushActivity;
import com.solvito.newer.tiku.test_activity.AddXnPushActivity;
import com.solvito.newer.tiku.test_activity.BigDataActivity;
import com.solvito.newer.tiku.test_activity.CouponAcitvity;
import com.solvito.newer.tiku.test_activity.ExamSprintActivity;
import com.solvito.newer.tiku.test_activity.HighFrequencyFragmentActivity;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.newer.tiku.test_activity.LastNPaperActivity;
import com.solvito.newer.tiku.test_activity.LuckyEventActivity;
import com.solvito.newer.tiku.test_activity.MoKaoMatchActivity;
import com.solvito.newer.tiku.test_activity.NotificationInfoActivity;
import com.solvito.newer.tiku.test_activity.NotificationMessageActivity;
import com.solvito.newer.tiku.test_activity.SyncBookActivity;
import com.solvito.newer.tiku.test_activity.TestGodActivity;
import com.solvito.newer.tiku.test_activity.UpScoreActivity;
import com.solvito.newer.tiku.wanneng.WanNengHomeActivity;
import com.solvito.tiku.info.AppNotice;
import com.solvito.tiku.info.JpushExtraInfo;
import com.solvito.tiku.live.vod.AllLiveVodInfo;
import com.solvito.tiku.live.vod.LiveCourseDetailActivity;
import com.solvito.tiku.live.vod.LiveVodMainActivity;
import com.solvito.tiku.util.BadgeUtil;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	/**
	 * PushType codes that the switch in startTargetActivity compares against the payload's
	 * PushType. Any value not listed here, including 0 when the payload has no PushType, goes to
	 * the switch's default branch.
	 */
	private static final int gaopin = 1;
	private static final int dashuju = 2;
	private static final int jiaocai = 3;
	private static final int tifen = 4;
	private static final int yuehou = 5;
	private static final int tzList = 6;
	private static final int tzXiangqing = 7;
	private static final int tjYoujiang = 8;
	private static final int luckyEvent = 9;
	private static final int LivePlay = 10;
	private static final int LiveList = 11;
	private static final int VodLiveList = 12;
	private static final int LastNPaper = 13;
	private static final int MoKaoMatch = 14;
	private static final int LiveVodDetail = 15;
	private static final int MoKaoPushOut = 16;
	private static final int TestGod = 17;//学霸
	private static final int AddWeixinPush = 34;
	private static final int AddXnPush = 35;
	/**
	 * Static, so it outlives a single broadcast. Each parsed payload overwrites only the fields it
	 * carries, and nested data such as mokaoInfo or livePlayInfo keeps the values from an earlier
	 * push when a later payload omits it.
	 */
	private static JpushExtraInfo mJpushExtraInfo = new JpushExtraInfo();
	/**
	 * Set at the start of onReceive and read by startTargetActivity, so startTargetActivity must
	 * only be called after onReceive has assigned it.
	 */
	private Context context;
	/**
	 * Filled from a payload's VipCourseInfo and passed whole to LiveCourseDetailActivity. If no
	 * payload has carried VipCourseInfo yet, the default-constructed instance is passed.
	 */
	private static AllLiveVodInfo allLiveVodInfo = new AllLiveVodInfo();
	/**
	 * Stays -1 until a payload carries a non-null HeadMasterId. Later payloads without that key
	 * leave the last value in place.
	 */
	private static int HeadMasterId = -1;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		// This log line is not only diagnostic: printBundle fills mJpushExtraInfo, HeadMasterId
		// and allLiveVodInfo from the payload, and every branch below reads them. Removing or
		// reordering this call would route the broadcast with the previous push's data.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: "
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			// The badge is set to one more than the application's current notify number. The
			// "JpushNumberReceiver" broadcast lets other app components react to the new count.
			BadgeUtil.setBadgeCount(ExamApplication.getInstance(), ExamApplication.getNOtifyNumber() + 1);
			Log.d(TAG, "notify_number = " + ExamApplication.getNOtifyNumber());
			Intent i = new Intent("JpushNumberReceiver");
			context.sendBroadcast(i);
			
			
			Log.d(TAG, "mJpushExtraInfo.PushInfoId = " + mJpushExtraInfo.PushInfoId);
			// For a live or MoKaoMatch push, if the app's own activity is on screen and the user
			// is not busy, the system notifications are cleared and the in-app list is refreshed
			// by broadcast instead. For LivePlay, "busy" means already in a player or in a MoKao
			// paper; for MoKaoMatch it means only in a player.
			if (mJpushExtraInfo.PushType == LivePlay && isRunningForeground(context) && !ExamApplication.UserInPlay && !ExamApplication.IsInMoKaoPaper) {
				//取消所有通知操作
				JPushInterface.clearAllNotifications(context);
				Intent RefreaLiveList = new Intent("com.solvito.WNKshiyeDW.tiku.live.live");
				Bundle bundleRefreshLive = new Bundle();
				bundleRefreshLive.putSerializable("LivePlayInfo", mJpushExtraInfo.livePlayInfo);
				RefreaLiveList.putExtras(bundleRefreshLive);
				context.sendBroadcast(RefreaLiveList);
				Log.v(TAG, "clearAllNotifications----");
			}else if (mJpushExtraInfo.PushType == MoKaoMatch && isRunningForeground(context) && !ExamApplication.UserInPlay) {
				//取消所有通知操作
				JPushInterface.clearAllNotifications(context);
				// Broadcasts the parsed mokaoInfo under the key "MoKaoInfo" so an open receiver of
				// this action can update itself.
				Intent RefreaMokao = new Intent("com.solvito.WNKshiyeDW.tiku.MoKao_Match");
				Bundle bundleRefreshLive = new Bundle();
				bundleRefreshLive.putSerializable("MoKaoInfo", mJpushExtraInfo.mokaoInfo);
				RefreaMokao.putExtras(bundleRefreshLive);
				context.sendBroadcast(RefreaMokao);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			//如果用户没有登录，跳转到登陆页面
			if (ExamApplication.getLogined() == false) {
				// When the user is not logged in, only the login screen opens and the push target
				// is ignored. CLEAR_TOP drops activities above an existing login activity.
				Intent i = new Intent(context, LoginPhoneActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			} else {
				// When the home screen is not open, it is started first so the target activity
				// opens on top of it. LiveList is excluded because startTargetActivity starts the
				// home screen itself for that type.
				if (ExamApplication.JHomeLive == false && mJpushExtraInfo.PushType != LiveList) {  //appHome如果没有打开，将App首页打开，跳转规则按之前的写
					// Subject ids are reloaded from shared preferences, since the app may have
					// been started by this tap. The defaults are 0 and "" when nothing was saved.
					ExamApplication.initPageName("");// 置空上一个页面信息
					ExamApplication.subjectParentId = MySharedPreferences
							.getMySharedPreferences(context).getIntValue(
									"subjectParentId", 0);
					ExamApplication.subjectParentName = MySharedPreferences
							.getMySharedPreferences(context).getValue(
									"subjectParentName", "");
					String packageName = Utils.getPackageName();
					Intent wnkintent = null;
					// The package name picks which home activity is used: "wannengku" selects
					// WanNengHomeActivity and "wantiku" selects HomeActivity.
					if ("wannengku".equalsIgnoreCase(packageName)) {
						wnkintent = new Intent(context, WanNengHomeActivity.class);
					} else if ("wantiku".equalsIgnoreCase(packageName)) {
						wnkintent = new Intent(context, HomeActivity.class);
					}
					wnkintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(wnkintent);
				}
				// Runs in both cases of the check above, so the pushed target is always opened for
				// a logged-in user.
				startTargetActivity();
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			// The connection flag defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打开自定义的Activity
	private void startTargetActivity() {
		Intent mainActivityIntent = null;

		// Most cases start a single activity with NEW_TASK, which is needed when starting from a
		// receiver's context, and CLEAR_TOP, which removes activities above an existing instance
		// so a repeated tap reuses it.
		switch (mJpushExtraInfo.PushType) {
		case gaopin:
			mainActivityIntent = new Intent(context,
					HighFrequencyFragmentActivity.class);
			mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(mainActivityIntent);

			break;
		case dashuju:
			mainActivityIntent = new Intent(context, BigDataActivity.class);
			mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(mainActivityIntent);

			break;
		case jiaocai:
			mainActivityIntent = new Intent(context, SyncBookActivity.class);
			mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(mainActivityIntent);
			break;
		case tifen:
			mainActivityIntent = new Intent(context, UpScoreActivity.class);
			mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(mainActivityIntent);
			break;
		case yuehou:
			mainActivityIntent = new Intent(context, ExamSprintActivity.class);
			mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(mainActivityIntent);
			break;
		case tzList:
			Intent intentTzList = new Intent(context,
					NotificationMessageActivity.class);
			intentTzList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intentTzList);
			break;
		// Only the announcement ID is filled in. NotificationInfoActivity receives an AppNotice
		// whose other fields are left at their defaults.
		case tzXiangqing:
			Intent tzintent = new Intent(context,
					NotificationInfoActivity.class);
			Bundle b = new Bundle();
			AppNotice announcement = new AppNotice();
			announcement.ID = mJpushExtraInfo.PushInfoId;
			b.putSerializable("msg", announcement);
			tzintent.putExtras(b);

			tzintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(tzintent);
			break;
		case tjYoujiang:
			Intent tItent = new Intent(context, CouponAcitvity.class);
			tItent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(tItent);
			break;
		case luckyEvent:
			Intent lucky = new Intent(context, LuckyEventActivity.class);
			Bundle Luckybundle = new Bundle();
			// LuckyUrl is an empty string when the payload omits it, because printBundle reads it
			// with optString.
			Luckybundle.putString("LuckyURL", mJpushExtraInfo.LuckyUrl);
			lucky.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			lucky.putExtras(Luckybundle);
			context.startActivity(lucky);
			break;
		case LivePlay:
			// Nothing happens for a LivePlay tap while the user is already in a player or in a
			// MoKao paper.
			if (!(ExamApplication.UserInPlay) && !ExamApplication.IsInMoKaoPaper) {
				Log.v("LivePlay", "currentTimeMillis :: " + System.currentTimeMillis() / 1000);
				Log.v("LivePlay", "getDataEndTime :: " + mJpushExtraInfo.livePlayInfo.getDataEndTime());
				Log.v("LivePlay", "getDataStartTime :: " + mJpushExtraInfo.livePlayInfo.getDataStartTime());
				// Both sides are compared in seconds, and the live room opens only strictly inside
				// the window. For example, with a start of 1000, an end of 4600 and a current time
				// of 2000, the player opens; at exactly 1000 or 4600 the code falls through to the
				// checks below.
				if ((System.currentTimeMillis() / 1000) < mJpushExtraInfo.livePlayInfo.getDataEndTime() 
						&& (System.currentTimeMillis() / 1000) > mJpushExtraInfo.livePlayInfo.getDataStartTime()) {
					Intent Live = new Intent(context, PlayerLiveActivity.class);
					Live.putExtra("Flag", true);
					Live.putExtra("liveinfo", mJpushExtraInfo.livePlayInfo);
					Live.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(Live);
					Log.v(TAG, "LivePlay----");
				}else if(mJpushExtraInfo.PushType == LivePlay && isRunningForeground(context) && !ExamApplication.UserInPlay){
					Log.v(TAG, "UserInPlay----");
					Intent RefreaLiveList = new Intent("com.solvito.WNKshiyeDW.tiku.live.live");
					Bundle bundleRefreshLive = new Bundle();
					bundleRefreshLive.putSerializable("LivePlayInfo", mJpushExtraInfo.livePlayInfo);
					RefreaLiveList.putExtras(bundleRefreshLive);
					context.sendBroadcast(RefreaLiveList);
				}else {
					String packageName = Utils.getPackageName();
					if ("wannengku".equalsIgnoreCase(packageName)) {
						mainActivityIntent = new Intent(context, WanNengHomeActivity.class);
						mainActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);// 设置类别
						mainActivityIntent.setAction(Intent.ACTION_MAIN);
						// These flags, together with ACTION_MAIN and the launcher category, make
						// the intent match the launcher's own. RESET_TASK_IF_NEEDED brings an
						// existing task forward rather than clearing it.
						mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						context.startActivity(mainActivityIntent);
					} else if ("wantiku".equalsIgnoreCase(packageName)) {
						mainActivityIntent = new Intent(context, HomeActivity.class);
						mainActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);// 设置类别
						mainActivityIntent.setAction(Intent.ACTION_MAIN);
						mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						context.startActivity(mainActivityIntent);
					}
				}
			}
			break;
		case LiveList:
			
			//调到首页默认直播页
			String packageName2 = ExamApplication.getInstance().getPackageName()
					.replace("com.solvito.", "");
			// The suffix is taken by removing "com.solvito." from the application's package, so
			// "com.solvito.wantiku" becomes "wantiku". JSelectLive is set before the home activity
			// starts so that it can show its live tab.
			if ("wannengku".equalsIgnoreCase(packageName2)) {
				ExamApplication.JSelectLive = true;
				mainActivityIntent = new Intent(context, WanNengHomeActivity.class);
				mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(mainActivityIntent);
			} else if ("wantiku".equalsIgnoreCase(packageName2)) {
				ExamApplication.JSelectLive = true;
				mainActivityIntent = new Intent(context, HomeActivity.class);
				mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(mainActivityIntent);
			}
			
			break;
		// Opens the VOD/live list with no extras.
		case VodLiveList:
			Intent VodLive = new Intent(context, LiveVodMainActivity.class);
			VodLive.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(VodLive);
			break;
		case LastNPaper:
			Intent LastNPaperintent = new Intent(context, LastNPaperActivity.class);
			LastNPaperintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(LastNPaperintent);
			break;
		case MoKaoMatch:
			// A MoKaoMatch tap never opens an activity. When the app is in the foreground and the
			// user is not in a player, it clears notifications and sends the same refresh
			// broadcast as on arrival.
			if (!(ExamApplication.UserInPlay)) {
				if (mJpushExtraInfo.PushType == MoKaoMatch && isRunningForeground(context) && !ExamApplication.UserInPlay) {
						//取消所有通知操作
						JPushInterface.clearAllNotifications(context);
						Intent RefreaMokao = new Intent("com.solvito.WNKshiyeDW.tiku.MoKao_Match");
						Bundle bundleRefreshLive = new Bundle();
						bundleRefreshLive.putSerializable("MoKaoInfo", mJpushExtraInfo.mokaoInfo);
						RefreaMokao.putExtras(bundleRefreshLive);
						context.sendBroadcast(RefreaMokao);
					}
			}
			break;
		case LiveVodDetail:
			Intent intent = new Intent();
			intent.setClass(context, LiveCourseDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle LiveVodDetailBundle = new Bundle();
			// Passes the static allLiveVodInfo, which holds whatever the most recent VipCourseInfo
			// payload set.
			LiveVodDetailBundle.putSerializable("AllLiveVodInfo", allLiveVodInfo);
			intent.putExtras(LiveVodDetailBundle);
			context.startActivity(intent);
			break;
		case MoKaoPushOut:
			// The match screen opens only when the pushed exam's SubjectId equals the subject
			// currently selected in the app. Otherwise the tap does nothing.
			if (mJpushExtraInfo.mokaoInfo != null 
			&& mJpushExtraInfo.mokaoInfo.SubjectId == ExamApplication.getSubjectID()) {
				Intent moKo = new Intent(context, MoKaoMatchActivity.class);
				// SubjectID comes from the application rather than the payload; the two are equal
				// here because of the check above.
				moKo.putExtra("SubjectID", ExamApplication.getSubjectID());
				moKo.putExtra("ExamFightID", mJpushExtraInfo.mokaoInfo.ExamFightID);
				moKo.putExtra("DisplayTitle", "模考大赛");
				moKo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(moKo);
			}
			break;
		case TestGod://学霸
			Intent testGod = new Intent(context, TestGodActivity.class);
			testGod.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(testGod);
			break;
			case AddWeixinPush:
				Intent AddWeixinPush = new Intent(context, AddWeixinPushActivity.class);
				// HeadMasterId is -1 when no payload has supplied it yet.
				AddWeixinPush.putExtra("masterId", HeadMasterId);
				AddWeixinPush.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(AddWeixinPush);
				break;
			// Opens AddXnPushActivity with no extras.
			case AddXnPush:
				Intent AddXnPush = new Intent(context, AddXnPushActivity.class);
				AddXnPush.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(AddXnPush);
				break;
		// Unmatched types, including 0 from a payload without PushType, open the home activity on
		// its live tab through JSelectLive. The package suffix is derived the same way as in the
		// LiveList case.
		default:
			//首页直播
			String packageName = ExamApplication.getInstance().getPackageName()
			.replace("com.solvito.", "");
	if ("wannengku".equalsIgnoreCase(packageName)) {
		ExamApplication.JSelectLive = true;
		mainActivityIntent = new Intent(context, WanNengHomeActivity.class);
		mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(mainActivityIntent);
	} else if ("wantiku".equalsIgnoreCase(packageName)) {
		ExamApplication.JSelectLive = true;
		mainActivityIntent = new Intent(context, HomeActivity.class);
		mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(mainActivityIntent);
	}
			break;
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds a multi-line "key:…, value:…" string for logging. Its side effect is parsing
		// JPush's custom-extra JSON into the static push state.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id and the connection flag are read with their own typed getters.
			// Every other key is read as a string.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// 推送时自定义数据
				Log.v(TAG, "printBundle :: " + bundle.getString(key));
				try {
					// Expects the extra to be a JSON object whose "ExtraInfo" member is itself a
					// JSON string, so it is parsed twice. If "ExtraInfo" is missing, optString
					// returns "" and the second parse throws into the catch below.
					JSONObject obj = new JSONObject(bundle.getString(key));
					JSONObject extraJson = new JSONObject(obj.optString("ExtraInfo"));
					mJpushExtraInfo.Androidpath = extraJson.optString(
							"Androidpath");
					mJpushExtraInfo.LuckyUrl = extraJson.optString("LuckyUrl");
					// optInt returns 0 for a missing key, so a payload without PushType sends a
					// later tap to the switch's default branch.
					mJpushExtraInfo.PushInfoId = extraJson.optInt("PushInfoId");
					mJpushExtraInfo.PushType = extraJson.optInt("PushType");
					// isNull is true both for a missing key and for JSON null, so HeadMasterId and
					// the nested blocks below change only when the payload carries real values.
					if (!extraJson.isNull("HeadMasterId")) {
						HeadMasterId = extraJson.optInt("HeadMasterId");
					}
					// Copies the exam-match fields into the existing mokaoInfo object instead of
					// replacing it. Keys missing inside ExamFightInfo become 0, false or "".
					if (!extraJson.isNull("ExamFightInfo")) {
						JSONObject MoKaoJsonObject = extraJson.optJSONObject("ExamFightInfo");
						mJpushExtraInfo.mokaoInfo.BeginDate = MoKaoJsonObject.optLong("BeginDate");
						mJpushExtraInfo.mokaoInfo.EndDate = MoKaoJsonObject.optLong("EndDate");
						mJpushExtraInfo.mokaoInfo.ExamName = MoKaoJsonObject.optString("ExamName");
						mJpushExtraInfo.mokaoInfo.ExamFightID = MoKaoJsonObject.optInt("ExamFightID");
						mJpushExtraInfo.mokaoInfo.SubjectId = MoKaoJsonObject.optInt("SubjectId");
						mJpushExtraInfo.mokaoInfo.HadEntry = MoKaoJsonObject.optBoolean("HadEntry");
						mJpushExtraInfo.mokaoInfo.HadSubmitPager = MoKaoJsonObject.optBoolean("HadSubmitPager");
						mJpushExtraInfo.mokaoInfo.IsIndexTip = MoKaoJsonObject.optBoolean("IsIndexTip");
						mJpushExtraInfo.mokaoInfo.PaperId = MoKaoJsonObject.optInt("PaperId");
						mJpushExtraInfo.mokaoInfo.ExamTimeTip = MoKaoJsonObject.optString("ExamTimeTip");
					}
					// Fills livePlayInfo, whose start and end timestamps later decide whether a
					// LivePlay tap opens the player.
					if (!extraJson.isNull("WebcastCourse")) {
						Log.v("LivePlay", "jsonObjectExtraInfo :: " + extraJson.toString());
						JSONObject testDefault = extraJson.optJSONObject(
								"WebcastCourse");
						// A flag of 0, or a missing flag, means false. Any other integer means
						// true. VodLive below follows the same rule.
						int ShowFlag = testDefault.optInt("IsDefauleShowVideo");
						if (ShowFlag == 0) {
							mJpushExtraInfo.livePlayInfo.setDefauleShowVideo(false);
						}else {
							mJpushExtraInfo.livePlayInfo.setDefauleShowVideo(true);
						}
						mJpushExtraInfo.livePlayInfo.setDomain(testDefault
								.optString("Domain"));
						mJpushExtraInfo.livePlayInfo.setNumber(testDefault
								.optString("Number"));
						mJpushExtraInfo.livePlayInfo.setJoinpwd(testDefault
								.optString("Joinpwd"));
						mJpushExtraInfo.livePlayInfo.setShortSlogan(testDefault
								.optString("ShortSlogan"));
						JSONObject JsonCourseInfo = testDefault.optJSONObject("CourseInfo");
						mJpushExtraInfo.livePlayInfo.setSectionId(JsonCourseInfo
								.optString("SectionId"));
						mJpushExtraInfo.livePlayInfo.setTeacherId(JsonCourseInfo
								.optString("TeacherId"));
						mJpushExtraInfo.livePlayInfo.setCourseID(JsonCourseInfo
								.optInt("CourseId"));
						mJpushExtraInfo.livePlayInfo.setTeacherName(JsonCourseInfo
								.optString("TeacherName"));
						mJpushExtraInfo.livePlayInfo.setDataStartTime(JsonCourseInfo
								.optLong("StartTimestamp"));
						mJpushExtraInfo.livePlayInfo.setDataEndTime(JsonCourseInfo
								.optLong("EndTimestamp"));
						// This is stored on livePlayInfo and is separate from the static
						// HeadMasterId used for AddWeixinPush.
						mJpushExtraInfo.livePlayInfo.masterId = JsonCourseInfo.optInt("HeadMasterId");
						int VodLive = testDefault.optInt("VodLive");
						if (VodLive == 0) {
							mJpushExtraInfo.livePlayInfo.setVodLive(false);
						}else {
							mJpushExtraInfo.livePlayInfo.setVodLive(true);
						}
					}
					
					// Every VipCourseInfo field is stored as a string; missing keys become "".
					if (!extraJson.isNull("VipCourseInfo")) {
						JSONObject JSONObjectAllLive = extraJson.optJSONObject("VipCourseInfo");
						allLiveVodInfo.setBeginCourseDateStr(JSONObjectAllLive.optString("BeginCourseDateStr"));
						allLiveVodInfo.setBuyInfo(JSONObjectAllLive.optString("BuyInfo"));
						allLiveVodInfo.setCourseName(JSONObjectAllLive.optString("CourseName"));
						allLiveVodInfo.setCoursePrice(JSONObjectAllLive.optString("CoursePrice"));
						allLiveVodInfo.setCourseQuantityStr(JSONObjectAllLive.optString("CourseQuantityStr"));
						allLiveVodInfo.setEndCourseDateStr(JSONObjectAllLive.optString("EndCourseDateStr"));
						allLiveVodInfo.setEndSaleDateStr(JSONObjectAllLive.optString("EndSaleDateStr"));
						allLiveVodInfo.setSaleInfo(JSONObjectAllLive.optString("SaleInfo"));
						allLiveVodInfo.setWebcastCourseId(JSONObjectAllLive.optString("WebcastCourseId"));
						allLiveVodInfo.setBuyInfoColor(JSONObjectAllLive.optString("BuyInfoColor"));
						allLiveVodInfo.setEndSaleDateStrColor(JSONObjectAllLive.optString("EndSaleDateStrColor"));
					}
					Log.v(TAG, "printBundle :: ShortSlogan = " + mJpushExtraInfo.livePlayInfo.getShortSlogan());
				} catch (Exception e) {
					// Parsing stops at the first exception. Fields already assigned keep their new
					// values, the rest keep the previous push's values, and the broadcast is still
					// handled normally.
					e.printStackTrace();
					Log.v(TAG, "printBundle :: Exception e = " + e.toString());
				}
			} else {
				// Other keys, including the custom message and registration id, are logged as
				// strings.
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}

		}
		return sb.toString();
	}

	// 判断应用是否在前台
	private boolean isRunningForeground(Context context) {
		// Reports true only when this process has foreground importance and the top activity of
		// the most recent task belongs to this app's package. Both checks must pass.
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
		// Fills importance for the calling process only, so the check needs no scan of the
		// system's process list.
		ActivityManager.getMyMemoryState(myProcess);
		if (myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
			return false;
		}
		// Only the single most recent task is requested, because only its top activity matters
		// here.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks.isEmpty()) {// 应用没有任务（推送时未打开）
			return false;
		}
		ComponentName cn = tasks.get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		// The top activity's package must match this app's package exactly, so a foreground
		// process whose visible task belongs to another app still gives false.
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(context.getPackageName())) {
			return true;
		}

		return false;
	}
}
