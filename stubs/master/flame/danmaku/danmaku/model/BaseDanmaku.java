/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.BaseDanmaku: one barrage
 * item, filled in field by field by PlayerLiveActivity and PlayerSingleVodActivity and added to
 * the IDanmakuView.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
	/** Scrolling from right to left. */
	public static final int TYPE_SCROLL_RL = 1;
	/** Fixed at the top. */
	public static final int TYPE_FIX_TOP = 2;

	public CharSequence text;
	public int padding;
	public int textColor;
	public int textShadowColor;
	public int borderColor;
	public int underlineColor;
	public int priority;
	public boolean isLive;
	public boolean forceBuildCacheInSameThread;
	/** When it shows, on the view's clock (IDanmakuView.getCurrentTime), in ms. */
	public long time;
	public float textSize;

	private final int mType;

	public BaseDanmaku(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}
}
