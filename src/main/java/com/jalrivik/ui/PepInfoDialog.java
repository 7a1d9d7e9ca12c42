/*
 * Shows a person's profile from a string map passed to the constructor and offers one action, the
 * phone icon. init fills name, phone and signature only when StringUtils.isValidString accepts
 * them; otherwise the layout's own text stays. The ET number is set without a check. Sex "1" or
 * "2" picks a drawable, and any other value leaves the icon untouched. Tapping the phone icon
 * sends "1" with code 200 and closes the dialog.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;

import java.util.Map;

//人员信息
public class PepInfoDialog extends Dialog implements OnClickListener{

	/**
	 * The text sent to the listener when the phone icon is tapped.
	 */
	private String TOLOGIN="1";
	private Context context;
	private OnInfoClickListener mListener;
	private TextView text_username,text_etnum,text_phone,text_ss;
	private RoundImageView image_set_head;
	private ImageView img_sex,img_phone;
	/**
	 * init reads this without a null check, so it must come from the four-argument constructor.
	 */
	private Map<String, String> map;
	
	public PepInfoDialog(Context context) {
		super(context);
		this.context = context;
	}

	public PepInfoDialog(Context context, OnInfoClickListener listener,int theme,Map<String, String> map) {
		super(context, theme);
		this.context = context;
		this.mListener = listener;
		this.map=map;
	}
	
	public interface OnInfoClickListener{
		public void getText(String text,int code);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pepinfo);
		init();
	}
	
	public void init(){
		text_username = (TextView)findViewById(R.id.text_username);
		text_etnum = (TextView)findViewById(R.id.text_etnum);
		text_phone = (TextView)findViewById(R.id.text_phone);
		text_ss = (TextView)findViewById(R.id.text_ss);
		image_set_head = (RoundImageView)findViewById(R.id.image_set_head);
		img_sex = (ImageView)findViewById(R.id.img_sex);
		img_phone = (ImageView)findViewById(R.id.img_phone);
		// The phone icon is the only view wired to onClick.
		img_phone.setOnClickListener(this);
		
		String username=map.get("username");//姓名
		if(StringUtils.isValidString(username)){
			text_username.setText(username);
		}
		
		String mobile=map.get("mobile");//电话
		if(StringUtils.isValidString(mobile)){
			text_phone.setText(mobile);
		}
		
		String usersign=map.get("usersign");//个性签名
		if(StringUtils.isValidString(usersign)){
			text_ss.setText(usersign);
		}
		
		String etnum=map.get("etnum");//ET号
		text_etnum.setText(etnum);
		
		String sex=map.get("sex");//性别
		// Calling equals on the literal means a missing "sex" key yields null and simply matches
		// neither branch.
		if("1".equals(sex)){
			img_sex.setBackgroundResource(R.drawable.pepinfo_man);
		}else if("2".equals(sex)){
			img_sex.setBackgroundResource(R.drawable.pepinfo_woman);
		}

		text_etnum.setText(etnum);
		
		String headicon=map.get("headicon");//头像
		// Passes the stored "headicon" value and auth_people_image_head to ImageDownLoader for the
		// round head view.
		ImageDownLoader.showLocationImage(headicon,image_set_head,R.drawable.auth_people_image_head);//显示保存的头象
	}

	@Override
	public void onClick(View v) {
		// 监听
		switch (v.getId()) {
		// Only one id is handled; the listener gets "1" with 200 before the dialog closes.
		case R.id.img_phone:
			mListener.getText(TOLOGIN,200);
			PepInfoDialog.this.dismiss();
			break;
		}
	}

}
