package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

/**
 * 关于：应用名与版本
 */
public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_about);
		setTitle("关于我们");
		((TextView) findViewById(R.id.tv_app_name)).setText(getString(R.string.app_name));
		((TextView) findViewById(R.id.tv_version)).setText("V" + Utils.getVersionCode(this));
	}
}
