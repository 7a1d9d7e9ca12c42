/*
 * Lets the user pick an unlock sensitivity distance from five rows labelled 0m to 8m. Each row's
 * RelativeLayout is the click target. onClick sends the row's label text and its distance in
 * metres, as an int, to the listener and then dismisses, so a single tap ends the dialog.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

//开锁灵敏度
public class OpenSensitivityDialog extends Dialog implements OnClickListener{

	private Context context;
	/**
	 * Set only by the three-argument constructor; every row click calls it.
	 */
	private OnSensitivityClickListener mListener;
	private TextView text_title,text_n1,text_n2,text_n3,text_n4,text_n5;
	/**
	 * These rows, not the TextViews inside them, get the click listener.
	 */
	private RelativeLayout relative_n1,relative_n2,relative_n3,relative_n4,relative_n5;
	
	
	public OpenSensitivityDialog(Context context) {
		super(context);
		this.context = context;
	}

	public OpenSensitivityDialog(Context context, OnSensitivityClickListener listener,int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = listener;
	}
	
	public interface OnSensitivityClickListener{
		public void getText(String text,int code);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init overwrites the title, so the text in the layout file does not decide what is shown.
		setContentView(R.layout.opentime_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		init();
	}
	
	public void init(){
		text_title = (TextView)findViewById(R.id.text_title);
		text_title.setText("设置开锁灵敏度");
		text_n1 = (TextView)findViewById(R.id.text_n1);
		text_n2 = (TextView)findViewById(R.id.text_n2);
		text_n3 = (TextView)findViewById(R.id.text_n3);
		text_n4 = (TextView)findViewById(R.id.text_n4);
		text_n5 = (TextView)findViewById(R.id.text_n5);
		
		relative_n1 = (RelativeLayout)findViewById(R.id.relative_n1);
		relative_n2 = (RelativeLayout)findViewById(R.id.relative_n2);
		relative_n3 = (RelativeLayout)findViewById(R.id.relative_n3);
		relative_n4 = (RelativeLayout)findViewById(R.id.relative_n4);
		relative_n5 = (RelativeLayout)findViewById(R.id.relative_n5);

		relative_n1.setOnClickListener(this);
		relative_n2.setOnClickListener(this);
		relative_n3.setOnClickListener(this);
		relative_n4.setOnClickListener(this);
		relative_n5.setOnClickListener(this);
		
		// The labels are set in code, and onClick reads them back as the text it reports.
		text_n1.setText("0m");
		text_n2.setText("2m");
		text_n3.setText("4m");
		text_n4.setText("6m");
		text_n5.setText("8m");
		
	}

	@Override
	public void onClick(View v) {
		// 监听
		switch (v.getId()) {
		// Example: tapping relative_n3 sends "4m" and 4. The int code always equals the number in
		// that row's label.
		case R.id.relative_n1:
			mListener.getText(text_n1.getText().toString(),0);
			OpenSensitivityDialog.this.dismiss();
			break;
		case R.id.relative_n2:
			mListener.getText(text_n2.getText().toString(),2);
			OpenSensitivityDialog.this.dismiss();
			break;
		case R.id.relative_n3:
			mListener.getText(text_n3.getText().toString(),4);
			OpenSensitivityDialog.this.dismiss();
			break;
		case R.id.relative_n4:
			mListener.getText(text_n4.getText().toString(),6);
			OpenSensitivityDialog.this.dismiss();
			break;
		case R.id.relative_n5:
			mListener.getText(text_n5.getText().toString(),8);
			OpenSensitivityDialog.this.dismiss();
			break;
		}
	}
	


}
