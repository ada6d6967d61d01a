package com.solvito.tiku.alarm;

/**
 * 滚轮的当前项改变时回调
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
