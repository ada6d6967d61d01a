package com.solvito.tiku.img;

import android.widget.ImageView;

/**
 * 图片上传接口
 */
public interface ImgInterface {
	/**
	 * @param type     上传类型("head" 头像)
	 * @param filePath 本地图片路径
	 * @param imageView 显示图片的控件
	 * @param listener 上传回调
	 */
	void imgUpLoad(String type, String filePath, ImageView imageView, ImgListener listener);
}
