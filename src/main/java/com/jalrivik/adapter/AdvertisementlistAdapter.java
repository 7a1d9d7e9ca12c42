/*
 * Binds MonthlyBean records to rows of adapter_monthlylist. Each row has a status image chosen by
 * lastflag, and a circular avatar loaded by Glide from url_img plus the stripped photo path. It
 * also shows the beneficiary name and a date or date range built from the start and end times. The
 * money text is always cleared. Unlike the other adapters, getView has no try block, so any
 * exception reaches the list.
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
import com.jalrivik.model.MonthlyBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class AdvertisementlistAdapter extends BaseAdapter{

	private ArrayList <MonthlyBean> monthlys;
	private Context context;
	
	public AdvertisementlistAdapter(ArrayList <MonthlyBean> monthlys,Context context) {
		this.monthlys=monthlys;
		this.context=context;
	}

	@Override
	public int getCount() {
		return monthlys.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_monthlylist, parent, false);
		}
		
		ImageView status=(ImageView)BaseViewHolder.get(convertView,R.id.img_status);
		final ImageView headicon=(ImageView)BaseViewHolder.get(convertView,R.id.img_headicon);
		TextView name = (TextView)BaseViewHolder.get(convertView,R.id.text_name);
		TextView time = (TextView)BaseViewHolder.get(convertView,R.id.text_time);
		TextView money = (TextView)BaseViewHolder.get(convertView,R.id.text_money);
		
		MonthlyBean m = monthlys.get(position);
		// Only "Y" picks the new-status image, and any other value picks the old one. A null
		// lastflag throws here, because equals is called on it.
		if (m.getLastflag().equals("Y")) {
			status.setBackgroundResource(R.mipmap.monthly_list_status_new);
		}else {
			status.setBackgroundResource(R.mipmap.monthly_list_status_old);
		}
		// The background is cleared first so a recycled row keeps no earlier background behind the
		// loaded image.
		headicon.setBackgroundResource(0);
		GlideUtil.showCircleImage(HttpUtil.url_img+ StringUtils.stripQuotes(m.getBeneficphoto()),headicon, R.mipmap.auth_people_image_head, context);
		name.setText(m.getBeneficname());
		// With both times valid, the text is "start/end", each parsed to a timestamp and
		// formatted. With only a start, it is just the start. An end time without a start shows
		// nothing.
		if (StringUtils.isValidString(m.getBenefictime()) && StringUtils.isValidString(m.getBeneficendtime())) {
			time.setText(DateUtil.formatDate(DateUtil.parseDateTimeToTimestamp(m.getBenefictime()))+"/"+DateUtil.formatDate(DateUtil.parseDateTimeToTimestamp(m.getBeneficendtime())));
		}else if(StringUtils.isValidString(m.getBenefictime())) {
			time.setText(DateUtil.formatDate(DateUtil.parseDateTimeToTimestamp(m.getBenefictime())));
		}else{
			time.setText("");
		}
		// Cleared on every bind, so recycled rows never show an earlier value.
		money.setText("");

		return convertView;
	}

}
