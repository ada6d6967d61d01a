package com.solvito.newer.tiku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solvito.newer.tiku.colorUi.widget.ColorListView;

/**
 * 可下拉刷新/上拉加载的列表，列表本身是随主题换色的 ColorListView
 */
public class MyPullToRefreshListView extends PullToRefreshBase<ColorListView> {
	public MyPullToRefreshListView(Context context) {
		super(context);
	}

	public MyPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ColorListView createRefreshableView(Context context, AttributeSet attrs) {
		ColorListView listView = new ColorListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}
}
