/*
 * Presents a full-width menu of four lock actions and reports the tapped one to
 * OnManageClickListener as an integer code. onCreate inflates the layout, widens the window and
 * then calls init, which sets the lock button's icon and label from tab and wires up the click
 * handlers. Each recognised tap notifies the listener with an empty string and then dismisses.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class LockManageDialog extends Dialog implements OnClickListener {


	public interface OnManageClickListener {
		public void getText(String text, int type);  
	} 
	private Context context;
	private OnManageClickListener mListener;
	private ImageView img_lockmanage_lock, img_lockmanage_location, img_lockmanage_edit, img_lockmanage_timing;
	private TextView text_lockmanage_lock;
	private int tab = 0;
	public LockManageDialog(Context context){
		super(context);
		this.context = context;
		 
	}
	public LockManageDialog(Context context, OnManageClickListener mListener, int theme, int tab) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
		this.tab = tab;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_lock_manage);
		// Set after setContentView so the window spans the screen width and grows only as tall as
		// its content.
		getWindow().setLayout(
				LayoutParams.MATCH_PARENT,  
				LayoutParams.WRAP_CONTENT);
		init();
	}
	
	public void init(){
		img_lockmanage_lock = (ImageView) findViewById(R.id.img_lockmanage_lock);
		text_lockmanage_lock = (TextView) findViewById(R.id.text_lockmanage_lock);
		// Tab 0 offers locking and tab 1 offers unlocking; any other tab keeps the layout's icon
		// and text. In every case the button reports code 1 when tapped.
		if(tab == 0){
			img_lockmanage_lock.setBackgroundResource(R.drawable.lockmanage_lock_btn);
			text_lockmanage_lock.setText("锁定");
		}else if(tab == 1){
			img_lockmanage_lock.setBackgroundResource(R.drawable.lockmanage_unlock_btn);
			text_lockmanage_lock.setText("解锁");
		}
		img_lockmanage_location = (ImageView) findViewById(R.id.img_lockmanage_location);
		img_lockmanage_edit = (ImageView) findViewById(R.id.img_lockmanage_edit);
		img_lockmanage_timing = (ImageView) findViewById(R.id.img_lockmanage_timing);
		img_lockmanage_lock.setOnClickListener(this);
		img_lockmanage_location.setOnClickListener(this);
		img_lockmanage_edit.setOnClickListener(this);
		img_lockmanage_timing.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		// Without a listener, as after the one-argument constructor, any tap just closes the
		// dialog.
		if (mListener == null) {
			dismiss();
			return;
		}
		switch (arg0.getId()) {
		//锁
		case R.id.img_lockmanage_lock:
			mListener.getText("", 1);
			dismiss();
			break;
		//位置
		case R.id.img_lockmanage_location:
			mListener.getText("", 2);
			dismiss();
			break;
		//修改
		case R.id.img_lockmanage_edit:
			// The codes do not follow button order: edit reports 4 and timing reports 3.
			mListener.getText("", 4);
			dismiss();
			break;	
		//定时	
		case R.id.img_lockmanage_timing:
			mListener.getText("", 3);
			dismiss();
			break;
		default:
			break; 
		}
		
	}
 
}
