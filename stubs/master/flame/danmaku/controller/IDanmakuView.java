/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.controller.IDanmakuView: the barrage view
 * at R.id.sv_danmaku, as PlayerLiveActivity and PlayerSingleVodActivity drive it. The view to put
 * in the layouts is master.flame.danmaku.controller.DanmakuView.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
	interface OnDanmakuClickListener {
		void onDanmakuClick(BaseDanmaku latest);

		void onDanmakuClick(IDanmakus danmakus);
	}

	void prepare(BaseDanmakuParser parser, DanmakuContext context);

	boolean isPrepared();

	void setCallback(DrawHandler.Callback callback);

	void setOnDanmakuClickListener(OnDanmakuClickListener listener);

	void showFPS(boolean show);

	void enableDanmakuDrawingCache(boolean enable);

	void start();

	void pause();

	void resume();

	boolean isPaused();

	void show();

	void hide();

	void release();

	/** The barrage clock: ms played since start(), not counting pauses. */
	long getCurrentTime();

	void addDanmaku(BaseDanmaku danmaku);
}
