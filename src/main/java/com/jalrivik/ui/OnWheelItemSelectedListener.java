package com.jalrivik.ui;

/**
 * Reports only the chosen index, unlike OnWheelChangedListener, which also passes the old value.
 */
public interface OnWheelItemSelectedListener {
	/**
	 * Notifies when an item is selected.
	 * 
	 * @param wheel
	 *            The wheel view.
	 * @param itemIndex
	 *            The selected item's index.
	 */
	void onItemSelected(WheelView wheel, int itemIndex);
}
