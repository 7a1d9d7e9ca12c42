/*
 * Yes/no confirmation whose question is chosen by tab. Confirming calls the listener with "1" and
 * code 200 and closes the dialog, while cancelling only closes it. init sets the question before
 * wiring the two buttons, and it runs after setContentView.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * @功能 确认操作的弹出框
 */
public class ChangeUserDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private OnChangeUserClickListener mListener;
	private String TOLOGIN = "1";
	private RelativeLayout relative_no, relative_ok;
	private TextView text_content;
	private int tab = 0;

	/**
	 * Leaves the listener unset, so confirming relies on the four-argument constructor.
	 */
	public ChangeUserDialog(Context context) {
		super(context);
		this.context = context;
	}

	public interface OnChangeUserClickListener{
		public void getText(String text,int type);
	}

	public ChangeUserDialog(Context context,
			OnChangeUserClickListener mListener, int theme, int tab) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
		this.tab = tab;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changeuser);
		init();
	}

	public void init() {
		text_content = (TextView) findViewById(R.id.text_content);
		// Tabs 1–9 each pick one question: change lock password, exit, change phone number, change
		// password, upgrade, expired card key, delete, changed device needing reactivation, and
		// new version available. Any other tab, including the default 0, keeps the text from the
		// changeuser layout.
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
		} else if (tab == 7) {
			text_content.setText("您确定要删除吗？");
		} else if (tab == 8) {
			text_content
					.setText("检测到您的设备发生了变化，需要重新激活，（否则软件无法正常使用）！");
		} else if (tab == 9) {
			text_content.setText("有新版本，您是否更新版本！");
		}
		relative_ok = (RelativeLayout) findViewById(R.id.relative_ok);
		relative_no = (RelativeLayout) findViewById(R.id.relative_no);
		relative_ok.setOnClickListener(this);
		relative_no.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel makes no callback, so a caller hears only of confirmations.
		case R.id.relative_no:
			dismiss();
			break;
		case R.id.relative_ok:
			mListener.getText(TOLOGIN, 200);
			dismiss();
			break;

		default:
			break;
		}
	}

}
