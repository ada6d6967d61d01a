/*
 * Stand-in for the Gensee SDK's com.gensee.routine.State: the publishing state of a live room,
 * handed to RtSimpleImpl.onRoomPublish. PlayerLiveActivity reads getValue(): 0 not started,
 * 1 live, 2 stopped, 3 paused.
 */
package com.gensee.routine;

public class State {
	private final int mValue;

	public State(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}
}
