/*
 * Binds OrgInfo records to adapter_choose_org rows, showing name and formatted distance, greying a
 * row and showing its delete icon when status is 0, and showing an unread marker when the unread
 * count is above zero.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.OrgInfo;
import com.jalrivik.ui.ViewHolder2;
import com.jalrivik.util.DistanceFormatter;

import java.util.ArrayList;

public class OrgAdapter extends BaseAdapter {
	
	private ArrayList<OrgInfo> orgs;
	private Context context;

	public OrgAdapter(ArrayList<OrgInfo> orgs,Context context){
		this.orgs=orgs;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return orgs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the OrgInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_choose_org, parent,false);
		}
		TextView name=(TextView)ViewHolder2.findCachedView(convertView, R.id.text_name);

		TextView msgCount=(TextView)ViewHolder2.findCachedView(convertView, R.id.text_msg_number);
		TextView distance=(TextView)ViewHolder2.findCachedView(convertView, R.id.text_distance);
		ImageView delete=(ImageView) ViewHolder2.findCachedView(convertView, R.id.img_delete);
		
		OrgInfo org=orgs.get(position);
		name.setText(org.getName());

		distance.setText(DistanceFormatter.formatDistance(org.getDistance()));
		// Each property is set in both branches because recycled rows keep the last bind's state:
		// status 0 gives #aaaaaa text and a visible delete icon, any other status gives a #4c4c4c
		// name, #8c8c8c distance and no icon.
		if (org.getStatus() == 0){
			delete.setVisibility(View.VISIBLE);
			name.setTextColor(Color.parseColor("#aaaaaa"));
			distance.setTextColor(Color.parseColor("#aaaaaa"));
		}else {
			delete.setVisibility(View.GONE);
			name.setTextColor(Color.parseColor("#4c4c4c"));
			distance.setTextColor(Color.parseColor("#8c8c8c"));
		}
		// Only visibility changes here; the count itself is never written into msgCount, so 3 and
		// 30 look the same.
		if (org.getUnreadCount() > 0) {
			msgCount.setVisibility(View.VISIBLE);
		} else {
			msgCount.setVisibility(View.GONE);
		}
		return convertView;
	}

}
