package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.test_fragment.RecordListFragment;
import com.solvito.wantiku.R;

/**
 * 我的红包：当前用户的奖金记录和红包（RecordListFragment），推送“推荐有奖”打开
 */
public class CouponAcitvity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_fragment);
		setTitle("我的红包");
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_fragment, new RecordListFragment()).commit();
	}
}
