/*
 * Serializable holder for the signed-in user's profile, level, counters and delivery address. Its
 * constructor fills most fields with empty or sentinel values.
 */
package com.solvito.tiku.info;

import java.io.Serializable;

public class AccountInfo implements Serializable
{

	/**
	 * Kept at 1L so that serialized accounts stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	public int userId;
	public String userName;
	public String password;
	public int groupID;
	public String picUrl;
	public String nickName;
	public int userExp;
	public int userScore;
	public int userGender;
	public String province;
	public String ProviceName;
	public int ProviceId;
	public String CityName;
	public int CityId;
	public String AddressDetail;
	public String ReceiveUserName;
	public String ReceiveUserTel;
	public String level_groupName;
	public String level_name;
	public int level_expcaps;
	public int level_explimit;
	public int level_number;
	public int notify_number;
	public int msg_number ;
	public int subjectId;
	public String displayTitle;
	/**
	 * 是否注册
	 */
	public boolean isRegist;
	/**
	 * 是否是游客
	 */
	public boolean isTourist;
	/**
	 * VIP等级
	 */
	public int VipLevel;
	
	public AccountInfo()
	{
		// userId and userGender start at -1 rather than 0. The address and receiver fields
		// (ProviceName, ProviceId, CityName, CityId, AddressDetail, ReceiveUserName,
		// ReceiveUserTel) are not set here and stay null or 0.
		userId = -1;
		userName = "";
		password = "";
		groupID = 0;
		picUrl = "";// 默认头像
		nickName = "";
		userExp = 0;
		userScore = 0;
		userGender = -1;
		province = "";
		level_groupName = "";
		level_name = "";
		level_expcaps = 0;
		level_explimit = 0;
		level_number = 0;
		notify_number = 0;
		msg_number = 0;
		subjectId = 0;
		displayTitle = "";
		isRegist = false;
		isTourist = false;
		VipLevel = 0;

	}

}
