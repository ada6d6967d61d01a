package com.solvito.tiku.alarm;

/**
 * 滚轮的数据：条数、每条的文字、最长文字的长度
 */
public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();
}
