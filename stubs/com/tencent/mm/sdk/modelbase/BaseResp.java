// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.modelbase.BaseResp): an answer from WeChat, its error code
// (0 = success) and its type (5 = payment). Nothing here makes one.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
