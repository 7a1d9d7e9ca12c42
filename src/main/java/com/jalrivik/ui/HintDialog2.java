/*
 * Builds a message dialog whose title, icon, button label and visible rows are chosen by an
 * integer type, with the message passed in shown as its body. Both settings come from the
 * constructor and are applied in initViews, which onCreate calls after setting the layout. The
 * confirm and cancel areas report a string and a code (200 or 300) to the HintListener and then
 * dismiss. The submit text only dismisses.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class HintDialog2 extends Dialog implements View.OnClickListener {
	private RelativeLayout okLayout;
	private RelativeLayout noLayout;
	private LinearLayout finishLayout;
	private TextView submitText;
	private TextView titleText;
	private TextView contentText;
	private TextView okText;
	private ImageView iconView;
	private Context context;
	private HintListener listener;
	/**
	 * Sent with code 200 on confirm. Cancel sends the fixed string "2" instead.
	 */
	private String okValue = "1";
	private String message = "";
	private int type = 0; //1 表示锁定提示；2表示普通提示。

	public HintDialog2(Context context, int theme,int type,
			String message) {
		super(context, theme);
		this.context = context;
		this.type = type;
		this.message = message;
	}

	public HintDialog2(Context context, HintListener listener, int theme,int type,
			String message) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.type = type;
		this.message = message;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_new_hint);
		initViews();
	}

	public void initViews() {
		titleText = (TextView) findViewById(R.id.text_title);
		contentText = (TextView) findViewById(R.id.text_content);
		okText = (TextView) findViewById(R.id.text_ok);
		iconView = (ImageView) findViewById(R.id.img_icon);
		finishLayout = (LinearLayout) findViewById(R.id.lin_finish);
		submitText  = (TextView) findViewById(R.id.text_submit);
		okLayout = (RelativeLayout) findViewById(R.id.relative_ok);
		noLayout = (RelativeLayout) findViewById(R.id.relative_no);
		okLayout.setOnClickListener(this);
		noLayout.setOnClickListener(this);
		submitText.setOnClickListener(this);
		// Types 1 and 3 show the finish row and hide the submit text, and type 2 does the reverse.
		// Any other type keeps the layout's own title, icon and visibility, but the message below
		// is still set.
		if(type == 1) {//锁定提示
			titleText.setText("锁定提示");
			okText.setText("查看详情");
			iconView.setBackgroundResource(R.mipmap.dialog_new_hint_locking_icon);
			finishLayout.setVisibility(View.VISIBLE);
			submitText.setVisibility(View.GONE);
		} else if(type == 2) { //普通提示
			// Type 2 does not set okText, because the row that holds it is hidden for this type.
			titleText.setText("提示");
			iconView.setBackgroundResource(R.mipmap.dialog_new_hint_delete_icon);
			finishLayout.setVisibility(View.GONE);
			submitText.setVisibility(View.VISIBLE);
		}  else if(type ==3) {
			titleText.setText("提示");
			okText.setText("确定");
			iconView.setBackgroundResource(R.mipmap.dialog_new_hint_delete_icon);
			finishLayout.setVisibility(View.VISIBLE);
			submitText.setVisibility(View.GONE);
		}
		contentText.setText(message);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_ok:
			// With okValue unchanged, confirm reports ("1", 200) and cancel reports ("2", 300).
			listener.onHintResult(okValue, 200);
			this.dismiss();
			break;
		case R.id.relative_no:
			listener.onHintResult("2", 300);
			this.dismiss();
			break;
		case R.id.text_submit:
			this.dismiss();
			break;
		}

	}

	public interface HintListener {
		public void onHintResult(String reason, int action);
	}
	
}
