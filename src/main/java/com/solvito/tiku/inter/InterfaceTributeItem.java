package com.solvito.tiku.inter;

public interface InterfaceTributeItem {
	void onClearUpTributeItem();
}
