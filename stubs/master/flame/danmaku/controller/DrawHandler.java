/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.controller.DrawHandler: the callers only
 * use its Callback, which IDanmakuView.setCallback takes. The stand-in view calls prepared() once
 * prepare() is done; it draws nothing, so the drawing events do not come.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
	public interface Callback {
		void updateTimer(DanmakuTimer timer);

		void drawingFinished();

		void danmakuShown(BaseDanmaku danmaku);

		void prepared();
	}
}
