// Stand-in for the Umeng social SDK (com.umeng.socialize.sensor.UMSensor): the shake-to-share listener types; the
// sensor itself is not rebuilt (the app never registers it).
package com.umeng.socialize.sensor;

import android.hardware.SensorEvent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public abstract class UMSensor {
	public enum WhitchButton {
		BUTTON_CANCEL
	}

	public interface OnSensorListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);

		void onActionComplete(SensorEvent event);

		void onButtonClick(WhitchButton button);
	}
}
