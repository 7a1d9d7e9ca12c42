/*
 * Lays out one cell per room of a floor for the grid in the room-setting list, showing the room
 * label and the grant count followed by "人". Each cell's colors come from the room's show state,
 * and two later checks can turn the label or the count red.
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
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

public class RoomChildAdapter extends BaseAdapter {
	private static final String TAG = "RoomChildAdapter";

	private Context context;
	private ArrayList<RoomBean> room;
	
	private onBtnItemClickListener mListener = null;
	
	/**
	 * Callback type for cell clicks, carrying the group and child positions along with the tapped
	 * view.
	 */
	public interface onBtnItemClickListener{
		public void onBtnItemClick(View childView, int groupPosition, int childPosition);
	}
	
	public void setOnBtnItemClickListener(onBtnItemClickListener listener){
		this.mListener = listener;
	}
	
	public RoomChildAdapter(ArrayList<RoomBean> room, Context context) {
		this.room = room;
		this.context = context;
	}

	@Override
	public int getCount() {
		return room.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the RoomBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_room_item, parent, false);
		}
		LinearLayout adroom_lin_room = BaseViewHolder.get(convertView, R.id.lin_room);
		TextView adroom_text_room = BaseViewHolder.get(convertView, R.id.text_room);
		View adroom_view_v = BaseViewHolder.get(convertView, R.id.view_v);
		TextView adroom_text_pep = BaseViewHolder.get(convertView, R.id.text_pep);

		// Same floor marker as in the room-auth rows: when it matches, only the room is shown,
		// otherwise floor and room are joined.
		if (room.get(position).getFloor().equals("@@@@")) {
			adroom_text_room.setText(room.get(position).getRoom());
		}else{
			adroom_text_room.setText(room.get(position).getFloor()+room.get(position).getRoom());
		}
		adroom_text_pep.setText(room.get(position).getGrantnum() + "人");
		
		// Show states 1, 2 and 3 each pick a background shape and one color for the label, the
		// count and the divider; states 1 and 3 both use white and differ only in shape.
		if (room.get(position).getRoomshowstate() == 1) {
			adroom_lin_room.setBackgroundResource(R.drawable.btn6_shape);
			adroom_text_room.setTextColor(Color.parseColor("#ffffff"));
			adroom_text_pep.setTextColor(Color.parseColor("#ffffff"));
			adroom_view_v.setBackgroundColor(Color.parseColor("#ffffff"));
		}else if (room.get(position).getRoomshowstate() == 2) {
			adroom_lin_room.setBackgroundResource(R.drawable.btn5_shape);
			adroom_text_room.setTextColor(Color.parseColor("#00b3ff"));
			adroom_text_pep.setTextColor(Color.parseColor("#00b3ff"));
			adroom_view_v.setBackgroundColor(Color.parseColor("#00b3ff"));
		}else if (room.get(position).getRoomshowstate() == 3) {
			adroom_lin_room.setBackgroundResource(R.drawable.btn7_shape);
			adroom_text_room.setTextColor(Color.parseColor("#ffffff"));
			adroom_text_pep.setTextColor(Color.parseColor("#ffffff"));
			adroom_view_v.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// These red overrides come after the show-state colors so they win, e.g. a state-2 room of
		// type 2 with 3 grants shows both label and count in red.
		if (room.get(position).getRoomtype() == 2) {
			adroom_text_room.setTextColor(Color.RED);
		}
		
		// Zero grants leave the count in the show-state color.
		if (room.get(position).getGrantnum() > 0) {
			adroom_text_pep.setTextColor(Color.RED);
		}
		
		return convertView;
	}
}
