/*
 * Binds AAuthBean records to rows of adapter_activation_auth. Each row shows an avatar, package
 * and room, name, optime, a reason label and a deadline indicator. The deadline is optime in
 * seconds plus an offset chosen by tasktype and exectype. Rows past the deadline get an overdue
 * lock icon. Other rows show the time left and a pending icon. Tapping the avatar opens
 * HeadInfoUtil with a mode chosen from the static ActivationAuthActivity.cs grant functions.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.ActivationAuthActivity;
import com.jalrivik.activity.R;
import com.jalrivik.model.AAuthBean;
import com.jalrivik.model.UserInfo;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HeadInfoUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class ActivationAuthAdapter extends BaseAdapter{

	private final static String TAG = "ActivationAuthAdapter";
	
	/**
	 * Holds the caller's list itself, so the caller's edits appear after the adapter is told its
	 * data changed.
	 */
	private ArrayList <AAuthBean> aps;
	Context context;
	
	public ActivationAuthAdapter(ArrayList <AAuthBean> aps,Context context) {
		this.aps=aps;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return aps.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activation_auth, parent, false);
		}
		try{

			final ImageView headicon=(ImageView)BaseViewHolder.get(convertView,R.id.img_headicon);
			final ImageView locking=(ImageView)BaseViewHolder.get(convertView,R.id.img_locking);
			TextView roomnum = (TextView)BaseViewHolder.get(convertView,R.id.text_roomnum2);
			TextView name = (TextView)BaseViewHolder.get(convertView,R.id.text_name);
			// On the first bind of each view, the layout's own ColorStateList is saved in a tag.
			// State 1 can then restore it after a recycled row was turned red or blue.
			if (name.getTag(R.id.text_name) == null) {
				name.setTag(R.id.text_name, name.getTextColors());
			}
			TextView authtype = (TextView)BaseViewHolder.get(convertView,R.id.text_authtype);
			TextView reason = (TextView)BaseViewHolder.get(convertView,R.id.text_reason);
			TextView phone = (TextView)BaseViewHolder.get(convertView,R.id.text_phone);

			final AAuthBean ap=aps.get(position);
			headicon.setBackgroundResource(0);
			String url = HttpUtil.url_img+ StringUtils.stripQuotes(ap.getUserimage());
			GlideUtil.showCircleImage(url,headicon, R.mipmap.auth_people_image_head, context);
			roomnum.setText(ap.getLockpackageName()+" "+ap.getRoomname());
			name.setText(ap.getUsername());
			// This only forces the name visible when groupno is not valid, and nothing here hides
			// it.
			if(!StringUtils.isValidString(ap.getGroupno())) {
				name.setVisibility(View.VISIBLE);
			}
			phone.setText(ap.getOptime());
			// Both indicators are reset to hidden first, because recycled rows keep whatever the
			// previous item showed.
			locking.setVisibility(View.GONE);
			authtype.setVisibility(View.GONE);

			if (ap.getReason() == 0) {
				reason.setText("欠费");
			} else if (ap.getReason() == 1) {
				reason.setText("帐号异常");
			} else if (ap.getReason() == 2) {
				reason.setText("身份失效");
			} else {
				if (StringUtils.isValidString(ap.getReasonother())) {
					reason.setText(ap.getReasonother());
				} else {
					reason.setText("");
				}
			}

			// Deadline in epoch seconds. For tasktype 0, exectype 1 adds 86400 and exectype 2 adds
			// 172800, while exectype 0 or any other value adds nothing. Every other tasktype adds
			// 259200, whatever its exectype.
			int timer = DateUtil.parseDateTimeToTimestamp(ap.getOptime());
			LogUtil.i(TAG, ap.getExectype() + "************" + timer);
			if (ap.getTasktype() == 0) {//授权任务
				if (ap.getExectype() == 0) {
					//当天
				} else if (ap.getExectype() == 1) {
					timer = timer + (60 * 60 * 24);
				} else if (ap.getExectype() == 2) {
					timer = timer + (60 * 60 * 48);
				}
			} else {//激活任务
				timer = timer + (60 * 60 * 72);
			}
			// Seconds left before the deadline. For example, optime 10:00 yesterday with tasktype
			// 0 and exectype 1, checked at 08:00 today, gives 7200.
			int num = timer - (int) (System.currentTimeMillis() / 1000);
			LogUtil.i(TAG, "************" + num);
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
				// Whole hours are shown only from 2 hours up. 7200 shows "2h", while 7199 gives
				// hours 1 and shows "119m".
				if (hours > 1) {
					authtype.setText(hours + "h");
				} else {//剩余分钟
					authtype.setText(minutes + "m");
				}
				locking.setVisibility(View.VISIBLE);
				if (ap.getTasktype() == 0) {
					locking.setBackgroundResource(R.mipmap.lock_authlist_locked3);
				} else {
					locking.setBackgroundResource(R.mipmap.lock_authlist_jh_yellow);
				}
			}

			//是否操作过
			LogUtil.i(TAG,"State = "+ap.getState());
			// State 2 turns the name red, states other than 1 and 2 turn it blue, and state 1
			// restores the layout's own color.
			if(ap.getState() == 1) {
				//已处理
				name.setTextColor((ColorStateList) name.getTag(R.id.text_name));
			}else if(ap.getState() == 2){
				name.setTextColor(Color.RED);
			}else{
				name.setTextColor(Color.parseColor("#00b3ff"));
			}

			// A new listener is set on every bind so a recycled avatar opens the item now shown,
			// not an earlier one.
			headicon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserInfo userInfo = new UserInfo();
					userInfo.setUsername(ap.getUsername());
					userInfo.setRoomName(ap.getRoomname());
					userInfo.setLockPackageName(ap.getLockpackageName());
					// Mode 2 is passed when grantfun includes GRANT_FOLLOW, and 0 otherwise.
					if (AuthUtil.isHave(ActivationAuthActivity.cs.getGrantfun(), AuthUtil.GRANT_FOLLOW)) {
						HeadInfoUtil.getInstance(context).showInfo(userInfo,ActivationAuthActivity.cs,ap.getUserid(),ap.getLockgrantId(),2);
					}else{
						HeadInfoUtil.getInstance(context).showInfo(userInfo,ActivationAuthActivity.cs,ap.getUserid(),ap.getLockgrantId(),0);
					}

				}
			});

		}catch (Exception e){
			// Any failure while binding is only printed, and the row is returned partly filled.
			e.printStackTrace();
		}
		return convertView;
	}
	
	private onBtnItemClickListener mListener = null;
	
	public void setOnBtnItemClickListener(onBtnItemClickListener listener){
		mListener = listener;
	}
	
	public interface onBtnItemClickListener{
		public abstract void onBtnItemClick(View v,int position,int status);
	}

}
