package com.jalrivik.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter whose items are single lines of text; subclasses give the count and the text.
 * Serves both wheel kits (ui.WheelView and ui.wheelview.WheelView).
 */
public abstract class WheelTextAdapter implements com.jalrivik.ui.WheelViewAdapter,
		com.jalrivik.ui.wheelview.WheelViewAdapter {

	public static final int DEFAULT_TEXT_COLOR = 0xFF333333;
	public static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;
	private int textColor = DEFAULT_TEXT_COLOR;
	private int textSize = DEFAULT_TEXT_SIZE;
	private List<DataSetObserver> observers;

	protected WheelTextAdapter(Context context) {
		this.context = context;
	}

	/** The text of item index, or null when there is none. */
	protected abstract CharSequence getItemText(int index);

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
		CharSequence text = getItemText(index);
		view.setText(text == null ? "" : text);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
		view.setText("");
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (observers == null) {
			observers = new LinkedList<DataSetObserver>();
		}
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}

	/** Tells the wheels that the items changed. */
	protected void notifyDataChangedEvent() {
		if (observers != null) {
			for (DataSetObserver observer : observers) {
				observer.onChanged();
			}
		}
	}

	private TextView newTextView() {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setTextColor(textColor);
		view.setLines(1);
		view.setBackgroundColor(Color.TRANSPARENT);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, pad, 0, pad);
		return view;
	}
}
