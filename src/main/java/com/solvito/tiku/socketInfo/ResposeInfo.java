package com.solvito.tiku.socketInfo;

/**
 * 服务器对一个请求的应答：202 成功，203 踢出成功，204 踢出失败
 */
public class ResposeInfo {
	public int StatusCode;
	public String Msg;

	@Override
	public String toString() {
		return "ResposeInfo [StatusCode=" + StatusCode + ", Msg=" + Msg + "]";
	}
}
