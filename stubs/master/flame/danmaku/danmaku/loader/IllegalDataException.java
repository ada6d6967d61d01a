/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.loader.IllegalDataException:
 * ILoader.load's failure.
 */
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
	public IllegalDataException(String message) {
		super(message);
	}
}
