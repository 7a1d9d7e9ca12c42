/*
 * Feeds a ListView from a list of BleBean entries, showing one row per entry with that entry's MAC
 * string in a single text view. Row views are inflated only when the list offers no recycled view.
 * The list given to the constructor is held by reference, so changes to it appear once the owner
 * asks the list to refresh.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.BleBean;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

public class ScanItemEtAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BleBean> bleBeen=null;
	private onBtnItemClickListener mListener=null;
	public ScanItemEtAdapter(ArrayList<BleBean> bleBeen,Context context) {
		this.bleBeen = bleBeen;
		this.context=context;
	}

	public interface onBtnItemClickListener{
		void onBtnItemClick(View v, int position,int tab);
	}

	@Override
	public int getCount() {
		return bleBeen.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the BleBean, so a caller of getItem receives an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_scan_et_item, parent,false);
		}
		TextView tvName=BaseViewHolder.get(convertView, R.id.tvName);
		tvName.setText(bleBeen.get(position).getMac());
		return convertView;
	}

	public void setOnBtnItemClickListener(onBtnItemClickListener listener){
		this.mListener=listener;
	}

	/**
	 * Holds a row position and a tab number, and on click forwards both, with the clicked view, to
	 * mListener; if no listener is set, the click does nothing.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int tab;
		private int position;
		public MyOnClickListener(int position,int tab) {
			this.position=position;
			this.tab=tab;
		}

		@Override
		public void onClick(View v) {
			if(mListener!=null){
				mListener.onBtnItemClick(v, position,tab);
			}
		}
	}
}
