/*
 * Shows a menu whose add, authorization-analysis and record-analysis rows appear according to a
 * permission value checked through AuthUtil.isHave. A tap on a row passes its label and code 0, 1
 * or 2 to the listener and then dismisses. A tap on linear_pop dismisses without notifying the
 * listener.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.AuthUtil;

/**
 * 授权列表管理菜单
 * 
 * 
 */
public class AuthListManageDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private OnManageClickListener mListener;

	private RelativeLayout relative_add;
	private RelativeLayout relative_auth;
	private RelativeLayout relative_log;
	private LinearLayout linear_pop;
	private View view_auth;
	private View view_log;
	private TextView text_add;
	/**
	 * Holds the permission value tested by AuthUtil.isHave in init; it is not one of the menu
	 * codes sent to the listener.
	 */
	private int tab = 0;

	public AuthListManageDialog(Context context) {
		super(context);
		this.context = context;
	}

	public AuthListManageDialog(Context context, OnManageClickListener listener,
			int themeResId, int tab) {
		super(context, themeResId);
		this.context = context;
		mListener = listener;
		this.tab = tab;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_auth_list_manage);
		init();
	}

	public void init() {
		text_add = (TextView) findViewById(R.id.text_add);
		relative_add = (RelativeLayout) findViewById(R.id.relative_add);
		relative_auth = (RelativeLayout) findViewById(R.id.relative_auth);
		relative_log = (RelativeLayout) findViewById(R.id.relative_log);
		linear_pop = (LinearLayout) findViewById(R.id.linear_pop);
		relative_add.setOnClickListener(this);
		relative_log.setOnClickListener(this);
		relative_auth.setOnClickListener(this);
		linear_pop.setOnClickListener(this);
		view_auth = (View) findViewById(R.id.view_auth);
		view_log = (View) findViewById(R.id.view_log);

		// The add row and view_auth are always switched together and set explicitly in both cases.
		if (AuthUtil.isHave(tab, AuthUtil.ADD_GRANT)) {
			relative_add.setVisibility(View.VISIBLE);
			view_auth.setVisibility(View.VISIBLE);
		} else {
			relative_add.setVisibility(View.GONE);
			view_auth.setVisibility(View.GONE);
		}

		// With no else branch, lacking this permission leaves the two analysis rows and view_log
		// as the layout declares them.
		if (AuthUtil.isHave(tab, AuthUtil.ANALY_AUTH)) {
			relative_auth.setVisibility(View.VISIBLE);
			relative_log.setVisibility(View.VISIBLE);
			view_log.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_add:
			mListener.getText("添加锁", 0);
			AuthListManageDialog.this.dismiss();
			break;
		case R.id.relative_auth:
			mListener.getText("授权分析", 1);
			AuthListManageDialog.this.dismiss();
			break;
		case R.id.relative_log:
			mListener.getText("记录分析", 2);
			AuthListManageDialog.this.dismiss();
			break;
		// Closes the menu without calling the listener, so the caller receives no code for this
		// tap.
		case R.id.linear_pop:
			AuthListManageDialog.this.dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * 菜单项回调
	 * 
	 * 
	 */
	public interface OnManageClickListener {
		public void getText(String text, int tab);
	}

}
