/*
 * Serializable bean for one title badge: its level, id, name and image URL, each with a getter and
 * setter.
 */
package com.solvito.tiku.info;

import java.io.Serializable;

/**
 * 头衔实体类
 * 
 */
public class BadgeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int BadgeLevel ;
	private int BadgeId;// 头衔的id
	private String BadgeName;// 头衔的名称
	private String BadgeUrl;// 头衔图片的地址
 
 


	public int getBadgeId() {
		return BadgeId;
	}

	/**
	 * Setter parameters share the field names, so each assignment needs the this. prefix to reach
	 * the field.
	 */
	public void setBadgeId(int BadgeId) {
		this.BadgeId = BadgeId;
	}

	public String getBadgeName() {
		return BadgeName;
	}

	public void setBadgeName(String BadgeName) {
		this.BadgeName = BadgeName;
	}

	public String getBadgeUrl() {
		return BadgeUrl;
	}

	public void setBadgeUrl(String BadgeUrl) {
		this.BadgeUrl = BadgeUrl;
	}

	public int getBadgeLevel() {
		return BadgeLevel;
	}

	public void setBadgeLevel(int BadgeLevel) {
		this.BadgeLevel = BadgeLevel;
	}
}
