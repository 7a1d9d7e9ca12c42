package com.jalrivik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalrivik.ui.ViewHolder;

import java.util.List;

/**
 * List adapter over one row layout. Subclasses fill a row by overriding convert (or bindView,
 * which convert calls).
 */
public class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;
	protected int layoutId;

	public BaseListAdapter(Context context, List<T> list, int layoutId) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
		convert(holder, getItem(position));
		return holder.getView();
	}

	public void convert(ViewHolder holder, T item) {
		bindView(holder, item);
	}

	public void bindView(ViewHolder holder, T item) {
	}
}
