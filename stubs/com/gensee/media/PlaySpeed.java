/*
 * Stand-in for the Gensee SDK's com.gensee.media.PlaySpeed: the playing speeds of VODPlayer that
 * PlayerSingleVodActivity cycles through.
 */
package com.gensee.media;

public enum PlaySpeed {
	SPEED_NORMAL, SPEED_125, SPEED_150, SPEED_175, SPEED_200, SPEED_250, SPEED_300, SPEED_350, SPEED_400
}
