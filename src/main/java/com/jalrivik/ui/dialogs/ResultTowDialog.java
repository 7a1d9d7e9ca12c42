/*
 * Shows a two-button confirmation dialog and reports which button was pressed to an
 * OnResultClickListener. The integer tab given to a constructor picks the title, message and
 * button labels. onCreate inflates the layout, then init binds the views and applies that tab's
 * texts, so they are in place before any click can arrive. Either button sends an empty string
 * with 0 or 1, then closes the dialog.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class ResultTowDialog extends Dialog implements OnClickListener {
	private Context context;

	private OnResultClickListener mListener;
	private TextView text_title;
	private TextView text_content;
	private TextView text_no;
	private TextView text_ok;
	/**
	 * 0(取消申请)
	 * 1(注销)
	 * */
	private int tab = 0;
	/**
	 * Message shown only by tabs 2, 4, 5 and 6. The constructor that takes no message leaves it
	 * null.
	 */
	private String content;
	private RelativeLayout relative_ok;
	private RelativeLayout relative_no;

	public ResultTowDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ResultTowDialog(Context context, OnResultClickListener mListener, int theme, int tab) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
		this.tab = tab;
	}
	
	public ResultTowDialog(Context context, OnResultClickListener mListener, int theme, String content,int tab) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
		this.content = content;
		this.tab = tab;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_result_tow);
		init();
	}


	public interface OnResultClickListener {
		void getText(String text, int tab);
	}

	public void init() {
		text_title = (TextView) findViewById(R.id.text_title);
		text_content = (TextView) findViewById(R.id.text_content);
		text_no = (TextView) findViewById(R.id.text_no);
		text_ok= (TextView) findViewById(R.id.text_ok);
		relative_ok= (RelativeLayout) findViewById(R.id.relative_ok);
		relative_no= (RelativeLayout) findViewById(R.id.relative_no);
		relative_ok.setOnClickListener(this);
		relative_no.setOnClickListener(this);
		// Tabs 0, 1, 7 and 8 change only the message, plus the title for 7 and 8, and keep the
		// layout's button labels. Tab 9 also renames the ok button. A tab outside 0 to 9 leaves
		// every text as the layout defines it.
		if(tab==0){
			text_content.setText("确认取消申请后想晋升为管理员需要重新申请。");
		}else if(tab==1){
			text_content.setText("确定此项操作，您将失去“管理员”的身份，此操作不可逆。");	
		}else if(tab==2){
			text_content.setText(content);	
			text_no.setText("关闭");
			text_ok.setText("联系客服");
		}else if(tab==3){
			text_title.setText("重要操作");
			text_content.setText("删除后此卡片将会失效。");	
			text_no.setText("取消");
			text_ok.setText("确定删除");
			// Parsed as ARGB, so the leading FF makes the delete label fully opaque.
			text_ok.setTextColor(Color.parseColor("#FFFF4F3E"));
		}else if(tab==4){
			text_content.setText(content);	
			text_no.setText("取消");
			text_ok.setText("去缴费");
		}else if(tab==5){
			text_content.setText(content);	
			text_no.setText("取消");
			text_ok.setText("查看详情");
		}else if(tab==6){
			text_content.setText(content);	
			text_no.setText("取消");
			text_ok.setText("删除");
		}else if(tab==7){
			text_title.setText("警告");
			text_content.setText("您确定要取消此次申请吗？");	
		}else if(tab==8){
			text_title.setText("警告");
			text_content.setText("您确定要注销此次申请吗？");	
		}else if(tab==9){
			text_title.setText("警告");
			text_content.setText("该用户尚未进行实名登记。");	
			text_ok.setText("去实名");
		}
	}

	@Override
	public void onClick(View v) {
		// The number tells which row was pressed: 0 for the no row and 1 for the ok row. The
		// string is always empty and the tab is not passed back. The listener is called without a
		// null check, so it must be supplied through a constructor that takes one.
		switch (v.getId()) {
		case R.id.relative_no:
			mListener.getText("",0);
			dismiss();
			break;
		case R.id.relative_ok:
			mListener.getText("",1);
			dismiss();
			break;

		}
	}
}
