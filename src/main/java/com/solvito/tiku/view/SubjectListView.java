package com.solvito.tiku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带"正在刷新"头部的列表。头部总占第 0 项(调用方按 position - 1 取数据)，
 * pullRefreshGoing() 显示刷新状态，onRefreshComplete() 收起。
 */
public class SubjectListView extends ListView {
	private LinearLayout mHeadView;
	private View mHeadContent;

	public SubjectListView(Context context) {
		super(context);
		initHeadView(context);
	}

	public SubjectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeadView(context);
	}

	public SubjectListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeadView(context);
	}

	private void initHeadView(Context context) {
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				context.getResources().getDisplayMetrics());
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		content.setPadding(padding, padding, padding, padding);
		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		content.addView(progressBar);
		TextView tip = new TextView(context);
		tip.setText("正在刷新...");
		tip.setPadding(padding, 0, 0, 0);
		content.addView(tip);
		content.setVisibility(View.GONE);
		mHeadContent = content;

		mHeadView = new LinearLayout(context);
		mHeadView.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addHeaderView(mHeadView, null, false);
	}

	/**
	 * 显示刷新中
	 */
	public void pullRefreshGoing() {
		mHeadContent.setVisibility(View.VISIBLE);
		setSelection(0);
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void onRefreshComplete() {
		mHeadContent.setVisibility(View.GONE);
	}
}
