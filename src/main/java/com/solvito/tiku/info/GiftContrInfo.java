package com.solvito.tiku.info;

public class GiftContrInfo {
	public int GiftScore;
	public int GroupLevel;
	public int Index;
	public int IndexChange;
	public int UserGender;
	public int UserId;
	public String GroupName;
	public String NickName;
	public String PicUrl;
}
