/*
 * Bean for one badge level group: a name, three icon strings and an intro text, which its getters
 * and setters store and return unchanged.
 */
package com.solvito.tiku.info;

/**
 * 头衔等级 实体类
 *
 */
public class BadgeLevelInfo {
	private String BadgeGroupName;
	/**
	 * The three icon slots are separate fields rather than a list, so callers address them as
	 * Icon1, Icon2 and Icon3. All three start null.
	 */
	private String BadgeGroupIcon1;
	private String BadgeGroupIcon2;
	private String BadgeGroupIcon3;
	private String BadgeGroupIntro;

	public String getBadgeGroupName() {
		return BadgeGroupName;
	}
	public void setBadgeGroupName(String badgeGroupName) {
		BadgeGroupName = badgeGroupName;
	}
	public String getBadgeGroupIcon1() {
		return BadgeGroupIcon1;
	}
	public void setBadgeGroupIcon1(String badgeGroupIcon1) {
		BadgeGroupIcon1 = badgeGroupIcon1;
	}
	public String getBadgeGroupIcon2() {
		return BadgeGroupIcon2;
	}
	public void setBadgeGroupIcon2(String badgeGroupIcon2) {
		BadgeGroupIcon2 = badgeGroupIcon2;
	}
	public String getBadgeGroupIcon3() {
		return BadgeGroupIcon3;
	}
	public void setBadgeGroupIcon3(String badgeGroupIcon3) {
		BadgeGroupIcon3 = badgeGroupIcon3;
	}
	public String getBadgeGroupIntro() {
		return BadgeGroupIntro;
	}
	public void setBadgeGroupIntro(String badgeGroupIntro) {
		BadgeGroupIntro = badgeGroupIntro;
	}


}
