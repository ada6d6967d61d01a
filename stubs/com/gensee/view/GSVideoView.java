/*
 * Stand-in for the Gensee SDK's com.gensee.view.GSVideoView, the surface a live room's or recorded
 * class's video is drawn on (videoCasting, small_vedio). A plain SurfaceView: the stand-in rooms
 * publish no video.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class GSVideoView extends SurfaceView {
	public GSVideoView(Context context) {
		super(context);
	}

	public GSVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
