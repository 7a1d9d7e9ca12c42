/*
 * Asks for a gesture pattern and checks it against a stored hash. When LocusPassWordView reports a
 * finished pattern, the pattern is hashed with Md5Utils and compared with the "userlocknine" entry
 * in the "UserLogin" preferences. A match clears the pattern, sends "1" with code 200 to the
 * listener and closes the dialog. A mismatch marks the error and counts the attempt.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.Md5Utils;
import com.jalrivik.util.ToastUtil;

//手势密码对话框
public class NinePSWDialog extends Dialog{

	private String TOLOGIN="1";
	private Context context;
	private OnNineClickListener mListener;
	private LocusPassWordView mPwdView;
	private TextView text_hint;
	/**
	 * Counts wrong patterns for the lifetime of this dialog instance.
	 */
	private int num=0;
	
	public NinePSWDialog(Context context) {
		super(context);
		this.context = context;
	}

	public NinePSWDialog(Context context, OnNineClickListener listener,int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = listener;
	}
	
	public interface OnNineClickListener{
		public void getText(String text,int i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ninepsw_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		init();
	}
	
	public void init(){
		// 自定义弹框初始化
		text_hint = (TextView)findViewById(R.id.text_hint);
		 	// Starts as a neutral gray prompt; a wrong pattern turns it red.
		 	text_hint.setTextColor(Color.parseColor("#555454"));
		    text_hint.setText("请输入手势密码");
	        
		mPwdView = (LocusPassWordView)findViewById(R.id.mPassWordView);
		mPwdView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
						@Override
						public void onComplete(String mPassword) {
							Md5Utils md5=new Md5Utils();
							// The preferences are read on every completion, so the current stored
							// hash is always used.
							SharedPreferences sf = context.getSharedPreferences("UserLogin",Context.MODE_PRIVATE);
							String pwd = sf.getString("userlocknine", "");
							String MD5PWD = md5.toMd5(mPassword, "");
							if(MD5PWD.equals(pwd)){
								mPwdView.clearPassword();
								mListener.getText(TOLOGIN,200);
								NinePSWDialog.this.dismiss();
							}else{
								// The hint stays red until the dialog closes, because nothing
								// resets it.
								mPwdView.markError();
						        text_hint.setTextColor(Color.RED);
						        text_hint.setText("输入手势密码不正确!");
						        num++;
						        // On the third mismatch the dialog shows a toast and closes
						        // without calling the listener.
						        if(num==3){
						        	ToastUtil.MyToast(context, "输入错误密码三次！");
						        	NinePSWDialog.this.dismiss();
						        }
							}
						}
					});
	}

}
