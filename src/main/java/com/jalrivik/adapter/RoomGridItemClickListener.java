/*
 * Turns a tap on a grid cell into a GridItemListener callback carrying the fixed group index and
 * the tapped cell index.
 */
package com.jalrivik.adapter;

import android.view.View;
import android.widget.AdapterView;

class RoomGridItemClickListener implements AdapterView.OnItemClickListener {
	final int position;
	final RoomGridAdapter adapter;

	RoomGridItemClickListener(RoomGridAdapter roomadapter, int groupPosition) {
		adapter = roomadapter;
		position = groupPosition;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int childPosition, long id) {
		// Taps made before setItemListener is called are dropped.
		if (adapter.listener != null) {
			adapter.listener.onItemClick(view, position, childPosition);
		}
	}
}
