package com.solvito.newer.tiku.inter;

/**
 * Popup callbacks with empty defaults; subclasses override only those they need.
 */
public abstract class OnPopupListener {
	
	public OnPopupListener(){}
	
	public void onZhiNeng(){}
	
	public void onShuaTi(){}

	public void onJieXi(){}

}
