/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.Danmakus: a list of
 * barrage items, what a parser's parse() returns.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.List;

public class Danmakus implements IDanmakus {
	private final List<BaseDanmaku> mItems = new ArrayList<BaseDanmaku>();

	public void add(BaseDanmaku item) {
		mItems.add(item);
	}

	@Override
	public int size() {
		return mItems.size();
	}
}
