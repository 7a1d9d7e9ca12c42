/*
 * Binds a list of RecordPepBean entries into rows of the adapter_recordlist layout for a list
 * view. getView reuses or inflates a row and fills it from the bean at that position. It shows a
 * date header only where the install date changes from the previous row, and picks the name and
 * time text by the record type string. The logged-in username is read from the UserLogin
 * preferences on each bind and kept in a field that setName compares against, so getView must set
 * it before any setName call. Tapping the head icon opens that row's user info through
 * HeadInfoUtil.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.RecordPepBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.HeadInfoUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

/**
 * 功能说明：记录适配器
 */
public class RecordlistAdapter extends BaseAdapter {
	private static final String TAG = "RecordlistAdapter";
	
	/**
	 * Stored by reference from the constructor, not copied, so the adapter always reads the
	 * caller's current list.
	 */
	private ArrayList<RecordPepBean> recordPeps;
	private Context context;
	/**
	 * Refreshed on every getView call and used by setName; it is the empty string when no username
	 * is stored.
	 */
	private String username_login;

	public RecordlistAdapter(ArrayList<RecordPepBean> recordPeps, Context context) {
		this.recordPeps = recordPeps;
		this.context = context;
	}

	@Override
	public int getCount() {
		return recordPeps.size();
	}

	@Override
	public Object getItem(int item) {
		// Returns the position itself rather than the bean; code that needs the record must index
		// recordPeps.
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when the list has no recycled view to hand back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_recordlist, parent, false);
		}

		try {
			LinearLayout lt_odate = BaseViewHolder.get(convertView,
					R.id.linear_opendate);
			TextView tv_opendate = BaseViewHolder.get(convertView,
					R.id.text_opendate);
			RoundImageView iv_headicon = BaseViewHolder.get(convertView,
					R.id.img_headicon);

			TextView tv_locinfo = BaseViewHolder.get(convertView,
					R.id.text_lockname);
			TextView tv_opentime = BaseViewHolder.get(convertView,
					R.id.text_opentime);

			ImageView iv_imagelog = BaseViewHolder.get(convertView,
					R.id.img_imagelog);

			final RecordPepBean rp = recordPeps.get(position);

			// A recycled row may still carry an earlier background, so it is cleared before the
			// new head image is loaded.
			iv_headicon.setBackgroundResource(0);

			// The image URL is the HttpUtil.url_img prefix followed by the user image value passed
			// through StringUtils.stripQuotes.
			String url = HttpUtil.url_img
					+ StringUtils.stripQuotes(rp.getUserimage());
			ImageDownLoader.showLocationImage(context, url, iv_headicon,R.mipmap.auth_people_image_head);
			// 显示时间
			 if(position == 0){
				 // The first row always gets a header; a later row gets one only when its install
				 // date differs from the row above, so dates A, A, B give headers on rows 0 and 2.
				 tv_opendate.setText(rp.getInstalldate());
				 lt_odate.setVisibility(View.VISIBLE);
			 }else {
				 // A null install date is compared as a value, so the row is still fully rebound.
				 if (TextUtils.equals(rp.getInstalldate(), recordPeps.get(position - 1).getInstalldate())) {
					 lt_odate.setVisibility(View.GONE);
				 }else {
					 tv_opendate.setText(rp.getInstalldate());
					 lt_odate.setVisibility(View.VISIBLE);
				 }
			 }


			// Default texts, which a matching record type branch below overwrites.
			String logname = rp.getUsername();
			tv_locinfo.setText(rp.getLockname() + " " + logname);
			tv_opentime.setText(rp.getInstalltime());

			// Read on each bind so setName compares against the login name stored at that moment.
			SharedPreferences sharedPreferences = context.getSharedPreferences("UserLogin",
					Context.MODE_PRIVATE);
			username_login = sharedPreferences.getString("username","");

			// Types 1 to 4 and 6 go through setName, type 5 shows the true name, and 7, 8, 9 show
			// the row username. Each matched type appends its own hint string after the install
			// time.
			if ("1".equals(rp.getRecordType())) {
				setName(tv_locinfo, rp.getLockname(), rp.getUsername());
				tv_opentime.setText(rp.getInstalltime() + " "
						+ context.getString(R.string.record_1_hint));
			} else if ("2".equals(rp.getRecordType())) {
				setName(tv_locinfo, rp.getLockname(), rp.getUsername());
				tv_opentime.setText(rp.getInstalltime() + " "
						+ context.getString(R.string.record_2_hint));
			} else if ("3".equals(rp.getRecordType())) {
				setName(tv_locinfo, rp.getLockname(), rp.getUsername());
				tv_opentime.setText(rp.getInstalltime() + " "
						+ context.getString(R.string.record_3_hint));
			}else if ("4".equals(rp.getRecordType())) {
				setName(tv_locinfo, rp.getLockname(), rp.getUsername());
				tv_opentime.setText(rp.getInstalltime() + " "
						+ context.getString(R.string.record_004_hint));
			} else if ("5".equals(rp.getRecordType())) {
				tv_locinfo.setText(rp.getLockname() + " " + rp.getTruename());
				tv_opentime.setText(rp.getInstalltime() + " "
						+ context.getString(R.string.record_5_hint));
			} else if ("6".equals(rp.getRecordType())) {
				setName(tv_locinfo, rp.getLockname(), rp.getUsername());
				tv_opentime.setText(rp.getInstalltime() + " "
						+ context.getString(R.string.record_6_hint));
			} else if ("7".equals(rp.getRecordType())
					|| "8".equals(rp.getRecordType())) {
				tv_locinfo.setText(rp.getLockname() + " " + logname);
				tv_opentime.setText(rp.getInstalltime() + " "
						+ context.getString(R.string.record_7_hint));
			} else if ("9".equals(rp.getRecordType())) {
				tv_locinfo.setText(rp.getLockname() + " " + logname);
				tv_opentime.setText(rp.getInstalltime() + " "
						+ context.getString(R.string.record_9_hint));
			} else {
				// Unmatched or null types keep the plain install time set above.
				tv_locinfo.setText(rp.getLockname() + " " + logname);
			}

			// The image indicator appears only when the value passes both StringUtils checks.
			if(StringUtils.isNotEmpty(rp.getImage()) && !StringUtils.isNull(rp.getImage())){
				iv_imagelog.setVisibility(View.VISIBLE);
			}else {
				iv_imagelog.setVisibility(View.GONE);
			}

			String photo = rp.getUserimage();
			if(StringUtils.isNotEmpty(photo)){
			}

			// rp is final, so the listener opens this row's user, and rebinding the row replaces
			// the listener.
			iv_headicon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HeadInfoUtil.showInfo(rp.getUserId(),0,context);
				}
			});


		} catch (Exception e) {
			// Any failure while binding is printed, and the possibly half-filled row is still
			// returned.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * True for any non-empty value, false for null or empty.
	 */
	private boolean hansLoginUserName(String username) {
		if(TextUtils.isEmpty(username)){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * When the row user equals the login name and that name is non-empty, the login name is shown;
	 * in every other case the row's userName is shown. A null userName fails equals, so a lock
	 * named Door gives the text Door null.
	 */
	private void setName(TextView textView, String lockName, String userName) {
		if(username_login.equals(userName)){
			if(hansLoginUserName(username_login)){
				textView.setText(lockName + " " + username_login);
			}else{
				textView.setText(lockName + " " + userName);
			}
		}else{
			textView.setText(lockName + " " + userName);
		}
	}

}
