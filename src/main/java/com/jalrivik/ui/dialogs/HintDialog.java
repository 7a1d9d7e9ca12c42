/*
 * Shows a confirm-or-cancel prompt whose message is chosen by an integer tab given at
 * construction, and reports the user's choice to an OnHintClickListener. The constructors store
 * tab, the listener and optional content. onCreate inflates the layout and calls init, which binds
 * the views, picks the message and, for tab 21, starts a TimeCount that keeps the OK button
 * unclickable while it counts down. onClick passes a fixed code pair to the listener before
 * dismissing, so the listener runs while the dialog is still showing.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.HttpUtil;

public class HintDialog extends Dialog implements OnClickListener {
	private Context context;
	private OnHintClickListener mListener;
	private ImageView img_icon;
	private TextView  text_content, text_ok;
	private RelativeLayout relative_ok, relative_no;
	/**
	 * Sent as the text argument when OK is pressed; the cancel button sends "2" instead.
	 */
	private String TOLOGIN = "1";
	// 1.修改电子锁密码 2.退出 3.换手机 4.修改密码 5.升级版本 6.智能卡密钥过期 7.删除 8.设备改变，重新激活
	private int tab = 0;
	/**
	 * Only tabs 17 and 21 display this, and it stays empty when the four-argument constructor is
	 * used.
	 */
	private String content = "";

	/**
	 * Leaves mListener null and tab at 0, so init matches no branch and the layout's own text
	 * stays in place.
	 */
	public HintDialog(Context context) {
		super(context);
		this.context = context;

	}

	public HintDialog(Context context, OnHintClickListener mListener, int theme, int tab) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
		this.tab = tab;
	}

	public HintDialog(Context context, OnHintClickListener mListener, int theme, int tab, String content) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
		this.tab = tab;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_hint);

		init();
	}

	/**
	 * Must run after setContentView, because every findViewById here searches the inflated
	 * dialog_hint layout.
	 */
	public void init() {
		img_icon = (ImageView) findViewById(R.id.img_icon);
		// When HttpUtil.url_server equals this one fixed server address, a different icon replaces
		// the layout's default.
		if (HttpUtil.url_server.equals("https://server.example:8443")) {
			img_icon.setBackgroundResource(R.mipmap.jalrivik_icon_ilu);
		}
		text_content = (TextView) findViewById(R.id.text_content);
		text_ok = (TextView) findViewById(R.id.text_ok);
		relative_ok = (RelativeLayout) findViewById(R.id.relative_ok);
		relative_no = (RelativeLayout) findViewById(R.id.relative_no);

		relative_ok.setOnClickListener(this);
		relative_no.setOnClickListener(this);

		// Tabs 1 through 25 each set a message; any other value, including the default 0, leaves
		// the layout text unchanged.
		if (tab == 1) {
			text_content.setText("您确定要更改电子锁密码？");
		} else if (tab == 2) {
			text_content.setText("您确定要退出吗？");
		} else if (tab == 3) {
			text_content.setText("您确定要更换手机号吗？");
		} else if (tab == 4) {
			text_content.setText("您确定要更改密码吗？");
		} else if (tab == 5) {
			text_content.setText("您确定要升级版本吗？");
		} else if (tab == 6) {
			text_content.setText("您的智能卡密钥过期，是否更新数据？");
		}else if(tab==7){
			text_content.setText("您确定要删除吗？");
		}else if(tab==8){
			text_content.setText("检测到您的设备发生了变化，需要重新激活，（否则软件无法正常使用）！");
		}else if (tab == 9) {
			text_content.setText("有新版本，您是否更新版本！");
		}else if(tab==10){
			text_content.setText("您确定要锁定全部吗，假如锁定全部，所有用户将进不了门，可能导致楼门被暴力破解，炸毁等严重后果，点击确定即表示您同意一人承担所有后果。");
			// Tab 10 is the only case that changes the text colour, turning it red.
			text_content.setTextColor(Color.RED);
		}else if(tab == 11){
			text_content.setText("您确定要添加钥匙扣授权吗？");
		}else if(tab == 12){
			text_content.setText("请查看钥匙扣红绿灯是否闪亮？");
		}else if(tab == 13){
			text_content.setText("未发现钥匙扣，请确保钥匙扣有电并且贴近手机。");
		}else if(tab == 14){
			text_content.setText("您有新的钥匙未更新到钥匙扣，是否现在更新？");
		}else if(tab == 15){
			text_content.setText("您当月还未缴费，点击确定去缴费。");
		}else if(tab == 16){
			text_content.setText("您若删除该"+context.getString(R.string.card3)+"，该房间的所有授权将被删除。");
		}else if(tab == 17){
			text_content.setText(content);
		}else if(tab == 18){
			text_content.setText("提现前必须实名认证，前往实名认证！");
		}else if(tab == 19){
			text_content.setText("您还未通过实名认证，前往实名认证！");
		}else if(tab == 20){
			text_content.setText("对方请求开门");
		}else if(tab == 21){
			text_content.setText(content);
			// Counts down 4000 ms in 1000 ms steps; TimeCount disables OK on each tick and
			// re-enables it in onFinish.
			TimeCount time = new TimeCount(4000, 1000);
			time.start();
		}else if(tab == 22){
			text_content.setText("您的信息还未提交，是否坚持退出？");
		}else if(tab == 23){
			text_content.setText("是否取消关注？");
		}else if(tab == 24){
			text_content.setText("是否取消关爱？");
		}else if(tab == 25){
			text_content.setText("是否取消设置？");
		}
	}

	/**
	 * Implemented by the caller: OK delivers text "1" with type 200 and cancel delivers "2" with
	 * type 300.
	 */
	public interface OnHintClickListener {
		public void getText(String text, int type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_ok:
			mListener.getText(TOLOGIN, 200);
			dismiss();

			break;
		case R.id.relative_no:
			mListener.getText("2", 300);
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * An inner class so that it can reach the enclosing dialog's text_ok and relative_ok.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			text_ok.setText("确定");
			relative_ok.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			relative_ok.setClickable(false);
			// millisUntilFinished / 1000 is integer division, so 2500 ms remaining is shown as
			// "(确定2s)".
			text_ok.setText("(确定" + millisUntilFinished / 1000 + "s)");
		}
	}
}
