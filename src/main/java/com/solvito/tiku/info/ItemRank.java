package com.solvito.tiku.info;

public class ItemRank {
	public int bonusnumber;
	public int rank;
	public int userid;
	public String dateformat;
	public String elsemoney;
	public String number;
	public String picurl;
	public String username;
}
