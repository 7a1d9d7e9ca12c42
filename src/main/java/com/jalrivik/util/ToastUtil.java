/*
 * Shows short toasts in two ways. One is a plain system toast on a context passed with each call.
 * The other is a single shared custom toast, inflated from layout_toast on the context stored by
 * setContext. The shared path does nothing until setContext has been called. Its toast and text
 * view are built once and reused, so later messages only replace the text. While the app is judged
 * to be in the background, it is cancelled instead of shown, unless the caller forces it.
 */
package com.jalrivik.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivik.activity.R;

/*
 * 显示Toast的工具类
 */
public class ToastUtil {
	private static Toast mToast;
	private static Context con;  //最好是传context.getapplicationcontext,先定义为空
	private static TextView textView;
	private static Dialog loading;

	public static void setContext(Context context){
		con = context;
	}

	public static void MyToast(Context context_new,String tstr){
    	
		// Null or empty messages show nothing.
		if(!TextUtils.isEmpty(tstr)){
			Toast.makeText(context_new, tstr, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 一定要显示一个Toast提示
	 */
	public static void showToastCertainly(String message){
		showToast(message, true);
	}
	public static void showToastCertainly02(String message){
		if (con != null)
			Toast.makeText(con, message, Toast.LENGTH_SHORT).show();
	}

	/** The form with a context that many callers use: same as MyToast. */
	public static void showToast(Context context, String message){
		MyToast(context, message);
	}

	//显示Toast
	public static void showToast(String messgae){
		try{
			if(con != null){
				if(mToast == null){
					mToast = getToast(messgae);
				}else{
					setText(messgae);
					mToast.setDuration(Toast.LENGTH_SHORT);
				}
				if (CommonUtils.isAppRuningBack(con) == false){
					mToast.show();
				} else {
					mToast.cancel();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/***
	 * 显示Toast
	 */
	public static void showToast(String messgae, boolean isCertainly){
		try{
			if(con != null){
				if(mToast == null){
					mToast = getToast(messgae);
				}else{
					setText(messgae);
					mToast.setDuration(Toast.LENGTH_SHORT);
				}
				// isCertainly true shows the toast even while the app runs in the background.
				if (CommonUtils.isAppRuningBack(con) == false || isCertainly){
					mToast.show();
				} else {
					mToast.cancel();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	private static Toast getToast(String messgae) {
		Toast toast = new Toast(con);
		toast.setDuration(Toast.LENGTH_SHORT);
		View view = View.inflate(con, R.layout.layout_toast, null);
		toast.setView(view);
		textView = view.findViewById(R.id.tv_content);
		// Centered horizontally, shifted 200 pixels below the screen center.
		toast.setGravity(Gravity.CENTER, 0, 200);
		setText(messgae);
		return toast;
	}
	private static void setText(String messgae) {
		if(textView!=null){
			textView.setText(messgae);
		}
	}
	

	
}
