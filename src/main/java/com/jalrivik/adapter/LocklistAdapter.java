/*
 * Backs a list widget of locks: each row is the adapter_locklist layout, reused when the list
 * passes back a convertView, with its one text field set to the lock's name from the list given at
 * construction. getItem and getItemId both hand back the position itself, so callers look up the
 * LockInfoBean in their own list.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

/**
 * 锁列表适配器
 * 
 */
public class LocklistAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<LockInfoBean> lockInfos;

	public LocklistAdapter(ArrayList<LockInfoBean> lockInfos, Context context) {
		this.lockInfos = lockInfos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return lockInfos.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_locklist, parent, false);
		}

		TextView text_lockname = BaseViewHolder.get(convertView, R.id.text_lockname);
		LockInfoBean bean = lockInfos.get(position);

		text_lockname.setText(bean.getName());

		return convertView;
	}
}
