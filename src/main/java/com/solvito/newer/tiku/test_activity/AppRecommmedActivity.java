package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.wantiku.R;

/**
 * 应用推荐：没有推荐应用的接口，只有空白页
 */
public class AppRecommmedActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_app_recommmed);
		setTitle("应用推荐");
	}
}
