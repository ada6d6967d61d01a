/*
 * Start screen offering guest entry, registration and login, with each click also logged as a
 * Umeng event through MobclickAgent. Guest entry goes straight to the main screen when
 * ExamApplication.getLogoutTourist() is true; otherwise it opens the user-info registration with
 * touristUser set. Registration opens RegistActivity, and login is handed to
 * TouristManager.goToLogin.
 */
package com.solvito.newer.tiku.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.tools.TouristManager;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录预览
 * 
 */
public class LoginPreAcitivity extends BaseActivity implements View.OnClickListener {

	private Button mLoginPre;

	private Button mRegistPre;
	private TextView Tourist_go;
	private ImageView mGifView;

	private long mExitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while BaseActivity's onCreate
		// runs.
		setTag(2);
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_login_pre);
		hideTitleView();
		// Calls the private no-argument helper below, which must run before initView because
		// initView uses the fields it fills.
		findViewById();
		initView();
	}

	private void initView() {
		mLoginPre.setOnClickListener(this);
		mRegistPre.setOnClickListener(this);
		Tourist_go.setOnClickListener(this);

	}

	private void findViewById() {
		mLoginPre = (Button) findViewById(R.id.login_pre);
		mRegistPre = (Button) findViewById(R.id.regiset_pre);
		Tourist_go = (TextView) findViewById(R.id.Tourist_go);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 游客进入
		case R.id.Tourist_go:

			MobclickAgent.onEvent(ExamApplication.getInstance(), "Tourist_go");
			boolean logoutTourist = ExamApplication.getLogoutTourist();
			if (logoutTourist) {
				IntentUtil.startMainActivity(LoginPreAcitivity.this);
			} else {
				Bundle touristBundle = new Bundle();
				touristBundle.putBoolean("touristUser", true);
				IntentUtil.startRegistUserInfoActivity(LoginPreAcitivity.this, touristBundle);
			}

			break;

		// 注册
		case R.id.regiset_pre:
			MobclickAgent.onEvent(ExamApplication.getInstance(), "regiset_pre");
			Intent intent = new Intent(LoginPreAcitivity.this, RegistActivity.class);
			Bundle bundlepPre = new Bundle();
			// Every extra passed here is false or 0 when registration starts from this screen.
			bundlepPre.putBoolean("HintPassword", false);
			bundlepPre.putBoolean("RegistUserInfo", false);
			intent.putExtras(bundlepPre);
			intent.putExtra("touristUser", false);
			intent.putExtra("statisticsType1", 0);
			intent.putExtra("statisticsType2", 0);
			startActivity(intent);
			overridePendingTransition(R.anim.animation_right_in, R.anim.animation);

			break;

		// 登陆
		case R.id.login_pre:
			// Unlike the other two cases, the event is logged after navigation starts.
			TouristManager.goToLogin(LoginPreAcitivity.this, 0, 0);
			MobclickAgent.onEvent(ExamApplication.getInstance(), "login_pre");
			break;
		}
	}

}
