/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory
 * (the callers ask it for the Bilibili loader). The loader keeps the stream it is given as its
 * data source.
 */
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.parser.IDataSource;

import java.io.InputStream;

public class DanmakuLoaderFactory {
	public static final String TAG_BILI = "bili";

	/** The loader for tag, or null for a tag it does not know. */
	public static ILoader create(String tag) {
		if (TAG_BILI.equals(tag)) {
			return new StreamLoader();
		}
		return null;
	}

	private static class StreamLoader implements ILoader {
		private IDataSource<InputStream> mDataSource;

		@Override
		public void load(final InputStream stream) throws IllegalDataException {
			if (stream == null) {
				throw new IllegalDataException("no stream");
			}
			mDataSource = new IDataSource<InputStream>() {
				@Override
				public InputStream data() {
					return stream;
				}
			};
		}

		@Override
		public IDataSource<?> getDataSource() {
			return mDataSource;
		}
	}
}
