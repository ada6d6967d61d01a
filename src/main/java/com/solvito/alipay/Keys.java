package com.solvito.alipay;

public final class Keys {

	public static String DEFAULT_PARTNER;
	public static String DEFAULT_SELLER;
	public static String PRIVATE;
	public static String PUBLIC;
	
	public static String APP_ID = "YOUR_WECHAT_APP_ID";
	
	public static String PARTNER_ID;
	public static String APP_SECRET;
	public static String APP_KEY;
	public static String PARTNER_KEY;
}
