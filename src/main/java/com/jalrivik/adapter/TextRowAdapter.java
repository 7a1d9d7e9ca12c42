package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.util.DensityUtil;

import java.util.ArrayList;

/**
 * One plain text row per item; subclasses say what text an item shows.
 */
abstract class TextRowAdapter<T> extends BaseAdapter {

	private ArrayList<T> items;
	private Context context;

	TextRowAdapter(ArrayList<T> items, Context context) {
		this.items = items;
		this.context = context;
	}

	abstract CharSequence text(T item);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(context);
			int padding = DensityUtil.dip2px(context, 15);
			text.setPadding(padding, padding, padding, padding);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			text.setTextColor(Color.parseColor("#303233"));
		}
		text.setText(text(items.get(position)));
		return text;
	}
}
