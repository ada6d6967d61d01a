package com.solvito.newer.tiku.chapter_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.tiku.chapter.download.DownloadInfo;
import com.solvito.tiku.chapter.util.MediaUtil;
import com.solvito.wantiku.R;

/**
 * 章节视频播放页的讲义：已下载的讲义读本地文件，否则读讲义地址
 */
public class JiangyiFragment extends BaseFragment {
	private View view;
	private WebView mWebView;
	private DownloadInfo mDownloadInfo;

	/** 页面建立前设置要显示的讲义 */
	public void initURl(DownloadInfo downloadInfo) {
		mDownloadInfo = downloadInfo;
	}

	/** 换到另一个小节的讲义 */
	public void loadWebUrl(DownloadInfo downloadInfo) {
		mDownloadInfo = downloadInfo;
		if (mWebView != null) {
			loadUrl();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.new_fragment_jiangyi, null);
		mWebView = (WebView) view.findViewById(R.id.jiangyi_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		setContentView(view);
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (mDownloadInfo != null) {
			loadUrl();
		}
		return rootView;
	}

	private void loadUrl() {
		String url = mDownloadInfo.getHandoutURL();
		if (MediaUtil.getHandoutFileStuas(mDownloadInfo.getHandoutId())) {// 已经下载
			url = "file://" + MediaUtil.getHandoutFile(mDownloadInfo.getHandoutId()).getAbsolutePath();
		}
		if (url == null || url.equals("") || url.equals("null") || url.equals("-1")) {
			showHideEmpty(true, "本节暂无讲义", null);
		} else {
			showContentView(true);
			mWebView.loadUrl(url);
		}
	}
}
