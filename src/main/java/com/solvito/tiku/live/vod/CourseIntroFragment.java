package com.solvito.tiku.live.vod;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvito.newer.tiku.view.MyScrollView;
import com.solvito.wantiku.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * 课程详情的“课程介绍”页：课程介绍网页（CourseIntroUrl），放在可上滑的面板里，
 * 面板展开后由 scrollView 接着滚动（默认页，创建时交给面板）
 */
@SuppressLint("ValidFragment")
public class CourseIntroFragment extends Fragment {

	public MyScrollView scrollView;
	private WebView mWebView;
	private SlidingUpPanelLayout mLayout;
	private String mUrl;

	@SuppressLint("ValidFragment")
	public CourseIntroFragment(SlidingUpPanelLayout layout) {
		super();
		this.mLayout = layout;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_course_intro, null);
		scrollView = (MyScrollView) view.findViewById(R.id.scroll_view);
		mWebView = (WebView) view.findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mLayout.setScrollableView(scrollView);
		if (mUrl != null) {
			mWebView.loadUrl(mUrl);
		}
		return view;
	}

	/** 加载课程介绍网页（页面还没建好时，建好后再加载） */
	public void loadWebUrl(String url) {
		mUrl = url;
		if (mWebView != null) {
			mWebView.loadUrl(url);
		}
	}
}
