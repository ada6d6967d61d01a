// Stand-in for kyleduo's SwitchButton library (com.kyleduo.switchbutton.ColorUtils): the state colour lists of a
// SwitchButton's thumb and back, made from one tint colour (checked = the tint, unchecked = grey, disabled = paler).
package com.kyleduo.switchbutton;

import android.content.res.ColorStateList;

public class ColorUtils {
	private static final int ENABLE_ATTR = android.R.attr.state_enabled;
	private static final int CHECKED_ATTR = android.R.attr.state_checked;

	private static ColorStateList stateList(int checked, int unchecked) {
		int[][] states = new int[][] {
				new int[] {-ENABLE_ATTR, CHECKED_ATTR},
				new int[] {-ENABLE_ATTR},
				new int[] {CHECKED_ATTR},
				new int[] {}
		};
		int[] colors = new int[] {
				withAlpha(checked, 0x4D),
				withAlpha(unchecked, 0x4D),
				checked,
				unchecked
		};
		return new ColorStateList(states, colors);
	}

	private static int withAlpha(int color, int alpha) {
		return (color & 0x00FFFFFF) | (alpha << 24);
	}

	public static ColorStateList generateThumbColorWithTintColor(int tintColor) {
		return stateList(tintColor, 0xFFECECEC);
	}

	public static ColorStateList generateBackColorWithTintColor(int tintColor) {
		return stateList(withAlpha(tintColor, 0x66), 0x33000000);
	}
}
