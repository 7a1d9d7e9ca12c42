package com.jalrivik.ui.wheelview;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
	/**
	 * 类别数量
	 * @return the items count
	 */
    int getItemsCount();
    
    /**
     *
     * @param index the item index
     * @return the wheel item text
     */
    String getItem(int index);
    
    /**
     * Returns maximum item length.
     *
     * @return the maximum item length
     */
    int getMaximumLength();
}
