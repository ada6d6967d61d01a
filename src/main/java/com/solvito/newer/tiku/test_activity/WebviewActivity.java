package com.solvito.newer.tiku.test_activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.wantiku.R;

/**
 * 网页：打开 Url（说明、协议、广告、推荐等）。标题用 Title，没有时按 Type。
 * 几个调用方用 startActivityForResult 并把 RESULT_OK 当作已购买，所以本页从不设 RESULT_OK
 */
public class WebviewActivity extends BaseActivity {
	private WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_webview);
		String title = getIntent().getStringExtra("Title");
		setTitle(title != null ? title : getTypeTitle(getIntent().getStringExtra("Type")));
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		String url = getIntent().getStringExtra("Url");
		if (url != null) {
			mWebView.loadUrl(url);
		}
	}

	private String getTypeTitle(String type) {
		if ("UseProtocal".equals(type)) {
			return "使用说明";
		} else if ("QuestionTag".equals(type)) {
			return "财富值说明";
		} else if ("xieyi".equals(type)) {
			return "听课协议";
		} else if ("Manual".equals(type)) {
			return "用户协议";
		} else if ("Recommend".equals(type)) {
			return "精品推荐";
		}
		return "";
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
