package com.solvito.tiku.socketInfo;

/**
 * 送给老师的礼物（giftBroadcast）；GiftNum 为服务器计的连击数
 */
public class GiftInfo extends CommentInfo {
	public int UserId;
	public String UserName;
	public int GiftId;
	public String GiftName;
	public int GiftNum;
	public String TeacherId;
	public String UserImg;
	public String GiftImg;
	public double GiftPrice;
	/** 取自等待显示的队列 */
	public boolean preflag;

	@Override
	public String toString() {
		return "GiftInfo [UserId=" + UserId + ", UserName=" + UserName + ", GiftId=" + GiftId + ", GiftName="
				+ GiftName + ", GiftNum=" + GiftNum + "]";
	}
}
