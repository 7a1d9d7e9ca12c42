/*
 * Fills each row of a monthly-plan list from a MonthlyBean: a new-or-old status badge, the
 * beneficiary's avatar loaded from the image server, their name, the covered period and the
 * monthly fee in yuan. Rows are recycled, so every field is set on each call, including an empty
 * time when no dates are present.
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
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

/**
 * 包月列表适配器
 * 
 */
public class MonthlylistAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MonthlyBean> monthlys;

	public MonthlylistAdapter(ArrayList<MonthlyBean> monthlys, Context context) {
		this.monthlys = monthlys;
		this.context = context;
	}

	@Override
	public int getCount() {
		return monthlys.size();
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
					R.layout.adapter_monthlylist, parent, false);
		}

		ImageView img_status = BaseViewHolder.get(convertView, R.id.img_status);
		RoundImageView img_headicon = BaseViewHolder.get(convertView, R.id.img_headicon);
		TextView text_name = BaseViewHolder.get(convertView, R.id.text_name);
		TextView text_time = BaseViewHolder.get(convertView, R.id.text_time);
		TextView text_money = BaseViewHolder.get(convertView, R.id.text_money);

		MonthlyBean bean = monthlys.get(position);

		// Only the exact string "Y" picks the new badge; any other value shows the old one.
		if(bean.getLastflag().equals("Y")){
			img_status.setBackgroundResource(R.mipmap.monthly_list_status_new);
		}else{
			img_status.setBackgroundResource(R.mipmap.monthly_list_status_old);
		}

		// Clearing the background first keeps a recycled row from carrying over the previous
		// entry's background.
		img_headicon.setBackgroundResource(0);
		// The photo path is passed through stripQuotes and appended to the shared image base URL.
		String url1 = HttpUtil.url_img
				+ StringUtils.stripQuotes(bean.getBeneficphoto());

		ImageDownLoader.showLocationImage(context, url1, img_headicon, R.mipmap.auth_people_image_head);

		text_name.setText(bean.getBeneficname());
		// Start and end dates are each parsed to a timestamp and reformatted, then joined with a
		// slash; with only a start date the start alone is shown, and an end date without a start
		// is not shown at all.
		if(StringUtils.isValidString(bean.getBenefictime()) && StringUtils.isValidString(bean.getBeneficendtime())){
			String stime = DateUtil.formatDate(DateUtil.parseDateTimeToTimestamp(bean.getBenefictime()));
			String etime = DateUtil.formatDate(DateUtil.parseDateTimeToTimestamp(bean.getBeneficendtime()));
			text_time.setText(stime + "/" + etime);
		}else if(StringUtils.isValidString(bean.getBenefictime())){
			String stime = DateUtil.formatDate(DateUtil.parseDateTimeToTimestamp(bean.getBenefictime()));
			text_time.setText(stime);
		}else{
			text_time.setText("");
		}

		text_money.setText(bean.getMonthfee() + "元");

		return convertView;
	}

}
