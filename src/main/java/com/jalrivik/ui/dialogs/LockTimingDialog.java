/*
 * Reuses the dialog_sex layout as an action sheet with edit and delete rows plus a cancel row.
 * init relabels the two action rows and makes one container partly transparent. onClick sends the
 * chosen label and a code to OnTimingClickListener, then dismisses.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class LockTimingDialog extends Dialog implements OnClickListener {
	public interface OnTimingClickListener {
		public void getText(String text, int type);  
	} 
	private Context context;
	private OnTimingClickListener mListener;
	private LinearLayout linear_sexman, linear_sexwoman, linear_sexdismiss, linear_text;
	private TextView text_sexman, text_sexwoman;
	private String editLabel = "修改";
	private String deleteLabel = "删除";
	
	public LockTimingDialog(Context context){
		super(context);
		this.context = context;
		 
	}
	public LockTimingDialog(Context context, OnTimingClickListener mListener, int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sex);
		init();
	}
	
	public void init(){
		linear_text = (LinearLayout) findViewById(R.id.linear_text_alpha);
		// Alpha 80 on the 0 to 255 scale gives this container's background about 31 percent
		// opacity.
		linear_text.getBackground().setAlpha(80);
		linear_sexman = (LinearLayout) findViewById(R.id.linear_sexman);
		linear_sexwoman = (LinearLayout) findViewById(R.id.linear_sexwoman);
		linear_sexdismiss = (LinearLayout) findViewById(R.id.linear_sexdismiss);
		text_sexman = (TextView) findViewById(R.id.text_sexman);
		text_sexwoman = (TextView) findViewById(R.id.text_sexwoman);
		linear_sexman.setOnClickListener(this);
		linear_sexwoman.setOnClickListener(this);
		linear_sexdismiss.setOnClickListener(this);
		// Overwrites the layout text so the labels match the editLabel and deleteLabel strings sent on click.
		text_sexwoman.setText("删除");
		text_sexman.setText("修改");
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		//修改
		case R.id.linear_sexman:
			// A null listener, as after the one-argument constructor, is skipped, but the dialog
			// still closes.
			if (mListener != null) {
				mListener.getText(editLabel, 1);
			}
			dismiss();
			break;
		//删除
		case R.id.linear_sexwoman:
			if (mListener != null) {
				mListener.getText(deleteLabel, 2);
			}
			dismiss();
			break;
		//取消
		case R.id.linear_sexdismiss:
			// Cancel closes the dialog without calling the listener.
			dismiss();
			break;
		default:
			break; 
		}
		
	}
 
}
