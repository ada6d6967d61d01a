package com.solvito.tiku.json;

/**
 * 红包记录
 */
public class Bonus {
	public String singlemoney;
	public String singletime;
	public String picurl;
	public String nickname;
	public String maxsingle;
	public String elsemoney;
}
