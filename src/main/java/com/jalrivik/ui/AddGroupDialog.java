/*
 * Shows a dialog with two choices and a backdrop area. Tapping a choice reports it to the
 * AddGroupListener given at construction and closes the dialog; tapping the backdrop only closes
 * it. onCreate sets the layout before initViews looks up and wires the views, so the click targets
 * exist before any tap arrives.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

public class AddGroupDialog extends Dialog  implements View.OnClickListener {
	private Context context;
	private AddGroupListener listener;
	private RelativeLayout monthlyLayout;
	private RelativeLayout adLayout;
	private LinearLayout popLayout;
	
	public AddGroupDialog(Context context,AddGroupListener listener,int theme) {
		super(context, theme);
		this.context=context;
		this.listener=listener;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_group);
		
		initViews();
	}

	public void initViews() {
		monthlyLayout=(RelativeLayout) findViewById(R.id.rel_monthly);
		adLayout=(RelativeLayout) findViewById(R.id.rel_ad);
		popLayout = (LinearLayout)findViewById(R.id.linear_pop);
		monthlyLayout.setOnClickListener(this);
		adLayout.setOnClickListener(this);
		popLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_monthly:
			// The first argument is sent empty, so only the second argument tells the choices
			// apart: 0 for the monthly row and 1 for the ad row.
			listener.onGroupOptionSelected("", 0);
			this.dismiss();
			break;
		case R.id.rel_ad:
			listener.onGroupOptionSelected("", 1);
			this.dismiss();
			break;
		case R.id.linear_pop:
			this.dismiss();
			
		}

	}
	

	
	public interface AddGroupListener {
		public void onGroupOptionSelected(String number,int groupType);
	}
}
