package com.solvito.newer.tiku.inter;

/** BaseFragment 空白/失败页的点击（重试）回调 */
public abstract class OnFragmentClick {

	public OnFragmentClick(){}

	public abstract void onClick();

}
