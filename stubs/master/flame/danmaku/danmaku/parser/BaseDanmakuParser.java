/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.parser.BaseDanmakuParser: turns
 * loaded data into barrage items (parse(), which the callers also override with an empty one) and
 * gives the display's density the callers size their text by.
 */
package master.flame.danmaku.danmaku.parser;

import android.content.res.Resources;

import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {
	protected IDataSource<?> mDataSource;

	private final IDisplayer mDisplayer = new IDisplayer() {
		@Override
		public float getDensity() {
			return Resources.getSystem().getDisplayMetrics().density;
		}
	};

	public void load(IDataSource<?> source) {
		mDataSource = source;
	}

	public IDisplayer getDisplayer() {
		return mDisplayer;
	}

	protected abstract Danmakus parse();
}
