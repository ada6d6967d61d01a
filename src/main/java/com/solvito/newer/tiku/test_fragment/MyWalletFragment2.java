package com.solvito.newer.tiku.test_fragment;

import android.content.Intent;

import com.solvito.tiku.util.Utils;

/**
 * 钱包页的“我的钱包”（WalletAcitivty）：MyWalletFragment 的奖金记录、红包与余额，回到钱包页时重新加载
 */
public class MyWalletFragment2 extends MyWalletFragment {
	/** WalletAcitivty.onResume：已加到页面上时重新加载（第一次 onResume 时还没有加上） */
	public void resume() {
		if (isAdded()) {
			showHideLoading(true);
			Utils.executeTask(new GetRankRunnable());
		}
	}

	public void onActResult(int requestCode, int resultCode, Intent data) {
		resume();
	}
}
