package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.test_fragment.RechargeListFragment;
import com.solvito.wantiku.R;

/**
 * 充值记录（RechargeListFragment）
 */
public class RechargeListActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_fragment);
		setTitle("充值记录");
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_fragment, new RechargeListFragment()).commit();
	}
}
