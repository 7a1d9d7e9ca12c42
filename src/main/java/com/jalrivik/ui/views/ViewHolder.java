package com.jalrivik.ui.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The row holder (ui.ViewHolder) with the member names the picture grid uses.
 */
public class ViewHolder extends com.jalrivik.ui.ViewHolder {

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		super(context, parent, layoutId, position);
	}

	/** A reused row keeps its holder; only the position changes. */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.position = position;
		return holder;
	}

	public <T extends View> T getView(int viewId) {
		return findView(viewId);
	}

	public ViewHolder setImageByUrl(int viewId, String url) {
		loadImage(viewId, url);
		return this;
	}
}
