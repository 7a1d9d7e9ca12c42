/*
 * Binds each monthly record to a recycled row, using views looked up through ViewHolder2. The row
 * shows a new or old status icon, a head icon loaded from the attachments server, the name and a
 * date range. Every field is set on every bind, so a reused view never keeps text or icons from
 * the record it showed before.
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
import com.jalrivik.model.MonthlyRecord;
import com.jalrivik.ui.RoundImageView;
import com.jalrivik.ui.ViewHolder2;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.ImageLoaderHelper;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

/**
 * 包月记录列表适配器
 */
public class MonthlyRecordAdapter extends BaseAdapter {

	private ArrayList<MonthlyRecord> items;

	private Context context;

	public MonthlyRecordAdapter(ArrayList<MonthlyRecord> items, Context context) {
		this.items = items;
		this.context = context;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, android.view.View view, ViewGroup parent) {
		View convertView = view;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_monthlylist, parent, false);
		}

		// ViewHolder2 looks up each child once per row view, so later binds of the same view reuse
		// the lookups.
		ImageView img_status = ViewHolder2.findCachedView(convertView,
				R.id.img_status);
		RoundImageView img_headicon = ViewHolder2.findCachedView(convertView,
				R.id.img_headicon);
		TextView text_name = ViewHolder2
				.findCachedView(convertView, R.id.text_name);
		TextView text_time = ViewHolder2
				.findCachedView(convertView, R.id.text_time);
		TextView text_money = ViewHolder2.findCachedView(convertView,
				R.id.text_money);

		MonthlyRecord data = items.get(position);

		// Only an exact "Y" picks the new icon. Any other value, lowercase "y" included, shows the
		// old one.
		if (data.getIsNew().equals("Y")) {
			img_status
					.setBackgroundResource(R.mipmap.monthly_list_status_new);
		} else {
			img_status
					.setBackgroundResource(R.mipmap.monthly_list_status_old);
		}

		// Resource id 0 removes any background from the head icon before the image is loaded into
		// it.
		img_headicon.setBackgroundResource(0);

		// The stored path has its quotes stripped and is appended to the attachments base URL. The
		// head placeholder is passed as the default image.
		ImageLoaderHelper.displayImage2(AppConfig.attachmentsUrl
				+ StringUtils.stripQuotes(data.getHeadIcon()), img_headicon,
				R.mipmap.auth_people_image_head);

		text_name.setText(data.getName());

		// Both dates give "start/end", for example two formatted dates joined by a slash. Only a
		// start date shows just that date. Otherwise the text is empty, even when only an end date
		// exists.
		if (StringUtils.isValidString(data.getStartTime())
				&& StringUtils.isValidString(data.getEndTime())) {

			String start = DateUtil.formatDate(DateUtil
					.parseDateTimeToTimestamp(data.getStartTime()));
			String end = DateUtil.formatDate(DateUtil
					.parseDateTimeToTimestamp(data.getEndTime()));

			text_time.setText(start + "/" + end);
		} else if (StringUtils.isValidString(data.getStartTime())) {

			String start = DateUtil.formatDate(DateUtil
					.parseDateTimeToTimestamp(data.getStartTime()));

			text_time.setText(start);
		} else
			text_time.setText("");

		// The amount is always cleared, so this column stays blank on every row.
		text_money.setText("");

		return convertView;
	}
}
