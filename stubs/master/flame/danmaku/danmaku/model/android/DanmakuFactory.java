/*
 * Stand-in for DanmakuFlameMaster's factory of barrage items, DanmakuContext.mDanmakuFactory
 * (PlayerLiveActivity, PlayerSingleVodActivity: createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)).
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
	public BaseDanmaku createDanmaku(int type) {
		return new BaseDanmaku(type);
	}
}
