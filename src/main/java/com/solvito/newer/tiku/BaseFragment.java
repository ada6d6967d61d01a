package com.solvito.newer.tiku;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.inter.OnFragmentClick;
import com.solvito.wantiku.R;

/**
 * 页面 Fragment 的基类：子类在 onCreateView 里 setContentView(内容)，再返回 super.onCreateView，
 * 得到一个叠着内容、加载中、空白/失败三层的外框；第一次对用户可见时调 onFirstUserVisible()，
 * 以后每次可见调 onUserVisible()（在 ViewPager 里按 setUserVisibleHint 判断）。
 */
public class BaseFragment extends Fragment {

	/** 内容 View（setContentView 设置） */
	protected View mainView;
	private View mLoadingView;
	private TextView mEmptyView;
	private FrameLayout mContentLayout;
	private OnFragmentClick mOnFragmentClick;
	private boolean isPrepared = false;
	private boolean isFirstVisible = true;

	public void setContentView(View view) {
		mainView = view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.new_fragment_base, container, false);
		mContentLayout = (FrameLayout) rootView.findViewById(R.id.fl_base_content);
		mLoadingView = rootView.findViewById(R.id.ll_base_loading);
		mEmptyView = (TextView) rootView.findViewById(R.id.tv_base_empty);
		if (mainView != null) {
			mContentLayout.addView(mainView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnFragmentClick != null) {
					showHideLoading(true);
					mOnFragmentClick.onClick();
				}
			}
		});
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isPrepared = true;
		if (getUserVisibleHint()) {
			dispatchUserVisible();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isPrepared) {
			dispatchUserVisible();
		}
	}

	private void dispatchUserVisible() {
		if (isFirstVisible) {
			isFirstVisible = false;
			onFirstUserVisible();
		} else {
			onUserVisible();
		}
	}

	/** 第一次对用户可见（在这里加载数据） */
	public void onFirstUserVisible() {
	}

	/** 第二次及以后对用户可见 */
	public void onUserVisible() {
	}

	/** 显示/隐藏内容；显示内容时收起加载中与空白页 */
	public void showContentView(boolean show) {
		mContentLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			mLoadingView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
		}
	}

	/** 显示/隐藏加载中；显示时盖住内容与空白页 */
	public void showHideLoading(boolean show) {
		mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			mContentLayout.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示/隐藏空白页。msg 为空时显示默认提示；retry 不为空时点击空白页重新加载（先显示加载中）。
	 */
	public void showHideEmpty(boolean show, String msg, OnFragmentClick retry) {
		mOnFragmentClick = retry;
		if (show) {
			if (msg == null || msg.equals("")) {
				msg = retry != null ? "加载失败，点击重试" : "暂无数据";
			}
			mEmptyView.setText(msg);
			mEmptyView.setVisibility(View.VISIBLE);
			mContentLayout.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.GONE);
		}
	}
}
