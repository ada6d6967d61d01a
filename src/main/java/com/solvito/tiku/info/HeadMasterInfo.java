/*
 * Serializable public-field record of masterId plus nine strings. The constructor sets masterId to
 * 0 and leaves every string null.
 */
package com.solvito.tiku.info;

import java.io.Serializable;

public class HeadMasterInfo implements  Serializable
{

	private static final long serialVersionUID = 1L;
	public int masterId;
	public String masterName;
	public String avatar;
	public String businessCard;
	public String weChat;
	public String instruction;
	public String introduce;
	public String qrCode;
	public String className;
	public String qq;
	
	public  HeadMasterInfo()
	{
		masterId = 0;
	}
}
