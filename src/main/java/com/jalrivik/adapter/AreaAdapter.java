/*
 * Binds a list of OrgInfo records to rows of the adapter_choose_area layout, one record per row,
 * showing name, member count, address and formatted distance. The constructor keeps the given list
 * reference and context, and both getCount and getView read that same list, so its contents at
 * bind time decide what each row shows.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.OrgInfo;
import com.jalrivik.ui.ViewHolder2;
import com.jalrivik.util.DistanceFormatter;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class AreaAdapter extends BaseAdapter {
	
	private ArrayList<OrgInfo> orgs;
	private Context context;

	public AreaAdapter(ArrayList<OrgInfo> orgs,Context context){
		this.orgs=orgs;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return orgs.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the boxed position rather than the OrgInfo, so callers index orgs themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_choose_area, parent,false);
		}
		TextView name=(TextView)ViewHolder2.findCachedView(convertView, R.id.text_name);

		TextView lockgroup=(TextView)ViewHolder2.findCachedView(convertView, R.id.text_lockgroup);
		TextView address=(TextView)ViewHolder2.findCachedView(convertView, R.id.text_address);
		TextView distance=(TextView)ViewHolder2.findCachedView(convertView, R.id.text_distance);

		OrgInfo org=orgs.get(position);
		name.setText(org.getName());
		
		// The count is turned into a String first, because an int passed to setText would be read
		// as a resource id.
		lockgroup.setText(String.valueOf(org.getMemberCount()));
		// Both branches set the text because a recycled row may still show the previous record's
		// address.
		if(StringUtils.isValidString(org.getAddress())){
			address.setText(org.getAddress());
		}else{
			address.setText("");	
		}
		distance.setText(DistanceFormatter.formatDistance(org.getDistance()));
		return convertView;
	}

}
