package com.solvito.newer.tiku.test_fragment;

import android.os.Bundle;

import com.solvito.newer.tiku.BaseFragment;

/**
 * 钱包页的“我的购买”（WalletAcitivty）：没有购买记录的接口，只显示空白页
 */
public class MyShoppingFragment extends BaseFragment
{
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		showHideEmpty(true, "暂无购买记录", null);
	}
}
