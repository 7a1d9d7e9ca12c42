package com.jalrivik.adapter;

import android.content.Context;

import com.jalrivik.model.CityBean;

import java.util.ArrayList;

/**
 * One row per city name, in the order of the list (sorted by pinyin).
 */
public class CityAdapter extends TextRowAdapter<CityBean> {

	public CityAdapter(ArrayList<CityBean> items, Context context) {
		super(items, context);
	}

	@Override
	CharSequence text(CityBean item) {
		return item.getName();
	}
}
