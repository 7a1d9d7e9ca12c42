/*
 * Binds a list of OrderInfo entries to rows inflated from adapter_ic. Each row shows the entry's
 * name, an icon chosen by card type, and its record and lock counts. getView reuses a recycled row
 * when one is passed in and looks up child views through ViewHolder2.findCachedView. Any exception
 * while binding is printed, and the row is returned as it stands. getItem and getItemId return the
 * position, not the entry.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.OrderInfo;
import com.jalrivik.ui.RoundImageView;
import com.jalrivik.ui.ViewHolder2;

import java.util.ArrayList;

public class IcCardAdapter extends BaseAdapter{
	private ArrayList<OrderInfo> items;
	private Context context;

	public IcCardAdapter(ArrayList<OrderInfo> items, Context context) {
		super();
		this.items = items;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		if(convertView==null){
			// Passing the parent with false gives the row the parent's layout params without
			// attaching it, because the list attaches the returned view itself.
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_ic, arg2, false);
		}
		
		try {
			RoundImageView headIcon=(RoundImageView)ViewHolder2.findCachedView(convertView,R.id.img_headicon);
			TextView name=(TextView)ViewHolder2.findCachedView(convertView,R.id.text_name);
			TextView recordnum=(TextView)ViewHolder2.findCachedView(convertView,R.id.text_recordnum);
			TextView locknum=(TextView)ViewHolder2.findCachedView(convertView,R.id.text_locknum);
			TextView validtime=(TextView)ViewHolder2.findCachedView(convertView,R.id.text_validtime);
	
			// A position outside the list throws here, and the catch below still lets the unfilled
			// row be returned.
			OrderInfo o=items.get(position);
			name.setText(o.getName());
			// Card types "1", "2" and "3" each get their own icon, and any other value gets the
			// default. A null type also gets the default.
			if("1".equals(o.getCardType())){
				headIcon.setBackgroundResource(R.mipmap.set_key_head_id_icon);
			}else if("2".equals(o.getCardType())){
				headIcon.setBackgroundResource(R.mipmap.set_key_head_ic_icon);
			}else if("3".equals(o.getCardType())){
				headIcon.setBackgroundResource(R.mipmap.set_key_head_sfz_icon);
			}else{
				headIcon.setBackgroundResource(R.mipmap.set_key_head_icon);
			}
			
			// Counts of 9 or less, negatives included, get two trailing spaces: 5 shows as "5  "
			// and 12 as "12". The lock count below follows the same rule.
			if(o.getRecordNum()>9)recordnum.setText(String.valueOf(o.getRecordNum()));
			else recordnum.setText(String.valueOf(o.getRecordNum())+"  ");
			
			if(o.getLockNum()>9)locknum.setText(String.valueOf(o.getLockNum()));
			else locknum.setText(String.valueOf(o.getLockNum())+"  ");
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
