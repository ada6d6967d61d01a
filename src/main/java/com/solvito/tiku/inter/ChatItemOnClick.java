package com.solvito.tiku.inter;

public interface ChatItemOnClick {
	void onItemClick();
}
