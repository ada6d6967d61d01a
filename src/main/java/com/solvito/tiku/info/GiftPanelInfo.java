package com.solvito.tiku.info;

public class GiftPanelInfo {
	public int GiftDisplayPrice;
	public int LiveGiftId;
	public double GiftPrice;
	public String GiftImgUrl;
	public String GiftName;
	public boolean IsSelect;
}
