// Stand-in for the app's variant of umano's AndroidSlidingUpPanel (com.sothree.slidinguppanel.MotionEventInfo): one
// touch step that a view outside the panel's own touch handling hands to SlidingUpPanelLayout.processMoveListener.
package com.sothree.slidinguppanel;

public class MotionEventInfo {
	/** MotionEvent.ACTION_DOWN starts a drag, ACTION_MOVE moves the panel by dy. */
	public int action;
	/** Where the finger went down (kept for the caller; the panel does not need it). */
	public int ChildUnderX;
	public int ChildUnderY;
	/** Vertical move in pixels since the last step, down positive. */
	public int dy;
}
