package com.jalrivik.adapter;

import android.content.Context;

/**
 * Wheel text adapter backed by an array of items.
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends WheelTextAdapter{

	private T[] items;
	
	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}
	
	@Override 
    public CharSequence getItemText(int index) {
    	CharSequence text = null;
    	// An index outside the array returns null; a null element inside the range throws on
    	// toString.
    	if (index >= 0 && index < items.length) {
    		T item = items[index];
    		// CharSequence items are returned unchanged; any other type goes through toString.
    		if (item instanceof CharSequence) {
    			text = (CharSequence) item;
    		} else {
    			text = item.toString();
    		}
    	}
    	return text;
    }
	
	@Override
	public int getItemsCount() {
		return items.length;
	}
}
