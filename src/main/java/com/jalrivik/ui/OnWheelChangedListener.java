package com.jalrivik.ui;

/**
 * Wheel changed listener interface.
 */
public interface OnWheelChangedListener {
	/**
	 * 当滚轮改变时调用.
	 * 
	 * @param wheel
	 *            滚轮的视图.
	 * @param oldValue
	 *            滚轮的老的值 .
	 * @param newValue
	 *            滚轮的新的值.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
