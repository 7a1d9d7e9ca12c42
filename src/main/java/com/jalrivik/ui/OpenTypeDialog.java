/*
 * Offers three choices and reports the picked one to a listener, in one of two modes chosen by
 * tab. With tab 0 the rows are unlock modes (shake, gesture password, numeric password) reporting
 * codes 1, 3 and 2. With tab 1, init relabels the title and rows as delays of 0s, 5s and 10s, and
 * clicks report those seconds. A click shows the row's image, calls the listener and dismisses.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

//开锁模式
public class OpenTypeDialog extends Dialog implements OnClickListener{

	private Context context;
	private OnSureTimeClickListener mListener;
	private TextView text_title,text_fucard,text_cicard,text_lincard;
	private ImageView img_fucard,img_cicard,img_lincard;
	private RelativeLayout relative_fucard,relative_cicard,relative_lincard;
	/**
	 * 0 selects unlock-mode choices and 1 selects delay choices; it is read in both init and
	 * onClick.
	 */
	private int tab=0;
	
	public OpenTypeDialog(Context context) {
		super(context);
		this.context = context;
	}

	public OpenTypeDialog(Context context, OnSureTimeClickListener listener,int theme,int tab) {
		super(context, theme);
		this.context = context;
		this.mListener = listener;
		this.tab=tab;
	}
	
	public interface OnSureTimeClickListener{
		public void getText(String text,int i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Under tab 0 the title and row labels come from this layout unchanged.
		setContentView(R.layout.authtime_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		init();
	}
	
	public void init(){
		text_title = (TextView)findViewById(R.id.text_title);
		text_fucard = (TextView)findViewById(R.id.text_fucard);
		text_cicard = (TextView)findViewById(R.id.text_cicard);
		text_lincard = (TextView)findViewById(R.id.text_lincard);
		img_fucard = (ImageView)findViewById(R.id.img_fucard);
		img_cicard = (ImageView)findViewById(R.id.img_cicard);
		img_lincard = (ImageView)findViewById(R.id.img_lincard);
		relative_fucard = (RelativeLayout)findViewById(R.id.relative_fucard);
		relative_cicard = (RelativeLayout)findViewById(R.id.relative_cicard);
		relative_lincard = (RelativeLayout)findViewById(R.id.relative_lincard);
		
		relative_fucard.setOnClickListener(this);
		relative_cicard.setOnClickListener(this);
		relative_lincard.setOnClickListener(this);


		// Only tab 1 replaces the texts; the reported strings in onClick are literals and do not
		// depend on these labels.
		if(tab==1){
			text_title.setText("设置开锁延迟");
			text_fucard.setText("0s");
			text_cicard.setText("5s");
			text_lincard.setText("10s");
		}
	}

	@Override
	public void onClick(View v) {
		// 监听
		switch (v.getId()) {
		case R.id.relative_fucard:
			img_fucard.setVisibility(View.VISIBLE);
			// Mode codes are not in row order: fucard 1, cicard 3, lincard 2. For any tab other
			// than 0 or 1 no callback is made, yet the dialog still closes.
			if(tab==0){
				mListener.getText("摇一摇开锁", 1);
			}else if(tab==1){
				mListener.getText("0s", 0);
			}
			OpenTypeDialog.this.dismiss();
			break;
		case R.id.relative_cicard:
			img_cicard.setVisibility(View.VISIBLE);
			if(tab==0){
				mListener.getText("手势密码开锁", 3);
			}else if(tab==1){
				// In delay mode the code is the delay in seconds, for example 5 for "5s".
				mListener.getText("5s", 5);
			}
			OpenTypeDialog.this.dismiss();
			break;
		case R.id.relative_lincard:
			img_lincard.setVisibility(View.VISIBLE);
			if(tab==0){
				mListener.getText("数字密码开锁", 2);
			}else if(tab==1){
				mListener.getText("10s", 10);
			}
			OpenTypeDialog.this.dismiss();
			break;
		}
	}
	


}
