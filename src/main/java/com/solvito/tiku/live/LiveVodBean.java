package com.solvito.tiku.live;

/**
 * 可下载的一节回放（LiveLoadActivity 列表的一行）：点播站点、回放房间号与密码、回放ID、节名、视频大小
 */
public class LiveVodBean {
	public String domain;
	public String number;
	public String joinpwd;
	public String vodId;
	public String sectionname;
	public String vediosize;
}
