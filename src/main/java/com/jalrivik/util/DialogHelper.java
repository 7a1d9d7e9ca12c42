/*
 * Shows and dismisses the app's dialogs from static methods, keeping the progress, loading,
 * open-door, big-image and red-packet dialogs in static fields so a later dismiss call can reach
 * the same instance. Each show method builds a Dialog from a style and layout, finds its views,
 * sets text, click listeners and frame animations, then shows it. showOpenDoor hides the loading
 * dialog once the open-door dialog is up. It and showRedPacket schedule follow-up tasks on a
 * Handler bound to the calling thread's Looper, so they must run on a thread that has one,
 * normally the main thread.
 */
package com.jalrivik.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.ui.HintDialog;
import com.jalrivik.ui.UpdateApkDialog;
import com.jalrivik.ui.UpdateNoticeDialog;

import java.text.DecimalFormat;

public class DialogHelper {

	/**
	 * Each field holds the one dialog of its kind that the matching dismiss method closes, and is
	 * null when none is tracked.
	 */
	private static Dialog progressDialog = null;
	private static Dialog loadingDialog = null;
	private static Dialog openDialog = null;

	static Dialog bigImageDialog = null;
	private static Dialog spareDialog = null;
	static Dialog redPacketDialog = null;
	
	/**
	 * Nulling the field after dismissing makes a second call do nothing; any exception from
	 * dismiss is only logged.
	 */
	public static void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭loading动画
	 */
	public static void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Closes only the loading and open-door dialogs; the progress, big-image and red-packet
	 * dialogs are left as they are.
	 */
	public static void dismissAll() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (openDialog != null) {
			openDialog.dismiss();
			openDialog = null;
		}
	}

	public static void showProgress(Context context) {
		try {
			// Closing the previous dialog first keeps at most one progress dialog on screen and
			// referenced by the field.
			dismissProgress();
			
			progressDialog = new Dialog(context, R.style.auth_dialog);
			progressDialog.setContentView(R.layout.dialog_pb);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showLoading(Context context) {
		try {
			loadingDialog = new Dialog(context, R.style.auth_dialog);
			loadingDialog.setContentView(R.layout.dialog_loading);
			ImageView b_ImageView = (ImageView) loadingDialog
					.findViewById(R.id.commodity_loading1);
			b_ImageView.setBackgroundResource(R.drawable.progress_loading);
			AnimationDrawable progressDrawable = (AnimationDrawable) b_ImageView.getBackground();
			// Posting defers the animation start to the view's message queue instead of starting
			// it while the dialog is still being built.
			b_ImageView.post(new AnimationRunnable(progressDrawable));
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showRedPacket(Context context, double redValue) {
		// Always two decimals and at least one integer digit, e.g. 5 becomes "5.00" and 3.456
		// becomes "3.46".
		DecimalFormat df=new DecimalFormat("######0.00");  
		
		// This method has no try/catch, so any exception, including Handler creation on a thread
		// without a Looper, reaches the caller.
		redPacketDialog = new Dialog(context, R.style.auth_dialog);
		redPacketDialog.setContentView(R.layout.dialog_red);
		ImageView b_ImageView = (ImageView) redPacketDialog
				.findViewById(R.id.commodity_loading1);
		TextView text_open = (TextView) redPacketDialog.findViewById(R.id.text_open);
		RelativeLayout rel_money = (RelativeLayout) redPacketDialog.findViewById(R.id.rel_money);
		TextView text_money = (TextView) redPacketDialog.findViewById(R.id.text_money);
		TextView text_hint = (TextView) redPacketDialog.findViewById(R.id.text_hint);
		// A positive amount shows the money panel with the formatted value; zero or a negative
		// amount shows the hint text instead, and either view gets the same scale animation.
		if (redValue > 0) {
			rel_money.setVisibility(View.VISIBLE);
			text_hint.setVisibility(View.GONE);
			text_money.setText(df.format(redValue) + "元");
			Animation anim = AnimationUtil.getScaleAnimation();
			rel_money.startAnimation(anim);
		} else {
			rel_money.setVisibility(View.GONE);
			text_hint.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtil.getScaleAnimation();
			text_hint.startAnimation(anim);
		}
		
		// Clicks on text_open go to DismissDialogClickListener, separately from the
		// DismissDialogTask posted 3000 ms after showing.
		text_open.setOnClickListener(new DismissDialogClickListener());
		b_ImageView.setBackgroundResource(R.drawable.red_loading);
		AnimationDrawable progressDrawable = (AnimationDrawable) b_ImageView.getBackground();
		b_ImageView.post(new AnimationRunnable(progressDrawable));
		redPacketDialog.setCancelable(true);
		redPacketDialog.setCanceledOnTouchOutside(false);
		redPacketDialog.show();
		
		final Handler handler = new Handler();
		handler.postDelayed(new DismissDialogTask(), 3000);
	}

	/**
	 * 显示开锁loading
	 * 
	 * @param context
	 */
	public static void showOpenDoor(Context context) {
		try {
			openDialog = new Dialog(context, R.style.auth_dialog);
			openDialog.setContentView(R.layout.dialog_loading);
			TextView text_open = (TextView) openDialog
					.findViewById(R.id.text_open);
			text_open.setText(" 门 开 啦 !");
			ImageView b_ImageView = (ImageView) openDialog
					.findViewById(R.id.commodity_loading1);
			b_ImageView.setBackgroundResource(R.drawable.progress_loading2);
			AnimationDrawable progressDrawable = (AnimationDrawable) b_ImageView
					.getBackground();
			b_ImageView.post(new AnimationRunnable(progressDrawable));
			openDialog.setCancelable(true);
			openDialog.setCanceledOnTouchOutside(false);
			openDialog.show();
			// The loading dialog is closed only after the open-door dialog is shown, so one
			// replaces the other without a gap.
			DialogHelper.dismissLoading();
			Handler handler = new Handler();
			// ReloadTask runs 2000 ms later on the calling thread's Looper.
			handler.postDelayed(new ReloadTask(), 2000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示联系电话框
	 * 
	 * @param title
	 * @param name
	 * @param tel
	 * @param context
	 */
	public static void showContactDialog(String title, String name,
			String tel, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		// Only the phone line appears unless StringUtils.isValidString accepts the name, in which
		// case a contact-name line comes first.
		String text = "联系电话：" + tel;
		if (StringUtils.isValidString(name)) {
			text = "联系人：" + name + "\n" + "联系电话：" + tel;
		}
		builder.setMessage(text);
		builder.setPositiveButton("拨号", new DialogActionListener(tel, context));
		builder.setNegativeButton("取消", new NoOpClickListener());
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * 显示微信信息
	 * @param title
	 * @param name
	 * @param tel
	 * @param context
	 */
	public static void showWechatDialog(String title, String name,
			String tel, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		// The name is prepended only when StringUtils.isNullString rejects it, so without a name
		// the message is a full-width colon followed by tel.
		String text = "";
		if (!StringUtils.isNullString(name)) {
			text = name;
		}
		text += "：" + tel;
		builder.setMessage(text);
		// WeChatCopyListener gets only the context, not tel.
		builder.setPositiveButton("复制微信号", new WeChatCopyListener(context));
		builder.setNegativeButton("取消", new NoOpClickListener());
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public static void showBigImage(Context context, String url,
			int defaultImgId) {
		try {
			// Full-screen style with a fixed title; clicks on the left header area go to
			// DismissClickListener.
			bigImageDialog = new Dialog(context, R.style.Dialog_Fullscreen);
			bigImageDialog.setContentView(R.layout.bigimage_dialog);
			ImageView img_bigimage = (ImageView) bigImageDialog
					.findViewById(R.id.img_bigimage);
			TextView text_title = (TextView) bigImageDialog
					.findViewById(R.id.text_title);
			text_title.setText("自拍照");
			LinearLayout linear_left = (LinearLayout) bigImageDialog
					.findViewById(R.id.linear_left);
			linear_left.setOnClickListener(new DismissClickListener());
			ImageLoaderHelper.displayImage2(url, img_bigimage, defaultImgId);
			bigImageDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showChoiceDialog(Context context){
		ApkUpdateListener listener = new ApkUpdateListener(context);
		UpdateNoticeDialog dialog = new UpdateNoticeDialog(context, listener, R.style.auth_dialog, 1);
        // This update dialog blocks both back-button and outside-touch cancelling, unlike the two
        // dialogs below, which keep their classes' own cancel settings.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
	}

	public static void showSelectDialog(Context context) {
		ApkUpdateNoticeListener listener = new ApkUpdateNoticeListener(context);
		UpdateApkDialog dialog = new UpdateApkDialog(context, listener, R.style.auth_dialog, 1);
        dialog.show();
	}
	
	public static void showPromptDialog(Context context) {
		CheckImsiListener listener = new CheckImsiListener(context);
		HintDialog dialog = new HintDialog(context, listener, R.style.auth_dialog, 8);
        dialog.show();
	}
}
