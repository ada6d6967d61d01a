/*
 * Stand-in for the Gensee SDK's com.gensee.taskret.OnTaskRet: the answer to a request sent to the
 * room or the VOD player (RtSdk, VODPlayer). Written from its callers.
 */
package com.gensee.taskret;

public interface OnTaskRet {
	void onTaskRet(boolean ret, int code, String desc);
}
