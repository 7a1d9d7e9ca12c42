/*
 * Shows a door password and lets the user pass it on as a WeChat text message or as an SMS. Both
 * messages are composed at tap time from three values the six-argument constructor supplies: the
 * password, the pwdContent text (which the messages name as where the password applies) and the
 * expiry text.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PwdKeyDialog extends Dialog implements android.view.View.OnClickListener
{
	private Context context;
	
	private TextView text_content;
	
	private String pwdContent = "";
    
    private String content = "";//开门密码内容
    
    private String phone = "";
    private String effecttime;
	
	public PwdKeyDialog(Context context)
	{
		super(context);
		this.context = context;
	}
	
	public PwdKeyDialog(Context context,int theme,String content,String phone,String pwdContent,String effectText)
	{
		super(context,theme);
		this.context = context;
		this.content = content;
		this.phone = phone;
		this.pwdContent = pwdContent;
		this.effecttime = effectText;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pwd_key);
		init();
	}
	
	public void init()
	{
		text_content = (TextView)this.findViewById(R.id.text_content);
		text_content.setText(content);
		
		this.findViewById(R.id.rel_close).setOnClickListener(this);
		this.findViewById(R.id.img_wx).setOnClickListener(this);
		this.findViewById(R.id.img_msg).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.rel_close:
			
			dismiss();
			
			break;
			
		case R.id.img_wx:
			
			// The WeChat text wraps the password and its scope in brackets, then appends the
			// expiry and a signature; for example, content "1234" yields a message containing
			// 【1234】.
			String msg = "您的开门密码："+"【"+content+"】"+"，可适用于 "
					+"【"+pwdContent+"】" +"使用，每个门仅限一次，过期时间："+effecttime+"【小石回家】";
			
			shareweixin(msg);
			
			break;
		case R.id.img_msg:
			
			// The SMS uses a shorter layout with the scope in angle brackets. It goes to the
			// number given at construction, which defaults to an empty string.
			String message = "<"+pwdContent+">"+"动态开门密码:"+content +"，过期时间："+effecttime+"【小石回家】";
			
			PhoneUtil.sendSMS(phone, message,context);
			
			break;

		default:
			break;
		}
	}
	
	private void shareweixin(String str)
	{
			// A new API handle is created on each share; nothing is registered or kept between
			// taps.
			IWXAPI api = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID");
			
			boolean isWXAppInstalled = api.isWXAppInstalled();
			
			// When WeChat is not installed, DialogUtil is asked to dismiss its dialog, a toast
			// explains why, and no message is sent.
			if (!isWXAppInstalled) {
				DialogUtil.dismissDialog();
				ToastUtil.MyToast(context,"您还没有安装微信app，请先下载安装微信app！");
				
			}else
			{
				WXTextObject textObj = new WXTextObject();
				textObj.text = str;
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				// 发送文本类型的消息时，也可以不设置->设置消息的描述
				msg.description = str;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
				req.message = msg;
				req.scene = 0;
				// 调用api接口发送数据到微信
				api.sendReq(req);
				
			}
			
	}
	
	/**
	 * Appends the current time in milliseconds to the type so that successive requests get
	 * distinct ids; for example, "text" at 1234 ms gives "text1234", and a null type yields the
	 * digits alone.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
