/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.parser.IDataSource: the data an
 * ILoader read, handed to BaseDanmakuParser.load.
 */
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
	T data();
}
