package com.jalrivik.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * One row per certificate type name.
 */
public class RealCerttypeAdapter extends TextRowAdapter<String> {

	public RealCerttypeAdapter(ArrayList<String> items, Context context) {
		super(items, context);
	}

	@Override
	CharSequence text(String item) {
		return item;
	}
}
