/*
 * Shows a list of virtual devices, one adapter_lock_manage row per VdevBean with the device name
 * beside a status icon. The icon is the lock-on image for every device, and rows are reused
 * through convertView.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.VdevBean;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.List;

/**
 * 设备列表适配器
 * 
 */
public class NetOpenAdapter extends BaseAdapter {
	private Context context;
	private List<VdevBean> devices;

	public NetOpenAdapter(List<VdevBean> devices, Context context) {
		this.devices = devices;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count follows the list handed to the constructor, which is kept as given rather than
		// copied.
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the VdevBean; callers must read devices themselves.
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
					R.layout.adapter_lock_manage, parent, false);
		}

		ImageView img_lockstatus = BaseViewHolder.get(convertView, R.id.img_lockstatus);
		TextView text_lockname = BaseViewHolder.get(convertView ,R.id.text_lockname);

		VdevBean bean = devices.get(position);

		// No field of the bean is consulted here, so every row shows the same on-status icon.
		img_lockstatus.setBackgroundResource(R.mipmap.lock_status_on);

		text_lockname.setText(bean.getVdevName());

		return convertView;
	}

}
