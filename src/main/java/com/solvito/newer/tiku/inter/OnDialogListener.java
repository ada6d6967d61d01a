package com.solvito.newer.tiku.inter;

/**
 * Dialog callbacks with empty defaults; subclasses override only the events they need.
 */
public abstract class OnDialogListener {
	
	public OnDialogListener(){}
	
	public void onLeftButton(){}
	
	public void onRightButton(){}

	public void onOutCancel(){}

}
