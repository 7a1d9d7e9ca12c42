/*
 * Binds RecordPepBean entries into adapter_recordlist rows, showing a date header only where the
 * install date changes from the previous row. The lock text is built from package name, room name
 * and user fields chosen by the record type string, and null or unmatched types fall back to an
 * unknown hint. Tapping the head icon builds a UserInfo from the row and passes it to HeadInfoUtil
 * with mode 2 or 0, depending on whether LockRecordActivity.cs grants GRANT_FOLLOW. That static
 * field must be set by the time an icon is tapped, because the click runs outside getView's try
 * block.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.LockRecordActivity;
import com.jalrivik.activity.R;
import com.jalrivik.model.RecordPepBean;
import com.jalrivik.model.UserInfo;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.HeadInfoUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

/**
 * 功能说明：记录适配器
 */
public class RecordlistCSAdapter extends BaseAdapter {
	private static final String TAG = "RecordlistCSAdapter";
	
	/**
	 * Stored by reference from the constructor, not copied, so the adapter always reads the
	 * caller's current list.
	 */
	private ArrayList<RecordPepBean> recordPeps;
	private Context context;

	public RecordlistCSAdapter(ArrayList<RecordPepBean> recordPeps, Context context) {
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
				// A null install date or record type is compared and bound without throwing.
				if (TextUtils.equals(rp.getInstalldate(), recordPeps.get(position - 1).getInstalldate())) {
					lt_odate.setVisibility(View.GONE);
				}else {
					tv_opendate.setText(rp.getInstalldate());
					lt_odate.setVisibility(View.VISIBLE);
				}
			}

			// Default time text; types 5 to 9 overwrite it with an appended hint, while types 1 to
			// 4 leave it as the plain install time.
			tv_opentime.setText(rp.getInstalltime());

			// The null check must come first, since each later branch calls equals on the record
			// type.
			if (rp.getRecordType() == null) {
				tv_locinfo.setText(context.getString(R.string.unknown_record_hint));
			} else if (rp.getRecordType().equals("1")) {
				tv_locinfo.setText(rp.getLockpackagename() + " " + rp.getRoomname()+" "+rp.getUsername());
			} else if (rp.getRecordType().equals("2")) {
				// Types 2 and 4 use a fixed literal prefix in place of the package and room names.
				tv_locinfo.setText("安达维保员  " + rp.getUsername());
			} else if (rp.getRecordType().equals("3")) {
				tv_locinfo.setText(rp.getUsermemo() + " " + rp.getUsername());
			}else if (rp.getRecordType().equals("4")) {
				tv_locinfo.setText("钥匙扣" + " " + rp.getUsername());
			} else if (rp.getRecordType().equals("5")) {
				tv_locinfo.setText(rp.getLockpackagename() + " " + rp.getRoomname()+" "+rp.getTruename());
				tv_opentime.setText(rp.getInstalltime() + " "
						+ context.getString(R.string.record_5_hint));
			} else if (rp.getRecordType().equals("6")) {
				tv_locinfo.setText(rp.getLockpackagename() + " " + rp.getRoomname() + " "+rp.getUsername());
				tv_opentime.setText(rp.getInstalltime() + " "
						+ context.getString(R.string.record_6_hint));
			} else if (rp.getRecordType().equals("7")
					|| rp.getRecordType().equals("8")) {
				tv_locinfo.setText(rp.getLockpackagename() + " " + rp.getRoomname() +" "+rp.getUsername());
				tv_opentime.setText(rp.getInstalltime() + " "
						+ context.getString(R.string.record_7_hint));
			} else if (rp.getRecordType().equals("9")) {
				tv_locinfo.setText(rp.getLockpackagename() + " " + rp.getRoomname() +" "+rp.getUsername());
				tv_opentime.setText(rp.getInstalltime() + " "
						+ context.getString(R.string.record_9_hint));
			} else {
				// Any type outside 1 to 9 shows the same hint as a null type.
				tv_locinfo.setText(context.getString(R.string.unknown_record_hint));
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
					//显示个人信息
					UserInfo userInfo =new UserInfo();
					userInfo.setUsername(rp.getUsername());
					userInfo.setRoomName(rp.getRoomname());
					userInfo.setLockPackageName(rp.getLockpackagename());
					// The last argument is 2 when the current grant includes GRANT_FOLLOW and 0
					// otherwise; the row's user id and lock grant id are passed either way.
					if(AuthUtil.isHave(LockRecordActivity.cs.getGrantfun(), AuthUtil.GRANT_FOLLOW)){
						HeadInfoUtil.getInstance(context).showInfo(userInfo,LockRecordActivity.cs,rp.getUserId(),rp.getLockgrantId(),2);
					}else{
						HeadInfoUtil.getInstance(context).showInfo(userInfo,LockRecordActivity.cs,rp.getUserId(),rp.getLockgrantId(),0);
					}
				}
			});


		} catch (Exception e) {
			// Any failure while binding is printed, and the possibly half-filled row is still
			// returned.
			e.printStackTrace();
		}
		return convertView;
	}

}
