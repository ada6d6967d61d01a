/*
 * Full-screen start-page ad that closes itself after four seconds. The ad is parsed from the
 * string that ExamApplication.getStartPageAd() returns, and its adTitle is loaded as the image
 * address. Tapping the image opens the ad target through Utils.startActivityFromAd and closes the
 * page. The skip text, the timer and onStop also close it, so the page does not stay in the back
 * stack once hidden.
 */
package com.solvito.newer.tiku.login;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.info.AdInfo;
import com.solvito.tiku.info.AdIntentType;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStartPageActivity extends Activity implements View.OnClickListener{
	private ImageView im_ad;
	private TextView tv_goto;
	private AdInfo mAdInfo = null;
	private Timer timer;
	private TimerTask tast1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_ad_startpage);

		// Must run before the image is loaded below, because that step reads mAdInfo.
		initAdParse();
		timer = new Timer();
		tast1 = new TimerTask() {
			public void run() {
				finish();
				
			}
		};
		// One-shot 4000 ms delay; finish runs on the timer's thread.
		timer.schedule(tast1, 4000);
		im_ad = (ImageView)findViewById(R.id.im_ad);
		tv_goto = (TextView)findViewById(R.id.tv_goto);
		im_ad.setOnClickListener(this);
		tv_goto.setOnClickListener(this);
		if(mAdInfo != null){
			Log.v("GetStartPageAdRunnable", "getURL() :: " + mAdInfo.adTitle);
			ExamApplication.imageLoader.displayImage(mAdInfo.adTitle, im_ad, Utils.optSDcardCach);
		}

	}
	
	/**
	 * Fills mAdInfo only when the JSON has S equal to 1; for example {"S":1,"Ad":{...}} copies
	 * ADId, ADTitle, IsDel, Url and ADType into a new AdInfo. Any other S leaves it null, an empty
	 * string skips parsing, and a JSONException resets it to null.
	 */
	private void initAdParse() {
		String content = ExamApplication.getStartPageAd();
		if (!content.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				if (jsonObject.optInt("S") == 1) {
					JSONObject jSObjectAd = jsonObject.optJSONObject("Ad");
					mAdInfo = new AdInfo();
					mAdInfo.adId = jSObjectAd.optInt("ADId");
					mAdInfo.adTitle = jSObjectAd.optString("ADTitle");
					mAdInfo.isDel = jSObjectAd.optInt("IsDel");
					mAdInfo.adUrl = jSObjectAd.optString("Url");
					mAdInfo.adIntentType = jSObjectAd.optInt("ADType");
					Log.v("GetStartPageAdRunnable", "nfo.isDel :: " + mAdInfo.adTitle);
				}
			} catch (JSONException e) {
				mAdInfo = null;
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onPause() {
		Log.v("JPushInterface", "onPause");
		JPushInterface.onPause(this);
		super.onPause();
	}


	/**
	 * Finishing here closes the ad page once it is hidden, for example when the ad target opens
	 * over it.
	 */
	@Override
	public void onStop() {
		super.onStop();
		finish();
	}



	@Override
	protected void onResume() {

		JPushInterface.onResume(this);
		super.onResume();
	}

	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.im_ad:
			// Without a parsed ad the tap does nothing, and the timer still closes the page.
			if(mAdInfo != null ){
				AdIntentType mAdIntentType = new AdIntentType();
				mAdIntentType.adUrl = mAdInfo.adUrl;
				mAdIntentType.displayTitle = ExamApplication.getAccountInfo().displayTitle;
				mAdIntentType.subjectId = ExamApplication.getAccountInfo().subjectId;
				Utils.startActivityFromAd(AdStartPageActivity.this, mAdInfo.adIntentType,mAdIntentType);
				finish();
			}
			break;
		case R.id.tv_goto:
			finish();
			break;
		}
	}
}
