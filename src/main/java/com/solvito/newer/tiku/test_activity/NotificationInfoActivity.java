/*
 * Shows one app notice and lets the user act on it or delete it. The notice passed in the
 * launching intent under "msg" supplies the ID used by every request. Creation starts two tasks:
 * one marks the notice read on the server, the other fetches its title, time and HTML body, which
 * the UI thread puts into the text views and the WebView. Script in that page can call
 * NoticeActivity.OnAndroidCallback with JSON whose Target value picks the next screen. The delete
 * button shows a dialog and runs a delete task that closes the screen on success.
 */
package com.solvito.newer.tiku.test_activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.live_activity.PlayerLiveActivity;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.AppNotice;
import com.solvito.tiku.live.LivePlayInfo;
import com.solvito.tiku.live.vod.AllLiveVodInfo;
import com.solvito.tiku.live.vod.LiveCourseDetailActivity;
import com.solvito.tiku.live.vod.LiveVodMainActivity;
import com.solvito.tiku.util.ActivityLogoutUtils;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.util.XNConfig;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enabling JavaScript in webviewSetting would raise this lint warning; the page needs script for
 * its callback bridge.
 */
@SuppressLint("SetJavaScriptEnabled")
public class NotificationInfoActivity extends BaseActivity {
	private ColorTextView mTvDelete;
	private WebView webView;
	/**
	 * Read from the intent in onCreate; its type decides whether the go-to-see view is shown, and
	 * its ID goes into all three request URLs.
	 */
	private AppNotice object;
	private MyDialog mMyDialog;
	/**
	 * Keeps the bridge object that webviewSetting registers with the WebView.
	 */
	private Object AndroidCallback;
	private int RESULT_DELETE = 34;
	/**
	 * Filled in by TotalNotifyMesssge when the fetch succeeds, then read by the Runnable it posts
	 * with runOnUiThread.
	 */
	final AppNotice appNotice = new AppNotice();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_notifyinfo);
		setTitle("通知");
		findView();
		initView();
		// Created after initView sets the click listener, which is fine because the listener only
		// reads the dialog when tapped, after onCreate returns.
		mMyDialog = new MyDialog(this, R.style.dialog, true);
		mMyDialog.setTextTip(getString(R.string.delete_data));
		// The launching intent must carry an AppNotice under "msg", and this must run before the
		// tasks below, because their URL builders read object.ID.
		object = (AppNotice) this.getIntent().getExtras().get("msg");
		webView = (WebView) this.findViewById(R.id.webView);
		// A transparent background lets the layout behind the WebView show through.
		webView.setBackgroundColor(Color.parseColor("#00000000"));
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalFadingEdgeEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		TextView mTvGoToSee = (TextView) findViewById(R.id.tv_gotosee);
		// Only notice types 1, 2 and 3 show the go-to-see view; every other type hides it.
		if (object.type == 1 || object.type == 2 || object.type == 3) {
			mTvGoToSee.setVisibility(View.VISIBLE);
		} else {
			mTvGoToSee.setVisibility(View.GONE);
		}
		webviewSetting();
		// Both tasks use the notice from the intent and post their visible changes through
		// runOnUiThread.
		Utils.executeTask(new TotalNotifyRead());
		Utils.executeTask(new TotalNotifyMesssge());

	}

	private void webviewSetting() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); // enable js ;
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// Resources that the notice HTML references are fetched again each time rather than taken
		// from the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setNeedInitialFocus(false);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		// Only methods marked @JavascriptInterface on this object can be called from page script.
		AndroidCallback = new Object() {
			@JavascriptInterface
			public void OnAndroidCallback(String opStrJson) {
				Log.v("AndroidCallback", "opStrJson :: " + opStrJson);
				// WebView calls bridge methods on its own background thread, not the UI thread,
				// which is why cases 3 and 10 wrap their work in runOnUiThread.
				gotoTargerActvity(opStrJson);
			}
		};

		// Page script reaches the object as window.NoticeActivity, e.g.
		// NoticeActivity.OnAndroidCallback('{"Target":5}').
		webView.addJavascriptInterface(AndroidCallback, "NoticeActivity");
	}

	/**
	 * optInt returns 0 when Target is missing, and 0 matches no case, so nothing happens.
	 * Malformed JSON is caught and only printed. For example, {"Target":5} opens
	 * LiveVodMainActivity, and {"Target":12,"ExamFightInfo":{"ExamFightID":7}} opens
	 * MoKaoMatchActivity with ExamFightID 7.
	 */
	protected void gotoTargerActvity(String opStrJson) {

		try {
			JSONObject jsonObject = new JSONObject(opStrJson);
			int Target = jsonObject.optInt("Target");
			switch (Target) {
			case 1:
				Intent jiaocai = new Intent(this,SyncBookActivity.class);
				// With CLEAR_TOP, if the target activity is already in the back stack, the
				// activities above it are removed and that activity is brought forward.
				jiaocai.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(jiaocai);
				overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
				break;
			case 2:
				 Intent tifen = new Intent(this, UpScoreActivity.class);
				 tifen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				 Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 startActivity(tifen);
				 overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
				break;
			case 3:
				// Cases 3 and 10 open no new screen. When the package name is "wannengku" they set
				// ExamApplication.SelectTab, then finish the message list activity if one exists
				// and this one, so the screen beneath comes back.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						final String packageName = Utils.getPackageName();
						if ("wannengku".equalsIgnoreCase(packageName)) {
							ExamApplication.SelectTab = 2;
						} else if ("wannengku".equalsIgnoreCase(packageName)) {
							ExamApplication.SelectTab = 1;
						}
						if (NotificationMessageActivity.notificationMessageActivity != null)
							NotificationMessageActivity.notificationMessageActivity
									.finish();
						finish();
					}
				});
				break;
			case 4:
				// The JSON must contain a "LiveClassListen" object, which parseJsonLive reads.
				LivePlayInfo livePlayInfo = parseJsonLive(jsonObject);
				Intent LivePlay = new Intent(this, PlayerLiveActivity.class);
				LivePlay.putExtra("Flag", true);
				LivePlay.putExtra("liveinfo", livePlayInfo);
				LivePlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(LivePlay);
				overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
				break;
			case 5:
				Intent VodLiveList = new Intent(this, LiveVodMainActivity.class);
				VodLiveList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(VodLiveList);
				overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
				break;
			case 6:
				// Unlike most cases, this intent gets no flags; the course data travels as a
				// Serializable under "AllLiveVodInfo".
				AllLiveVodInfo allLiveVodInfo = parseJsonAllLiveVod(jsonObject);
				Intent intent = new Intent();
				intent.setClass(this, LiveCourseDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("AllLiveVodInfo", allLiveVodInfo);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.animation_right_in,
						R.anim.animation);
				break;
			case 7:
				Intent LastNPaperintent = new Intent(this, LastNPaperActivity.class);
				LastNPaperintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(LastNPaperintent);
				overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
				break;
			case 8:
				Intent gaopin = new Intent(this, HighFrequencyFragmentActivity.class);
				gaopin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(gaopin);
				overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
				break;
			case 9:
				Intent yuehou = new Intent(this, ExamSprintActivity.class);
				yuehou.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(yuehou);
				overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
				break;
			case 10:
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						final String packageName = Utils.getPackageName();
						if ("wannengku".equalsIgnoreCase(packageName)) {
							ExamApplication.SelectTab = 3;
						} else if ("wannengku".equalsIgnoreCase(packageName)) {
							ExamApplication.SelectTab = 0;
						}
						if (NotificationMessageActivity.notificationMessageActivity != null)
							NotificationMessageActivity.notificationMessageActivity
									.finish();
						finish();
					}
				});
				break;
			case 11:
				// XNConfig opens its own screen from this context.
				XNConfig.StartXNActivity(NotificationInfoActivity.this);
				break;
			case 12:
				Intent moKaoMatch = new Intent(this, MoKaoMatchActivity.class);
				moKaoMatch.putExtra("SubjectID", ExamApplication.getSubjectID());
				// Gets -1 when "ExamFightInfo" is absent or null.
				moKaoMatch.putExtra("ExamFightID",parseJsonExamFightID(jsonObject));
				moKaoMatch.putExtra("DisplayTitle", "模考大赛");
				moKaoMatch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(moKaoMatch);
				break;
			case 13:
				startActivity(new Intent(this, TestGodActivity.class));
				break;
			case 34:
				Intent AddWeixinPush = new Intent(this, AddWeixinPushActivity.class);
				// optInt gives 0 when "HeadMasterId" is missing.
				AddWeixinPush.putExtra("masterId",jsonObject.optInt("HeadMasterId"));
				startActivity(AddWeixinPush);
				break;
			case 35:
				Intent AddXnPush = new Intent(this, AddXnPushActivity.class);
				startActivity(AddXnPush);
				break;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns -1 if "ExamFightInfo" is missing or JSON null. If it is present but has no
	 * "ExamFightID", optInt gives 0.
	 */
	private int parseJsonExamFightID(JSONObject jsonObject) {
		int ExamFightID = -1;
		if (!jsonObject.isNull("ExamFightInfo")) {
			JSONObject ExamFightIDJsonObject = jsonObject.optJSONObject("ExamFightInfo");
			ExamFightID = ExamFightIDJsonObject.optInt("ExamFightID");
		}
		return ExamFightID;
	}
	
	/**
	 * The fields come from the "LessonDetailsPage" object; any missing string field becomes ""
	 * through optString.
	 */
	private AllLiveVodInfo parseJsonAllLiveVod(JSONObject jsonObjectMain) {
		AllLiveVodInfo allLiveVodInfo = new AllLiveVodInfo();
		JSONObject JSONObjectAllLive = jsonObjectMain
				.optJSONObject("LessonDetailsPage");
		allLiveVodInfo.setBeginCourseDateStr(JSONObjectAllLive
				.optString("BeginCourseDateStr"));
		allLiveVodInfo.setBuyInfo(JSONObjectAllLive.optString("BuyInfo"));
		allLiveVodInfo.setCourseName(JSONObjectAllLive.optString("CourseName"));
		allLiveVodInfo
				.setCoursePrice(JSONObjectAllLive.optString("CoursePrice"));
		allLiveVodInfo.setCourseQuantityStr(JSONObjectAllLive
				.optString("CourseQuantityStr"));
		allLiveVodInfo.setEndCourseDateStr(JSONObjectAllLive
				.optString("EndCourseDateStr"));
		allLiveVodInfo.setEndSaleDateStr(JSONObjectAllLive
				.optString("EndSaleDateStr"));
		allLiveVodInfo.setSaleInfo(JSONObjectAllLive.optString("SaleInfo"));
		allLiveVodInfo.setWebcastCourseId(JSONObjectAllLive
				.optString("WebcastCourseId"));
		allLiveVodInfo.setBuyInfoColor(JSONObjectAllLive
				.optString("BuyInfoColor"));
		allLiveVodInfo.setEndSaleDateStrColor(JSONObjectAllLive
				.optString("EndSaleDateStrColor"));
		return allLiveVodInfo;
	}

	/**
	 * Both flags work the same way: 0 or a missing key gives false, and any other number gives
	 * true, e.g. "VodLive":2 sets vod live to true.
	 */
	private LivePlayInfo parseJsonLive(JSONObject jsonObjectMain) {
		JSONObject jsonObject = jsonObjectMain
				.optJSONObject("LiveClassListen");
		LivePlayInfo livePlayInfo = new LivePlayInfo();
		if (jsonObject.optInt("IsDefauleShowVideo") == 0) {
			livePlayInfo.setDefauleShowVideo(false);
		} else {
			livePlayInfo.setDefauleShowVideo(true);
		}
		livePlayInfo.masterId = jsonObject.optInt("HeadMasterId");
		livePlayInfo.setDomain(jsonObject.optString("Domain"));
		livePlayInfo.setNumber(jsonObject.optString("Number"));
		livePlayInfo.setJoinpwd(jsonObject.optString("Joinpwd"));
		livePlayInfo.setShortSlogan(jsonObject.optString("ShortSlogan"));
		if (jsonObject.optInt("VodLive") == 0) {
			livePlayInfo.setVodLive(false);
		} else {
			livePlayInfo.setVodLive(true);
		}
		return livePlayInfo;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the list kept by ActivityLogoutUtils.
		ActivityLogoutUtils.getInstance().remove(this);
	}

	private void findView() {
		// Uses the right-hand title-bar button from BaseActivity as the delete control.
		mTvDelete = getbtn_right();
		mTvDelete.setDrawRight(R.attr.new_notify_delete);
	}

	public void initView() {
		mTvDelete.setVisibility(View.VISIBLE);
		mTvDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mMyDialog.show();
				// The dialog is shown before the task starts, and every path in TotalNotify.run
				// dismisses it.
				Utils.executeTask(new TotalNotify());
			}
		});
	}

	@Override
	public void onBackTopPressed() {
		MobclickAgent.onEvent(this, "BackTop");
		// Leaving by back returns result code 111, which differs from the -1 set after a
		// successful delete, so the caller can tell the two apart.
		setResult(111);
		finish();
		overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
	}

	@Override
	public void onBackPressed() {
		MobclickAgent.onEvent(this, "BackEvent");
		setResult(111);
		finish();
		overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
	}

	/**
	 * Tells the server this notice was read. The success branch posts an empty Runnable and
	 * failures are only printed, so the UI never changes.
	 */
	class TotalNotifyRead implements Runnable {
		public TotalNotifyRead() {

		}

		public void run() {
			// The secure code is built from the method name and appended to the end of the
			// formatted URL.
			String Md5 = Utils.buildSecureCode("UpdateAppNoticeById");
			String URL = getPaperAllFastList(Md5);
			try {
				HttpDownload downloader = new HttpDownload(URL);
				String strContent = downloader.getContent();
				JSONObject jsonObject = new JSONObject(strContent);
				String result = jsonObject.getJSONObject("UpdateAppNoticeById")
						.getString("S");
				if ("1".equals(result)) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

						}
					});

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private String getPaperAllFastList(String md5) {
			// The format string takes user ID, subject parent and notice ID in that order; the
			// code is concatenated after formatting, not passed as an argument.
			String URL = String.format(getString(R.string.url_updateread_download), ExamApplication.getAccountInfo().userId, VersionConfig.getSubjectParent(), object.ID)+ md5;
			return URL;

		}
	}

	/**
	 * Fetches the notice by ID and shows its name, creation time and HTML message.
	 */
	class TotalNotifyMesssge implements Runnable {
		public TotalNotifyMesssge() {

		}

		public void run() {
			String Md5 = Utils.buildSecureCode("GetAppNotice");
			String URL = getTotalNotify(Md5);
			try {
				HttpDownload downloader = new HttpDownload(URL);
				String strContent = downloader.getContent();
				JSONObject jsonObject = new JSONObject(strContent);
				// The reply nests a status "S" and an "Entity" object under "GetAppNoticeResult".
				jsonObject = jsonObject.getJSONObject("GetAppNoticeResult");

				String result = jsonObject.getString("S");
				if ("1".equals(result)) {
					jsonObject = jsonObject.getJSONObject("Entity");
					// getString and getInt throw if a field is missing, which jumps to the catch
					// block, so the views are only set when every field parsed.
					appNotice.CreateTime = jsonObject.getString("CreateTimeFormat");
					appNotice.ID = jsonObject.getInt("ID");
					appNotice.SubjectId = jsonObject.getInt("SubjectId");
					appNotice.SubjectParentId = jsonObject
							.getInt("SubjectParentId");
					appNotice.WapUrl = jsonObject.getString("WapUrl");
					appNotice.Message = jsonObject.getString("Message");
					appNotice.MsgName = jsonObject.getString("MsgName");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							TextView mTvMsgName = (TextView) findViewById(R.id.msgname);
							mTvMsgName.setText(appNotice.MsgName);
							TextView mTvCreateTime = (TextView) findViewById(R.id.createtime);
							mTvCreateTime.setText(appNotice.CreateTime);
							// Message is loaded as HTML with an empty base URL; the page stays
							// hidden until MyWebViewClient.onPageFinished makes it visible.
							webView.loadDataWithBaseURL("", appNotice.Message,
									"text/html", "UTF-8", "");
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private String getTotalNotify(String md5) {
			String URL = String.format(getString(R.string.url_notice_download), object.ID) + md5;
			return URL;

		}
	}

	/**
	 * Deletes this notice on the server and closes the screen if that succeeds.
	 */
	class TotalNotify implements Runnable {
		public TotalNotify() {

		}

		public void run() {
			String Md5 = Utils.buildSecureCode("DelAppNoticeById");
			String URL = getPaperAllFastList(Md5);
			try {
				HttpDownload downloader = new HttpDownload(URL);
				String strContent = downloader.getContent();
				JSONObject jsonObject = new JSONObject(strContent);
				// Only "S" equal to "1" counts as success. Any other value, or any exception in
				// download or parsing, dismisses the dialog and shows a failure toast.
				String result = jsonObject.getJSONObject("DelAppNoticeByIdResult").getString("S");
				if ("1".equals(result)) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mMyDialog.dismiss();
							// -1 is Activity.RESULT_OK, and the original intent is returned with
							// it, so the caller gets back the "msg" extra naming the deleted
							// notice.
							setResult(-1, getIntent());
							finish();
							overridePendingTransition(R.anim.animation,
									R.anim.animation_right_out);
						}
					});

				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mMyDialog.dismiss();
							MyToast.show(getApplicationContext(), "删除失败", 0);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mMyDialog.dismiss();
						MyToast.show(getApplicationContext(), "删除失败", 0);
					}
				});
			}
		}

		/**
		 * Builds the URL in the same way as TotalNotifyRead, but with the delete URL resource and
		 * the "DelAppNoticeById" code.
		 */
		private String getPaperAllFastList(String md5) {
			String URL = String.format(getString(R.string.url_delsingle_download), ExamApplication.getAccountInfo().userId, VersionConfig.getSubjectParent(), object.ID)+ md5;
			return URL;

		}
	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// Shows the WebView only after a page has loaded.
			webView.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Confirms every alert at once without showing a dialog; returning true tells WebView
			// the alert is handled.
			result.confirm();
			return true;

		}

	}
}
