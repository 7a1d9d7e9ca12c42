/*
 * Asks the user what to do about scanned card readers and offers three answers. Confirm passes
 * code 0 to the listener. Decline sets the stored isScanEC flag to false, and the third option
 * also sets isShowScan to true. Only the confirm answer notifies the listener, and every answer
 * dismisses the dialog.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;
import com.jalrivik.util.SharedPreUtil;

/**
 * 显示扫描到的所有刷卡器
 * 
 * 
 */
public class CSECScanDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private OnScanClickListener mListener;

	private RelativeLayout relative_ok;
	private RelativeLayout relative_no;
	private RelativeLayout relative_gone;


	public CSECScanDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CSECScanDialog(Context context, OnScanClickListener listener,
	                      int themeResId) {
		super(context, themeResId);
		this.context = context;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cs_ec_scan);
		init();
	}

	public void init() {
		relative_ok = (RelativeLayout) findViewById(R.id.relative_ok);
		relative_no = (RelativeLayout) findViewById(R.id.relative_no);
		relative_gone = (RelativeLayout) findViewById(R.id.relative_gone);
		relative_ok.setOnClickListener(this);
		relative_no.setOnClickListener(this);
		relative_gone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_ok:
			mListener.getText("", 0);
			CSECScanDialog.this.dismiss();
			break;
		case R.id.relative_no:
			// Writes the flag without calling the listener, so the caller learns of this choice
			// only by reading the stored value.
			new SharedPreUtil(context).put("isScanEC", false);
			CSECScanDialog.this.dismiss();
			break;
		case R.id.relative_gone:
			new SharedPreUtil(context).put("isScanEC", false);
			// Each write goes through a fresh SharedPreUtil built from the same context.
			new SharedPreUtil(context).put("isShowScan", true);
			CSECScanDialog.this.dismiss();
			break;

		default:
			break;
		}

	}

	/**
	 * 查找设备
	 * 
	 * 
	 */
	public interface OnScanClickListener {
		public void getText(String text, int tab);
	}

}
