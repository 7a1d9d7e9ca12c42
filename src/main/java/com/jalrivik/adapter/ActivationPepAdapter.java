/*
 * Binds AAuthBean records to the same row layout as the auth list, with different rules. The name
 * is hidden when scope is 1, and the avatar is loaded through ImageDownLoader. The deadline
 * depends only on exectype. State 1 replaces the time label with a handled marker. Past the
 * deadline, a lock icon chosen by tasktype is shown. Before it, only the time left is shown and
 * the lock stays hidden. Tapping the avatar shows HeadInfoUtil info in mode 0.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.ActivationAuthActivity;
import com.jalrivik.activity.ActivationPepActivity;
import com.jalrivik.activity.R;
import com.jalrivik.model.AAuthBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.HeadInfoUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class ActivationPepAdapter extends BaseAdapter{

	private final String TAG="ActivationPepAdapter";

	private ArrayList <AAuthBean> aps;
	Context context;
	
	public ActivationPepAdapter(ArrayList <AAuthBean> aps,Context context) {
		this.aps=aps;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return aps.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activation_auth, parent, false);
		}
		try
		{
			final ImageView headicon=(ImageView)BaseViewHolder.get(convertView,R.id.img_headicon);
			final ImageView locking=(ImageView)BaseViewHolder.get(convertView,R.id.img_locking);
			TextView roomnum = (TextView)BaseViewHolder.get(convertView,R.id.text_roomnum2);
			TextView name = (TextView)BaseViewHolder.get(convertView,R.id.text_name);
			TextView authtype = (TextView)BaseViewHolder.get(convertView,R.id.text_authtype);
			TextView reason = (TextView)BaseViewHolder.get(convertView,R.id.text_reason);
			TextView phone = (TextView)BaseViewHolder.get(convertView,R.id.text_phone);

			final AAuthBean ap=aps.get(position);

			headicon.setBackgroundResource(0);
			String s = HttpUtil.url_img + StringUtils.stripQuotes(ap.getUserimage());
			ImageDownLoader.showLocationImage(context, s, headicon, R.mipmap.auth_people_image_head);

			roomnum.setText(ap.getLockpackageName()+" "+ap.getRoomname());
			name.setText(ap.getUsername());
			// Both branches set visibility, so a recycled row never keeps the previous item's
			// setting.
			if(ap.getScope() == 1) { //判断是否分组
				name.setVisibility(View.GONE);
			}else{
				name.setVisibility(View.VISIBLE);
			}
			phone.setText(ap.getOptime());
			// Both indicators are reset before the deadline check decides which ones to show.
			locking.setVisibility(View.GONE);
			authtype.setVisibility(View.GONE);

			if (ap.getReason() == 0) {
				reason.setText("欠费");
			} else if (ap.getReason() == 1) {
				reason.setText("帐号异常");
			} else if (ap.getReason() == 2) {
				reason.setText("身份失效");
			} else {
				// Codes other than 0 to 2 show reasonother, or no text when it is empty.
				if (StringUtils.isValidString(ap.getReasonother())) {
					reason.setText(ap.getReasonother());
				} else {
					reason.setText("");
				}
			}

			// Epoch seconds plus 86400 for exectype 1 or 172800 for exectype 2; other values add
			// nothing. Tasktype does not change the offset here, only the overdue icon.
			int timer = DateUtil.parseDateTimeToTimestamp(ap.getOptime());
			if (ap.getExectype() == 0) {
				//当天
			} else if (ap.getExectype() == 1) {
				timer = timer + (60 * 60 * 24);
			} else if (ap.getExectype() == 2) {
				timer = timer + (60 * 60 * 48);
			}
			// Seconds left. A result of zero or less counts as overdue.
			int num = timer - (int) (System.currentTimeMillis() / 1000);
			if (num <= 0) {
				locking.setVisibility(View.VISIBLE);
				if (ap.getTasktype() == 0) {
					locking.setBackgroundResource(R.mipmap.lock_authlist_locked2);
				} else {
					locking.setBackgroundResource(R.mipmap.lock_authlist_jh_red);
				}
			} else {
				authtype.setVisibility(View.VISIBLE);
				long minutes = num / 60;
				int hours = num / 3600;
				// Hours are used only from 2 up. For example, 5400 seconds gives hours 1, so it
				// shows 90 minutes.
				if (hours > 1) {
					authtype.setText(hours + "小时");
				} else {//剩余分钟
					authtype.setText(minutes + "分钟");
				}
			}
			// State 1 overrides the time label. It also shows the label on overdue rows, where it
			// was hidden above.
			if(ap.getState() == 1) {
				authtype.setVisibility(View.VISIBLE);
				authtype.setText("已处理");
			}

			headicon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    // Every path calls showInfo with mode 0. A tab value other than 0 or 1 makes
                    // the tap do nothing.
                    if (ActivationPepActivity.tab == 0) {
                        HeadInfoUtil.showInfo(ap.getUserid(), 0, context);
                    } else if (ActivationPepActivity.tab == 1) {
                        if (AuthUtil.isHave(ActivationAuthActivity.cs.getGrantfun(), AuthUtil.GRANT_FOLLOW)) {
                            HeadInfoUtil.showInfo(ap.getUserid(), 0, context);
                        } else {
                            HeadInfoUtil.showInfo(ap.getUserid(), 0, context);
                        }
                    }
				}
			});
			
		} catch (Exception e) {
			// Binding errors are only printed, and the partly filled row is still returned.
			e.printStackTrace();
		}
		
		return convertView;
	}

}
