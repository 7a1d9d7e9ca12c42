/*
 * Fills a profile dialog from a string map of a person's fields and turns taps on its action rows
 * into numeric codes for a caller-supplied listener. onCreate inflates the layout and then calls
 * init. init binds every view, makes this dialog their click handler and reads fixed map keys to
 * set texts, icons and which rows are visible. The map and listener come from the four-argument
 * constructor and are read only once the dialog is created. Each action tap passes the TOLOGIN
 * string and a code to the listener, then dismisses.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;

import java.util.Map;

public class PepInfoDialog extends Dialog implements android.view.View.OnClickListener{
	
	/**
	 * Receives the result of a tap: text is the TOLOGIN value, and type names the row (100 follow,
	 * 200 phone, 300 real name, 400 chat, 500 add friend, 600 confirm).
	 */
	public interface OnInfoClickListener{
    	void getText(String text,int type);
    }
	
	private TextView text_username;
	private TextView text_realname;
	private TextView text_username2;
	private TextView text_etnum;
	private TextView text_phone;
	private TextView text_follow;
	private TextView text_ss;
	private RoundImageView image_set_head;//头像
	private RelativeLayout rel_add_friend;
	private RelativeLayout rel_chat;
	private RelativeLayout rel_follow;
	private RelativeLayout rel_phone;
	private RelativeLayout rel_realname;
	private RelativeLayout rel_hint;
	
	private Button btn_submit;
	private LinearLayout lin_submit;
	
	private ImageView img_sex;
	
	private Context context;
	
    private OnInfoClickListener mListener;
    
    private Map<String, String> map;
    
    /**
     * Sent as the text argument of every listener callback and never reassigned.
     */
    private String TOLOGIN = "1";
    
	public PepInfoDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public PepInfoDialog(Context context,OnInfoClickListener mListener,int theme,Map<String, String> map) {
		super(context,theme);
		this.context = context;
		this.mListener = mListener;
		this.map = map;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pepinfo);
		init();
	}

	/**
	 * Must run after setContentView, because each findViewById here searches the inflated dialog
	 * layout. The keys sex, certstatus and isShow must be present, since equals is called on their
	 * values directly.
	 */
	public void init(){
		
		text_username = (TextView)findViewById(R.id.text_username);
		text_username2 = (TextView)findViewById(R.id.text_username2);
		text_etnum = (TextView)findViewById(R.id.text_username3);
		text_phone = (TextView)findViewById(R.id.text_phone);
		text_realname = (TextView)findViewById(R.id.text_realname);
		text_ss = (TextView)findViewById(R.id.text_ss);
		text_follow = (TextView)findViewById(R.id.text_follow);
		
		image_set_head = (RoundImageView)findViewById(R.id.image_set_head);
		img_sex = (ImageView)findViewById(R.id.img_sex);
		
		rel_add_friend = (RelativeLayout)findViewById(R.id.rel_add_friend);
		rel_add_friend.setOnClickListener(this);
		rel_chat = (RelativeLayout)findViewById(R.id.rel_chat);
		rel_chat.setOnClickListener(this);
		rel_follow = (RelativeLayout)findViewById(R.id.rel_follow);
		rel_follow.setOnClickListener(this);
		rel_phone = (RelativeLayout)findViewById(R.id.rel_phone);
		rel_phone.setOnClickListener(this);
		rel_realname = (RelativeLayout)findViewById(R.id.rel_realname);
		rel_realname.setOnClickListener(this);
		
		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		
		lin_submit = (LinearLayout)findViewById(R.id.lin_submit);
		rel_hint = (RelativeLayout)findViewById(R.id.rel_hint);
		
		findViewById(R.id.relative_ok).setOnClickListener(this);
		findViewById(R.id.relative_no).setOnClickListener(this);
		
		String etnum = map.get("etnum");	
		text_etnum.setText("E.T号:"+etnum);
		
		// A sex value other than "1" or "2" leaves the icon background unset.
		String sex = map.get("sex");
		if(sex.equals("1"))
		{
			img_sex.setBackgroundResource(R.mipmap.pepinfo_man);
		}else if(sex.equals("2"))
		{
			img_sex.setBackgroundResource(R.mipmap.pepinfo_woman);
		}
		
		// 头像
		String image_path = map.get("headicon");
		ImageDownLoader.showLocationImage(context, image_path, image_set_head, R.mipmap.auth_people_image_head);//设置头像
		
		// The label starts as the nickname caption; the real-name block below can replace both
		// this label and the name text.
		text_username2.setText("昵称");
		
		//昵称		
		String username = map.get("username");
		if(StringUtils.isValidString(username))
		{
			text_username.setText(username);
		}
		
		// Whatever userstate holds, the chat and add-friend rows both end up hidden, here and
		// again further down.
		if(map.containsKey("userstate")){
			
			String userstate = map.get("userstate"); //是否是自己的好友
			if(userstate.equals("2")){
				
				rel_chat.setVisibility(View.GONE);
				rel_add_friend.setVisibility(View.GONE);
				
			}else{
				
				rel_chat.setVisibility(View.GONE);
				rel_add_friend.setVisibility(View.GONE);
				
			}
		}else{
			rel_chat.setVisibility(View.GONE);
			rel_add_friend.setVisibility(View.GONE);
		}
		
		String mobile = map.get("mobile"); //电话
		
		if(StringUtils.isValidString(mobile))
		{
			mobile = PhoneUtil.goneMobile(mobile);
			text_phone.setText(mobile);
		}
		
		// 实名信息
		if(map.get("certstatus").equals("2")){//已实名
			
			text_realname.setText("已认证");
			
			if(StringUtils.isValidString(map.get("truename"))){
				
				// Overwrites the nickname set above, so a verified user with a true name shows
				// that name under the name caption.
				text_username.setText(map.get("truename"));
				text_username2.setText("姓名");
				
			}
			
			// isShow acts as flags: "1" or "3" reveals the real-name row here, and "2" or "3"
			// reveals the follow row below, so "3" shows both. For example, certstatus "2" with
			// isShow "1" shows the real-name row and hides follow.
			if(map.get("isShow").equals("1") || map.get("isShow").equals("3")){
				rel_realname.setVisibility(View.VISIBLE);
						
			}else{
				
				rel_realname.setVisibility(View.GONE);
				
			}

		
		}else{
			
			text_realname.setText("未认证");
			rel_realname.setVisibility(View.GONE);
			
		}
		
		// 是否账号公开
		if(map.get("isShow").equals("2") || map.get("isShow").equals("3")){
			
			rel_follow.setVisibility(View.VISIBLE);
			
			// Without an isfollow key, the follow row stays visible with the layout's default text
			// and background.
			if(map.containsKey("isfollow")){
				
				// 关注状态
				String isfollow = map.get("isfollow");
				// A value of "1" means already followed, so the button offers to cancel; any other
				// value offers to follow.
				if(isfollow.equals("1")){//已关注
					
					text_follow.setText("取消");
					rel_follow.setBackgroundResource(R.drawable.ec_list_adapter_active_shape);
					
				}else{
					
					text_follow.setText("关注");
					rel_follow.setBackgroundResource(R.drawable.room_picker_view_item_text_shape_y);
					
				}
			}
			
			
		}else{
			
			rel_follow.setVisibility(View.GONE);
			
		}
		
		String usersign = map.get("usersign");//签名
		if(StringUtils.isValidString(usersign))
		{
			text_ss.setText(usersign);
		}
		
		
		rel_add_friend.setVisibility(View.GONE);
		rel_chat.setVisibility(View.GONE);
		
		
		//是否客服
		if(map.containsKey("cs")){
			
			lin_submit.setVisibility(View.VISIBLE);
			rel_hint.setVisibility(View.GONE);
			
		}else{
			
			lin_submit.setVisibility(View.GONE);
			rel_hint.setVisibility(View.VISIBLE);
			
		}
		
		
		
		
	}

	@Override
	public void onClick(View v) {
		
		// Each action row and the confirm control report a code before dismissing. The cancel
		// control only dismisses, and ids with no case do nothing.
		switch (v.getId()) {
		case R.id.rel_add_friend:
			mListener.getText(TOLOGIN, 500);				
			dismiss();
			break;
			
		case R.id.rel_chat:
			mListener.getText(TOLOGIN, 400);				
			dismiss();
			break;
			
		case R.id.rel_follow:
			mListener.getText(TOLOGIN, 100);				
			dismiss();
			break;
		case R.id.rel_phone:
			mListener.getText(TOLOGIN, 200);				
			dismiss();
			break;
		case R.id.rel_realname:
			mListener.getText(TOLOGIN, 300);				
			dismiss();
			break;
			
		case R.id.relative_no:
			dismiss();
			break;
			
		case R.id.relative_ok:
			mListener.getText(TOLOGIN, 600);
			dismiss();
			break;

		default:
			break;
		}
		
	}
}
