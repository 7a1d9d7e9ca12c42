/*
 * Pop-up menu whose rows depend on tab: init relabels the add row and toggles the lock-group row
 * and its divider. Each row tap then reports a fixed text and a code to the listener before
 * closing the menu. init runs from onCreate after setContentView, since it looks its views up in
 * the popupwindow layout.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * @功能  添加与排序弹出菜单
 */
public class AddSortDialog extends Dialog implements android.view.View.OnClickListener{
	private Context context;
	private OnSureAddSortClickListener mListener;
	private RelativeLayout relative_add,relative_sort,relative_lockgroup;
	private LinearLayout linear_pop;
	private TextView text_add;
	private int tab = 0;
	private View view_lockgroup;

	public interface OnSureAddSortClickListener{
		public void getText(String text,int type);
	}
	
	/**
	 * This form sets no listener, so the add, sort and lock-group taps rely on the four-argument
	 * constructor.
	 */
	public AddSortDialog(Context context) {
		super(context);
		this.context = context;
	}

	public AddSortDialog(Context context,OnSureAddSortClickListener mListener,int styleId,int tab) {
		super(context, styleId);
		this.context = context;
		this.mListener = mListener;
		this.tab = tab;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow);
		init();
	}

	public void init() {
		text_add = (TextView)findViewById(R.id.text_add);
		relative_add = (RelativeLayout)findViewById(R.id.relative_add);
		relative_sort = (RelativeLayout)findViewById(R.id.relative_sort);
		relative_lockgroup = (RelativeLayout)findViewById(R.id.relative_lockgroup);
		// The lock-group row and its divider start hidden, and only tabs 2 and 3 show them. A tab
		// outside 0–3 keeps the add label from the layout.
		relative_lockgroup.setVisibility(View.GONE);
		linear_pop = (LinearLayout)findViewById(R.id.linear_pop);

		relative_add.setOnClickListener(this);
		relative_sort.setOnClickListener(this);
		relative_lockgroup.setOnClickListener(this);
		linear_pop.setOnClickListener(this);
		view_lockgroup = findViewById(R.id.view_lockgroup);
		view_lockgroup.setVisibility(View.GONE);
		if(tab == 0){
			text_add.setText("增加E.T卡");
		}else if(tab==1){
			text_add.setText("增加组包");
		}else if(tab==2){
			text_add.setText("增加授权");
			relative_lockgroup.setVisibility(View.VISIBLE);
			view_lockgroup.setVisibility(View.VISIBLE);
		}else if(tab==3){
			text_add.setText("增加授权");
			relative_add.setVisibility(View.GONE);
			relative_sort.setVisibility(View.GONE);
			relative_lockgroup.setVisibility(View.VISIBLE);
			view_lockgroup.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the linear_pop container closes the menu without calling the listener.
		case R.id.linear_pop:
			dismiss();
			break;
		// Codes sent: 0 add, 1 sort, 2 lock group. The text passed is fixed and does not follow
		// the label set in init.
		case R.id.relative_add:
			mListener.getText("添加锁", 0);
			dismiss();
			break;
		case R.id.relative_sort:
			mListener.getText("调节顺序", 1);
			dismiss();
			break;
		case R.id.relative_lockgroup:
			mListener.getText("锁定组包", 2);
			dismiss();
			break;
		default:
			break;
		}
	}
}
