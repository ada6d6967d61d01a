/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.BaseCacheStuffer:
 * how items are drawn into the drawing cache, with a Proxy the callers implement (and leave empty).
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {
	public interface Proxy {
		void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

		void releaseResource(BaseDanmaku danmaku);
	}
}
