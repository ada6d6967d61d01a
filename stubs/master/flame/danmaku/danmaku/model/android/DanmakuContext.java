/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.DanmakuContext: the
 * barrage settings PlayerLiveActivity and PlayerSingleVodActivity chain together, and the factory
 * of items. The stand-in view keeps its items without drawing them, so the settings are not kept.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

public class DanmakuContext {
	public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

	public static DanmakuContext create() {
		return new DanmakuContext();
	}

	public DanmakuContext setDanmakuStyle(int style, float value) {
		return this;
	}

	public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
		return this;
	}

	public DanmakuContext setScrollSpeedFactor(float factor) {
		return this;
	}

	public DanmakuContext setScaleTextSize(float scale) {
		return this;
	}

	public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
		return this;
	}

	public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
		return this;
	}

	public DanmakuContext preventOverlapping(Map<Integer, Boolean> types) {
		return this;
	}
}
