/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.loader.ILoader: reads stored
 * barrage data for a parser.
 */
package master.flame.danmaku.danmaku.loader;

import master.flame.danmaku.danmaku.parser.IDataSource;

import java.io.InputStream;

public interface ILoader {
	void load(InputStream stream) throws IllegalDataException;

	IDataSource<?> getDataSource();
}
