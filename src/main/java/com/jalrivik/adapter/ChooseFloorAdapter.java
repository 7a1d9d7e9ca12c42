package com.jalrivik.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * One row per floor (or room) name.
 */
public class ChooseFloorAdapter extends TextRowAdapter<String> {

	public ChooseFloorAdapter(ArrayList<String> items, Context context) {
		super(items, context);
	}

	@Override
	CharSequence text(String item) {
		return item;
	}
}
