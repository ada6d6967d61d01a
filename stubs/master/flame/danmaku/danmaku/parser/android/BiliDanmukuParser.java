/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser,
 * the parser of Bilibili barrage XML (the callers load R.raw.comments with it). The stand-in view
 * only keeps the items added to it, so no stored items are read: parse() gives none.
 */
package master.flame.danmaku.danmaku.parser.android;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class BiliDanmukuParser extends BaseDanmakuParser {
	@Override
	protected Danmakus parse() {
		return new Danmakus();
	}
}
