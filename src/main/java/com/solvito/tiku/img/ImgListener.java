package com.solvito.tiku.img;

/**
 * 图片上传回调
 */
public interface ImgListener {
	void begin();

	void complete(String json, String url);

	void error(String msg);
}
