package com.jalrivik.ui;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始的回调
	 * 
	 * @param wheel
	 *            WheelView.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滚动完成的回调.
	 * 
	 * @param wheel
	 *            WheelView.
	 */
	void onScrollingFinished(WheelView wheel);
}
