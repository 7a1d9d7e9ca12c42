/*
 * Lays out each message row: an icon and a category title picked from the message type, the
 * formatted time, and the message text, whose colour depends on the message id.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.MsgBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DateUtil;

import java.util.ArrayList;

/**
 * 消息列表适配器
 * 
 */
public class MsgAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MsgBean> msgs;

	public MsgAdapter(ArrayList<MsgBean> msgs, Context context) {
		this.msgs = msgs;
		this.context = context;
	}

	@Override
	public int getCount() {
		return msgs.size();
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
					R.layout.adapter_msg, parent, false);
		}

		ImageView img_type = BaseViewHolder.get(convertView, R.id.img_type);
		TextView text_title = BaseViewHolder.get(convertView, R.id.text_title);
		TextView text_time = BaseViewHolder.get(convertView, R.id.text_time);
		TextView text_content = BaseViewHolder.get(convertView, R.id.text_content);

		MsgBean bean = msgs.get(position);

		// Types group into categories: 1-3 and 32-34 are smart card messages; 41, 42, 45, 46, 8,
		// 43, 44, 7 and 1200 are authorization messages; 1400 and 1500 are real-name verification;
		// 1600 is the follow category; 2400 and 2500 are self-authorization. Any other type falls
		// through to the authorization title and icon, so type 99 looks the same as type 44.
		if(bean.getType()==1 || bean.getType()==2 || bean.getType()==3 ){
			text_title.setText("智能卡信息");
			img_type.setBackgroundResource(R.mipmap.main_msg_changelock);
		} else if(bean.getType()==32 || bean.getType()==33  || bean.getType()==34) {
			text_title.setText("智能卡信息");
			img_type.setBackgroundResource(R.mipmap.main_msg_changelock);
		}else if(bean.getType()==41 || bean.getType()==42 || bean.getType()==45 || bean.getType()==46  || bean.getType()==8){
			text_title.setText("授权信息");
			img_type.setBackgroundResource(R.mipmap.main_msg_auth);
		}else if(bean.getType()==43 || bean.getType()==44 || bean.getType()==7 ||bean.getType()==1200 ){
			text_title.setText("授权信息");
			img_type.setBackgroundResource(R.mipmap.main_msg_auth);
		}else if(bean.getType()==1400 || bean.getType()==1500){
			text_title.setText("实名验证");
			img_type.setBackgroundResource(R.mipmap.main_msg_changelock);
		} else if(bean.getType()==1600){
			text_title.setText("重点关注");
			img_type.setBackgroundResource(R.mipmap.main_msg_follow);
		}else if(bean.getType()==2400 || bean.getType()==2500){
			text_title.setText("自主授权");
			img_type.setBackgroundResource(R.mipmap.main_msg_own_auth);

		}else{
			text_title.setText("授权信息");
			img_type.setBackgroundResource(R.mipmap.main_msg_auth);
		}

		// The stored time is divided by 1000 and narrowed to int before DateUtil.formatDateTime
		// turns it into display text.
		text_time.setText(String.valueOf(DateUtil.formatDateTime((int) (bean.getTime()/1000))));
		text_content.setText(bean.getContent());

		// A message id of exactly "UnreadMessage" gets the darker text colour; every other id gets
		// the lighter grey.
		if(bean.getMessageId().equals("UnreadMessage")){
			text_content.setTextColor(Color.parseColor("#5a5a5a"));
		}else{
			text_content.setTextColor(Color.parseColor("#8c8c8c"));
		}

		return convertView;
	}

}
