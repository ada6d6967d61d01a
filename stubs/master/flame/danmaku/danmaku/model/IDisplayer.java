/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.IDisplayer: what the
 * barrage is drawn on. The callers size their text by getDensity().
 */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
	/** Text with an outline; PlayerSingleVodActivity passes the literal 2. */
	int DANMAKU_STYLE_STROKEN = 2;

	float getDensity();
}
