package com.solvito.tiku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 放在 ScrollView 中的 ExpandableListView：按全部条目的高度显示，自身不滚动
 */
public class MyExpanbleListView extends ExpandableListView {
	public MyExpanbleListView(Context context) {
		super(context);
	}

	public MyExpanbleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyExpanbleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
