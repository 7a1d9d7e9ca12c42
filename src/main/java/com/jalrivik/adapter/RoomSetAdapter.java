/*
 * Drives an expandable list of floors in which each floor expands into exactly one child, a grid
 * holding every room of that floor. The group list gives the floor labels and child.get(g) the
 * rooms of floor g, so both lists must stay the same length. Taps on a room cell go to the
 * registered listener with the floor index and the cell index.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.RoomBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.MyGridView;

import java.util.ArrayList;

public class RoomSetAdapter extends BaseExpandableListAdapter {
	private static final String TAG = "RoomSetAdapter";

	private Context context;
	private ArrayList<String> group;
	private ArrayList<ArrayList<RoomBean>> child;
	private RoomChildAdapter roomChildAdapter;

	/**
	 * Stays null until setOnBtnItemClickListener is called; grid taps are dropped while it is
	 * null.
	 */
	private onBtnItemClickListener mListener = null;
	
	public interface onBtnItemClickListener{
		public void onBtnItemClick(View childView, int groupPosition, int childPosition);
	}
	
	public void setOnBtnItemClickListener(onBtnItemClickListener listener){
		this.mListener = listener;
	}
	
	public RoomSetAdapter(ArrayList<String> group, ArrayList<ArrayList<RoomBean>> child, Context context) {
		this.group = group;
		this.child = child;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the whole room list of the group, since the single child stands for all of that
		// floor's rooms.
		return child.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per group: the grid lays out all the rooms itself, so the room count does not
		// change the list's child count.
		return 1;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_room_child, parent, false);
		}
		MyGridView adr_childGridView = BaseViewHolder.get(convertView, R.id.gv_mygv);
		// A new RoomChildAdapter is built on every bind, because a recycled child view may have
		// shown another floor.
		adr_childGridView.setAdapter(roomChildAdapter = new RoomChildAdapter(child.get(groupPosition), context));
		adr_childGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					// The cell's grid position is passed as childPosition, e.g. the third room on
					// floor 1 arrives as (view, 1, 2) and can be looked up with
					// child.get(1).get(2).
					mListener.onBtnItemClick(view, groupPosition, position);
				}
			}
		});
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_room_group, parent, false);
		}
		// Binding errors are printed and the view is still returned, so the list keeps drawing.
		try {
			TextView txt_floor = BaseViewHolder.get(convertView, R.id.text_floor);
			txt_floor.setText(group.get(groupPosition));
			ImageView img_imagelog = BaseViewHolder.get(convertView, R.id.img_imagelog);
			if (isExpanded) {
				img_imagelog.setBackgroundResource(R.mipmap.me_next3);
			}else{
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
}
