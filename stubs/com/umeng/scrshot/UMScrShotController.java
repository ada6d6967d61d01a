// Stand-in for the Umeng social SDK (com.umeng.scrshot.UMScrShotController): the screenshot listener type; the
// controller itself is not rebuilt (the app never registers it).
package com.umeng.scrshot;

import android.graphics.Bitmap;

public abstract class UMScrShotController {
	public interface OnScreenshotListener {
		void onComplete(Bitmap bmp);
	}
}
