/*
 * Lets the user toggle two boolean settings kept through SharedPreUtil under the keys isAllEC and
 * isScanEC, with a check image showing each current value. onCreate calls init, which binds the
 * views, and then initData, which reads the stored flags into those images; this order is required
 * because initData uses the images init finds. A row tap flips the matching flag, tells the
 * listener which one changed (0 or 1) and dismisses. A tap on linear_pop only dismisses.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;
import com.jalrivik.util.SharedPreUtil;

/**
 * 刷卡器激活设置
 * 
 * 
 */
public class CSECActiveDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private OnActiveClickListener mListener;

	private RelativeLayout relative_userauth;
	private RelativeLayout relative_keyauth;
	private LinearLayout linear_pop;
	private ImageView img_userauth;
	private ImageView img_keyauth;
	/**
	 * Created in initData and then reused by onClick, so clicks depend on onCreate having run.
	 */
	private SharedPreUtil shared;

	public CSECActiveDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CSECActiveDialog(Context context, OnActiveClickListener listener,
			int themeResId) {
		super(context, themeResId);
		this.context = context;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cs_ec_active);
		init();
		initData();
	}

	public void init() {
		relative_userauth = (RelativeLayout) findViewById(R.id.relative_userauth);
		relative_keyauth = (RelativeLayout) findViewById(R.id.relative_keyauth);
		linear_pop = (LinearLayout) findViewById(R.id.linear_pop);
		relative_userauth.setOnClickListener(this);
		relative_keyauth.setOnClickListener(this);
		linear_pop.setOnClickListener(this);

		img_userauth = (ImageView) findViewById(R.id.img_userauth);
		img_keyauth = (ImageView) findViewById(R.id.img_keyauth);
	}

	private void initData() {
		shared = new SharedPreUtil(context);
		// A missing key reads as false through the default, which hides the check image.
		if ((boolean) shared.getSharedPre("isAllEC", false)) {
			img_userauth.setVisibility(View.VISIBLE);
		} else {
			img_userauth.setVisibility(View.GONE);
		}
		if ((boolean) shared.getSharedPre("isScanEC", false)) {
			img_keyauth.setVisibility(View.VISIBLE);
		} else {
			img_keyauth.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_keyauth:
			// Flips the stored flag, so true becomes false and false or missing becomes true. The
			// listener is called after the write, so it can read the new value.
			if ((boolean) shared.getSharedPre("isScanEC", false)) {
				shared.put("isScanEC", false);
			} else {
				shared.put("isScanEC", true);
			}
			mListener.getText("", 1);
			CSECActiveDialog.this.dismiss();
			break;
		case R.id.relative_userauth:
			if ((boolean) shared.getSharedPre("isAllEC", false)) {
				shared.put("isAllEC", false);
			} else {
				shared.put("isAllEC", true);
			}
			mListener.getText("", 0);
			CSECActiveDialog.this.dismiss();
			break;

		case R.id.linear_pop:
			CSECActiveDialog.this.dismiss();
			break;

		default:
			break;
		}

	}

	/**
	 * 激活
	 * 
	 * 
	 */
	public interface OnActiveClickListener {
		public void getText(String text, int tab);
	}

}
