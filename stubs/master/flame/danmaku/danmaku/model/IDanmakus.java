/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.IDanmakus: a collection of
 * barrage items (IDanmakuView.OnDanmakuClickListener).
 */
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
	int size();
}
