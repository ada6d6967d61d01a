package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.wantiku.R;

/**
 * 错题本：按考点列出做错的试题。列表的数据接口不在 urls.xml 中，现只显示标题和空列表提示
 */
public class ErrorActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_tree_list);
		String title = getIntent().getStringExtra("SelectSubjectName");
		setTitle(TextUtils.isEmpty(title) ? "错题本" : title);
		getContentView().findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
	}
}
