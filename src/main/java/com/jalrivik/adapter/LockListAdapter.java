package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.ShopInfo;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

/**
 * Lock names of the lock list sheet; rows line up with the list indexes.
 */
public class LockListAdapter extends BaseAdapter {

	private ArrayList<ShopInfo> locks;
	private Context context;

	public LockListAdapter(ArrayList<ShopInfo> locks, Context context) {
		this.locks = locks;
		this.context = context;
	}

	@Override
	public int getCount() {
		return locks.size();
	}

	@Override
	public Object getItem(int position) {
		return locks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_locklist, parent, false);
		}
		TextView text_lockname = BaseViewHolder.get(convertView, R.id.text_lockname);
		text_lockname.setText(locks.get(position).getName());
		return convertView;
	}
}
