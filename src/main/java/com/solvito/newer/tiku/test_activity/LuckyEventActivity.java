package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.wantiku.R;

/**
 * 有奖活动：网页（extra LuckyURL），下面是"我的奖金"（钱包）与"奖金排行"。
 */
public class LuckyEventActivity extends BaseActivity implements View.OnClickListener {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_lucky_event);
		setTitle("有奖活动");
		mWebView = (WebView) findViewById(R.id.webview_lucky);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		findViewById(R.id.btn_my_bonus).setOnClickListener(this);
		findViewById(R.id.btn_lucky_rank).setOnClickListener(this);
		String url = getIntent().getStringExtra("LuckyURL");
		if (url != null) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_my_bonus:
			Bundle bundle = new Bundle();
			bundle.putBoolean("bIsMyBonus", true);
			bundle.putInt("userid", 0);
			bundle.putInt("tag", 0);
			IntentUtil.startBonusRecordActivity(this, bundle);
			break;
		case R.id.btn_lucky_rank:
			IntentUtil.startLuckyRankActivity(this);
			break;
		}
	}
}
