/*
 * An abstract base whose methods all have empty bodies, so a subclass overrides only the callbacks
 * it needs and the rest do nothing.
 */
package com.solvito.tiku.inter;

import com.solvito.tiku.view.VadioView;

public abstract class MyTouch {

	public void livePrivate(String atName,long atId){}
	
	
	public void sendAudio(String output) {
		
	}

	public void setImgUrl(final String imgUrl) {

	}

	public void reply(String mReName, int mreId) {
		
	}

	public void post(String markWord, String detailWord, String mAtId) {
		
	}

	public void sendTime(VadioView mVadio, int recodeTime) {
		
	}

	public void down(VadioView mVadio, String videoTurl) {
		
	}

	/**
	 * A no-argument overload that is separate from down(VadioView, String). Overriding one does
	 * not affect the other.
	 */
	public void down() {
		
	}


	
	
}
