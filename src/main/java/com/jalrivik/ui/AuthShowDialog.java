/*
 * Action sheet for one authorization with a first action row, a delete row and a dismiss row. tab
 * picks the first action's label: 0 hide, 1 show, 2 modify. Taps on the first two rows report to
 * the listener and close the dialog, while the dismiss row only closes it.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * @功能 授权显示控制
 */
public class AuthShowDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private OnShowClickListener mListener;

	/**
	 * onClick sends these fixed labels. The first row therefore reports "隐藏" with code 1 even when
	 * it reads "显示" or "修改", so only the code and the tab the caller chose separate those cases.
	 */
	private String hideLabel = "隐藏";
	private String deleteLabel = "删除";
	private LinearLayout linear_sexman,linear_sexwoman,linear_sexdismiss,linear_text;
	private TextView text_sexman,text_sexwoman;
	private int tab = 0;

	public AuthShowDialog(Context context) {
		super(context);
		this.context = context;
	}

	
	public interface OnShowClickListener{
		public void getText(String text,int type);
	}

	public AuthShowDialog(Context context, OnShowClickListener mListener,int theme,int tab) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
		this.tab = tab;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sex);
		init();
		
	}
	
	public void init(){
		linear_text = (LinearLayout)findViewById(R.id.linear_text_alpha);
		// Alpha 80 out of 255 leaves the background of linear_text_alpha about a third opaque. The
		// layout must give that view a background, or getBackground returns nothing to set.
		linear_text.getBackground().setAlpha(80);
		linear_sexman = (LinearLayout)findViewById(R.id.linear_sexman);
		linear_sexwoman = (LinearLayout)findViewById(R.id.linear_sexwoman);
		linear_sexdismiss = (LinearLayout)findViewById(R.id.linear_sexdismiss);
		
		text_sexman = (TextView)findViewById(R.id.text_sexman);
		text_sexwoman = (TextView)findViewById(R.id.text_sexwoman);
		
		linear_sexman.setOnClickListener(this);
		linear_sexwoman.setOnClickListener(this);
		linear_sexdismiss.setOnClickListener(this);
		// The second row always reads "删除". A tab other than 0–2 leaves the first label as the
		// layout has it.
		text_sexwoman.setText("删除");
		if(tab == 0){
			text_sexman.setText("隐藏");
		}else if(tab == 1){
			text_sexman.setText("显示");
		}else if (tab == 2){
			text_sexman.setText("修改");
		}
		
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_sexman:
			mListener.getText( hideLabel, 1);
			dismiss();
			break;
		case R.id.linear_sexwoman:
			mListener.getText( deleteLabel, 2);
			dismiss();
			break;
		case R.id.linear_sexdismiss:
			dismiss();
			break;
		default:
			break;
		}
		
	}

}
