package com.solvito.tiku.info;

public class ExpressInfo {
	public int NeedExpress;
	public String AddressDetail;
	public String OrderNo;
	public String ReceiveUserName;
	public String ReceiveUserTel;
}
