/*
 * Backs an expandable list in which each group is a labelled header holding one child row, and
 * that row is a grid of RoomBean cells. getChildView gives every grid a fresh RoomItemAdapter and
 * a RoomGridItemClickListener carrying the group index. That listener reports cell taps through
 * the GridItemListener set by setItemListener. The listener field is read on each tap, so it may
 * be set after rows are bound.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.RoomBean;
import com.jalrivik.ui.MyGridView;
import com.jalrivik.ui.ViewHolder2;

import java.util.ArrayList;

public class RoomGridAdapter extends BaseExpandableListAdapter {

	private ArrayList<String> groups;
	private ArrayList<ArrayList<RoomBean>> children;
	private RoomItemAdapter itemAdapter;
	GridItemListener listener = null;
	private Context context;

	public RoomGridAdapter(ArrayList<String> groups,
			ArrayList<ArrayList<RoomBean>> children, Context context) {
		this.groups = groups;
		this.children = children;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the group's whole room list, since each group has exactly one child.
		return children.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_room_child, parent, false);
		}

		MyGridView mGV = ViewHolder2.findCachedView(convertView, R.id.gv_mygv);

		// A new adapter on every bind keeps a recycled grid from showing another group's rooms;
		// the field holds only the latest one.
		itemAdapter = new RoomItemAdapter(children.get(groupPosition), context);
		mGV.setAdapter(itemAdapter);
		mGV.setOnItemClickListener(new RoomGridItemClickListener(this,
				groupPosition)); // Listening for item clicks

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// There is one child per group, because the grid shows all of the group's rooms at once.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_room_group, parent, false);
		}

		try {
			TextView textview = ViewHolder2.findCachedView(convertView,
					R.id.text_floor);
			textview.setText(groups.get(groupPosition));

			ImageView img_imagelog = ViewHolder2.findCachedView(convertView,
					R.id.img_imagelog);
			// The arrow image follows the expansion state and is set on every bind because header
			// views are recycled.
			if (isExpanded) {
				img_imagelog.setBackgroundResource(R.mipmap.me_next3);
			} else {
				img_imagelog.setBackgroundResource(R.mipmap.me_next4);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/***********************************************
	 * Listening to each button item click events
	 **************************************/
	public static interface GridItemListener {
		/**
		 * childPosition is the tapped cell's index within the group's room list, not the
		 * expandable child index, which is always 0.
		 */
		public void onItemClick(View v, int groupPosition, int childPosition);
	}

	/**
	 * While this is null, taps on cells are ignored.
	 */
	public void setItemListener(GridItemListener listener) {
		this.listener = listener;
	}
}
