/*
 * Backs a list of lock open records by filling adapter_recordlist rows from the OpenRecord at each
 * position. Rows are grouped by date: a header shows only when a record's date group differs from
 * the previous record's, so equal groups must be adjacent in the list. The record type decides how
 * the name and time lines are built. Tapping the avatar hands the record to a
 * LockRecordClickListener. Any exception while binding is printed, and the row is returned as far
 * as it was filled.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.OpenRecord;
import com.jalrivik.ui.RoundImageView;
import com.jalrivik.ui.ViewHolder2;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.ImageLoaderHelper;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class LockRecordListAdapter extends BaseAdapter {
	private ArrayList<OpenRecord> records;
	/**
	 * Package-visible so that LockRecordClickListener can reach the context through its adapter
	 * field.
	 */
	Context context;

	public LockRecordListAdapter(ArrayList<OpenRecord> data,final Context context) {
		this.records = data;
		this.context=context;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the OpenRecord, so callers must index their own list.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		if (arg1 == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			arg1 = mInflater.inflate(R.layout.adapter_recordlist, arg2, false);
		}

		try {
			LinearLayout layoutName =(LinearLayout)ViewHolder2.findCachedView(arg1, R.id.linear_opendate);
			TextView txtName = ViewHolder2.findCachedView(arg1, R.id.text_opendate);
			RoundImageView imgHeadicon = ViewHolder2.findCachedView(arg1, R.id.img_headicon);
			
			TextView txtOpenName = ViewHolder2.findCachedView(arg1, R.id.text_lockname);
			TextView txtUserName = ViewHolder2.findCachedView(arg1, R.id.text_opentime);
			ImageView imgPicIntentTag = ViewHolder2.findCachedView(arg1, R.id.img_imagelog);

			OpenRecord record = records.get(arg0);

			// Clears any background left on a recycled row before the loader draws the avatar,
			// with auth_people_image_head as the fallback.
			imgHeadicon.setBackgroundResource(0);
			ImageLoaderHelper.displayImage2(AppConfig.attachmentsUrl + StringUtils.stripQuotes(record.getHeadUrlPath()), imgHeadicon,R.mipmap.auth_people_image_head);

			if (arg0==0) {
				txtName.setText(record.getDateGroup());
				layoutName.setVisibility(View.VISIBLE);
			}else{
				// Example: the groups "A", "A", "B" at positions 0 to 2 show headers on rows 0 and
				// 2 only.
				if(record.getDateGroup().equals(records.get(arg0-1).getDateGroup())){
					layoutName.setVisibility(View.GONE);
				}else{
					txtName.setText(record.getDateGroup());
					layoutName.setVisibility(View.VISIBLE);
				}
			}
			String strTime=record.getTime();

			txtUserName.setText(strTime);

			// Types "5" and "6" also append a hint to the time line. Any type outside "1" to "6"
			// shows the unknown-record hint. A null type throws into the catch.
			if (record.getRecordType().equals("1")) {
				txtOpenName.setText(record.getLockName()+" "+ record.getPhone()+" "+record.getUserName());
			}else if(record.getRecordType().equals("2")){
				txtOpenName.setText("青禾维保员  "+record.getUserName());
			}else if(record.getRecordType().equals("3")){
				txtOpenName.setText(record.getCardNo()+" "+record.getUserName());
			}else if(record.getRecordType().equals("4")){
				txtOpenName.setText("钥匙扣 "+record.getUserName());
			}else if(record.getRecordType().equals("5")){
				txtOpenName.setText(record.getLockName()+" "+ record.getPhone()+" "+record.getPeriod());
				txtUserName.setText(strTime+" "+context.getString(R.string.record_5_hint));
			}else if(record.getRecordType().equals("6")){
				txtOpenName.setText(record.getLockName()+" "+ record.getPhone()+" "+record.getUserName());
				txtUserName.setText(strTime+" "+context.getString(R.string.record_6_hint));
			}else{
				txtOpenName.setText(context.getString(R.string.unknown_record_hint));
			}

			if (!StringUtils.isNotEmpty(record.getImageUrl()) || StringUtils.isNullString(record.getImageUrl())) {
				imgPicIntentTag.setVisibility(View.GONE);
			} else {
				imgPicIntentTag.setVisibility(View.VISIBLE);
			}

			if (StringUtils.isNotEmpty(record.getHeadUrlPath())) {
			}

			// A new listener is attached on every bind, so a recycled avatar opens the record now
			// shown at this position.
			imgHeadicon.setOnClickListener(new LockRecordClickListener(this,record));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arg1;
	}

}
