package com.jalrivik.ui.wheelview;

import android.content.Context;

/**
 * The array wheel adapter (adapter.ArrayWheelAdapter) under the package the wheelview dialogs import.
 */
public class ArrayWheelAdapter<T> extends com.jalrivik.adapter.ArrayWheelAdapter<T> {

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context, items);
	}
}
