/*
 * Binds OpenRecord objects to adapter_recordlist rows, using the same date-group headers as the
 * lock-record list but labelling each row by place. When the record's user ID equals
 * MainActivity.userId and MainActivity.username passes isValidString, that username replaces the
 * stored name. Tapping the avatar starts a RecordOpenClickListener lookup of the record's user.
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

import com.jalrivik.activity.MainActivity;
import com.jalrivik.activity.R;
import com.jalrivik.model.OpenRecord;
import com.jalrivik.ui.RoundImageView;
import com.jalrivik.ui.ViewHolder2;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.ImageLoaderHelper;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class OpenRecordAdapter extends BaseAdapter {
	/**
	 * Held by reference, so changes to the caller's list show up after notifyDataSetChanged.
	 */
	private ArrayList<OpenRecord> records;
	Context context;

	public OpenRecordAdapter(ArrayList<OpenRecord> data,final Context context) {
		this.records = data;
		this.context=context;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int arg0) {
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
			//开门日期布局
			LinearLayout layoutName =(LinearLayout)ViewHolder2.findCachedView(arg1, R.id.linear_opendate);
			//开门日期
			TextView txtName = ViewHolder2.findCachedView(arg1, R.id.text_opendate);
			//开门头像
			RoundImageView imgHeadicon = ViewHolder2.findCachedView(arg1, R.id.img_headicon);
			//开门钥匙名称
			TextView txtOpenName = ViewHolder2.findCachedView(arg1, R.id.text_lockname);
			//开门时间
			TextView txtUserName = ViewHolder2.findCachedView(arg1, R.id.text_opentime);
			//开门图片标记(是否含有图片)
			ImageView imgPicIntentTag = ViewHolder2.findCachedView(arg1, R.id.img_imagelog);

			OpenRecord record = records.get(arg0);

			//设置开门用户头像
			imgHeadicon.setBackgroundResource(0);
			ImageLoaderHelper.displayImage2(AppConfig.attachmentsUrl + StringUtils.stripQuotes(record.getHeadUrlPath()), imgHeadicon,R.mipmap.auth_people_image_head);

			//相同日期的只显示第一个日期
			if (arg0==0) {
				txtName.setText(record.getDateGroup());
				layoutName.setVisibility(View.VISIBLE);
			}else{
				// The header shows only when the date group differs from the row above, so records
				// must arrive grouped by date.
				if(record.getDateGroup().equals(records.get(arg0-1).getDateGroup())){
					layoutName.setVisibility(View.GONE);
				}else{
					txtName.setText(record.getDateGroup());
					layoutName.setVisibility(View.VISIBLE);
				}
			}
			String lockName= record.getPlace();

			String userName=record.getUserName();

			// A record with a null user ID throws here, and the catch handles the row.
			if(record.getUserId().equals(MainActivity.userId)){
				if(StringUtils.isValidString(MainActivity.username)){

					userName=MainActivity.username;
				}
			}

			String strTime=record.getTime();
			// This default line can be overwritten below, first for types above 6 and then for "5"
			// and "6". Example: type "5" ends up as place, period and the record_5 hint.
			txtOpenName.setText(lockName+" "+userName);

			// Types above 6 get the unknown hint. A non-numeric type makes parseInt throw, and the
			// catch then clears the row's texts and click listener.
			if(Integer.parseInt(record.getRecordType())>6){
				txtOpenName.setText(context.getString(R.string.unknown_record_hint));
			}

			txtUserName.setText(strTime);

			if(record.getRecordType().equals("5")){
				txtOpenName.setText(record.getPlace()+" "+record.getPeriod()+" "+context.getString(R.string.record_5_hint));
			}

			if(record.getRecordType().equals("6")){
				txtOpenName.setText(record.getPlace()+" "+userName+" "+context.getString(R.string.record_6_hint));
			}

			//照片状态
			if (!StringUtils.isNotEmpty(record.getImageUrl()) || StringUtils.isNullString(record.getImageUrl())) {
				imgPicIntentTag.setVisibility(View.GONE);
			} else {
				imgPicIntentTag.setVisibility(View.VISIBLE);
			}

			if (StringUtils.isNotEmpty(record.getHeadUrlPath())) {
			}

            imgHeadicon.setOnClickListener(new RecordOpenClickListener(this,record));

		} catch (Exception e) {
			e.printStackTrace();
			// The catch blanks both text lines and drops the avatar listener. Otherwise a recycled
			// row would keep the previous position's text and click target.
			TextView txtOpenName = ViewHolder2.findCachedView(arg1, R.id.text_lockname);
			txtOpenName.setText("");
			TextView txtUserName = ViewHolder2.findCachedView(arg1, R.id.text_opentime);
			txtUserName.setText("");
			View imgHeadicon = ViewHolder2.findCachedView(arg1, R.id.img_headicon);
			imgHeadicon.setOnClickListener(null);
		}
		return arg1;
	}

}
