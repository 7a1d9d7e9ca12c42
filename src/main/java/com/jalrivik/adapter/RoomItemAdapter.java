/*
 * Renders each RoomBean as a grid cell showing its room label and grant count, colored first by
 * its show state and then overridden by room type and grant count.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.RoomBean;
import com.jalrivik.ui.ViewHolder2;

import java.util.ArrayList;

public class RoomItemAdapter extends BaseAdapter {

	private ArrayList<RoomBean> items;
	private Context context;
	private RoomItemListener itemListener = null;

	public RoomItemAdapter(ArrayList<RoomBean> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(
					R.layout.adapter_room_item, parent, false);
		}

		LinearLayout lin_room = ViewHolder2.findCachedView(view, R.id.lin_room);
		TextView text_room = ViewHolder2.findCachedView(view, R.id.text_room);
		View view_v = ViewHolder2.findCachedView(view, R.id.view_v);
		TextView text_pep = ViewHolder2.findCachedView(view, R.id.text_pep);
		
		// A unit name of "@@@@" shows only the room name; any other unit name is prefixed, so "A"
		// plus "101" gives "A101". A null unit name throws here.
		if (items.get(position).getUnitName().equals("@@@@")) {
			text_room.setText(items.get(position).getRoomName());
		}else {
			text_room.setText(items.get(position).getUnitName() + items.get(position).getRoomName());
		}
		
		// For example, a grantnum of 3 shows "3人".
		text_pep.setText(items.get(position).getGrantnum() + "人");
		// States 1 and 3 use white text on different shapes, while state 2 uses #00b3ff; any other
		// value applies no styling here.
		if (items.get(position).getRoomshowstate() == 1) {
			lin_room.setBackgroundResource(R.drawable.btn6_shape);
			text_room.setTextColor(Color.parseColor("#ffffff"));
			text_pep.setTextColor(Color.parseColor("#ffffff"));
			view_v.setBackgroundColor(Color.parseColor("#ffffff"));
		} else if (items.get(position).getRoomshowstate() == 2) {
			lin_room.setBackgroundResource(R.drawable.btn5_shape);
			text_room.setTextColor(Color.parseColor("#00b3ff"));
			text_pep.setTextColor(Color.parseColor("#00b3ff"));
			view_v.setBackgroundColor(Color.parseColor("#00b3ff"));
		} else if (items.get(position).getRoomshowstate() == 3) {
			lin_room.setBackgroundResource(R.drawable.btn7_shape);
			text_room.setTextColor(Color.parseColor("#ffffff"));
			text_pep.setTextColor(Color.parseColor("#ffffff"));
			view_v.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		// These checks run after the state styling, so their red overrides it; for example, state
		// 1 with grantnum 2 gives white room text but a red count.
		if (items.get(position).getRoomtype() == 2) {
			text_room.setTextColor(Color.RED);
		}

		if (items.get(position).getGrantnum() > 0) {
			text_pep.setTextColor(Color.RED);
		}

		return view;
	}

	/**
	 * Declares no methods.
	 */
	public static interface RoomItemListener {

	}

}
