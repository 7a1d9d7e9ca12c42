/*
 * A yes/no dialog whose button labels depend on the tab passed to the constructor: tab 0 asks
 * whether the person is a resident, and tab 1 asks whether they have moved out. Either tap sends
 * content and a flag to OnFaceCheckClickListener and then dismisses.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * 用于确认是否为住户或者是否已搬离
 *
 */
public class FaceCheckDialog extends Dialog implements android.view.View.OnClickListener{

	private Context context;
	private OnFaceCheckClickListener mListener;
	private RelativeLayout relative_ok;
	private RelativeLayout relative_no;
	/**
	 * Sent as the text on every tap; nothing here assigns it, so listeners receive an empty
	 * string.
	 */
	private String content = "";
	private TextView text_title;
	private int tab = 0;
	private TextView text_no;
	private TextView text_ok;
	public FaceCheckDialog(Context context) {
		super(context);
		this.context = context;
	}
	public FaceCheckDialog(Context context, OnFaceCheckClickListener mListener, int theme,int tab) {
		super(context,theme);
		this.context = context;
		this.mListener = mListener;
		this.tab = tab;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_face_check);
		init();
	}

	public void init() {
		text_title = (TextView) findViewById(R.id.text_title);
		relative_ok  = (RelativeLayout) findViewById(R.id.relative_ok);
		relative_no = (RelativeLayout) findViewById(R.id.relative_no);
		relative_ok.setOnClickListener(this);
		relative_no.setOnClickListener(this);

		text_no = (TextView) findViewById(R.id.text_no);
		text_ok = (TextView) findViewById(R.id.text_ok);
		// Any tab other than 0 or 1 keeps whatever labels the layout defines.
		if (tab == 0){
			text_no.setText("不是住户");
			text_ok.setText("确认为住户");
		}else if (tab == 1){
			text_no.setText(" 仍未搬离");
			text_ok.setText("已经搬离");
		}
	}

	/**
	 * 回调函数
	 */
	public interface OnFaceCheckClickListener{
		public void getText(String text,int flag);
	}
	@Override
	public void onClick(View v) {
		// The no button sends flag 0 and the ok button sends flag 1, so with tab 1 a 1 means moved
		// out.
		switch (v.getId()) {
		case R.id.relative_no:
			mListener.getText(content,0);
			this.dismiss();
			break;
		case R.id.relative_ok:
			mListener.getText(content,1);
			this.dismiss();
			break;
		default:
			break;
		}
	}
}
