package com.solvito.tiku.info;

public class ReacharListInfo {
	public String CreateDate;
	public String OrderName;
	public String PaymentAmount;
}
