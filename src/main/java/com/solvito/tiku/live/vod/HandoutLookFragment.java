package com.solvito.tiku.live.vod;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvito.wantiku.R;

/**
 * 回放播放页的“讲义”页：在网页里打开这节课的讲义（LectureUrl）
 */
@SuppressLint("ValidFragment")
public class HandoutLookFragment extends Fragment {

	private String mLectureUrl;
	private WebView mWebView;

	@SuppressLint("ValidFragment")
	public HandoutLookFragment(String lectureUrl) {
		super();
		this.mLectureUrl = lectureUrl;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_handout_look, null);
		mWebView = (WebView) view.findViewById(R.id.webview);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		if (mLectureUrl != null && !"".equals(mLectureUrl)) {
			mWebView.loadUrl(mLectureUrl);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}
	}
}
