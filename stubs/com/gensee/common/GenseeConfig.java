/*
 * Stand-in for the Gensee SDK's com.gensee.common.GenseeConfig: switches the app sets (HomeActivity,
 * PlayerSingleVodActivity). The stand-in reads none of them.
 */
package com.gensee.common;

public class GenseeConfig {
	public static boolean isNeedChatMsg;
	public static boolean thirdCertificationAuth;
}
