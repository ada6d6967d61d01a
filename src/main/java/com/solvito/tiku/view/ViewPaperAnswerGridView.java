package com.solvito.tiku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 答题卡中的题号网格：按全部题号的高度显示，自身不滚动
 */
public class ViewPaperAnswerGridView extends GridView {
	public ViewPaperAnswerGridView(Context context) {
		super(context);
	}

	public ViewPaperAnswerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPaperAnswerGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
