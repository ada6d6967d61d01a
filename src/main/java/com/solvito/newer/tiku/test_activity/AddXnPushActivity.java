package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.view.View;

import com.solvito.newer.tiku.BaseActivity;
import com.solvito.tiku.util.XNConfig;
import com.solvito.wantiku.R;

/**
 * 推送“在线咨询”（JpushReceiver 35、通知里的 Target 35）：打开小能咨询
 */
public class AddXnPushActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_add_xn_push);
		setTitle("在线咨询");
		findViewById(R.id.btn_consult).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XNConfig.StartXNActivity(AddXnPushActivity.this);
			}
		});
	}
}
