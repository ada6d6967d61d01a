/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.DanmakuTimer: the clock
 * DrawHandler.Callback.updateTimer hands over. The callers only name the type.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
