/*
 * Grid adapter that shows one GridItem per cell as an icon and a title, inflating adapter_grid
 * only when no recycled view is given.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.GridItem;
import com.jalrivik.ui.ViewHolder2;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GridItem> items;

	public GridAdapter(ArrayList<GridItem> items, Context context) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the GridItem, so callers must index items themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is reused as is, and only its icon and text are overwritten
		// below.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_grid, parent, false);
		}
		
		TextView text_title = (TextView) ViewHolder2.findCachedView(convertView, R.id.tv_item);
		ImageView img = (ImageView) ViewHolder2.findCachedView(convertView, R.id.iv_item);
		
		// The icon resource is set as the ImageView background rather than its image source.
		img.setBackgroundResource(items.get(position).getIconRes());
		text_title.setText(items.get(position).getTitle());
		
		return convertView;
	}

}
