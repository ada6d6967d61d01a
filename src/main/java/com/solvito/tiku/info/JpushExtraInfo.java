/*
 * Serializable set of public fields with no behaviour; mokaoInfo and livePlayInfo are created with
 * each instance, so they start non-null until a caller reassigns them.
 */
package com.solvito.tiku.info;

import com.solvito.tiku.live.LivePlayInfo;

import java.io.Serializable;

public class JpushExtraInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String Androidpath;

	public int PushType;
	
	public int PushInfoId;
	
	public String LuckyUrl;//抽奖活动跳转地址
	
	public MoKaoInfo mokaoInfo = new MoKaoInfo();
	
	public LivePlayInfo livePlayInfo = new LivePlayInfo();//直播相关信息封装类

}
