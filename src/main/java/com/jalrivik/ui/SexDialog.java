/*
 * Shows two option rows over a semi-transparent backdrop. Choosing a row reports its label and a
 * code (first row 1, second 2) to SexListener and dismisses; the dismiss row only closes. The row
 * labels come from manLabel and womanLabel and are reused in the callback, so the text shown and
 * the string reported match.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class SexDialog extends Dialog  implements View.OnClickListener {
	private Context context;
	private SexListener listener;
	private LinearLayout manLayout;
	private LinearLayout womanLayout;
	private LinearLayout dismissLayout;

	private TextView manText;
	private TextView womanText;
	/**
	 * These strings are shown on the two rows by initViews and also sent as the callback's first
	 * argument.
	 */
	private String manLabel = "修改";
	private String womanLabel = "删除";
	
	private LinearLayout alphaLayout;
	public SexDialog(Context context,SexListener listener,int theme) {
		super(context, theme);
		this.context=context;
		this.listener=listener;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sex);
		
		initViews();
	}

	public void initViews() {
		alphaLayout = (LinearLayout) findViewById(R.id.linear_text_alpha);
		// Alpha 80 out of 255 makes the backdrop drawable mostly see-through.
		alphaLayout.getBackground().setAlpha(80);
		manLayout=(LinearLayout) findViewById(R.id.linear_sexman);
		womanLayout=(LinearLayout) findViewById(R.id.linear_sexwoman);
		dismissLayout = (LinearLayout)findViewById(R.id.linear_sexdismiss);
		manText =(TextView) findViewById(R.id.text_sexman);
		womanText = (TextView)findViewById(R.id.text_sexwoman);
		manLayout.setOnClickListener(this);
		womanLayout.setOnClickListener(this);
		dismissLayout.setOnClickListener(this);
		womanText.setText(womanLabel);
		manText.setText(manLabel);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_sexman:
			listener.onSexSelected(manLabel,1);
			this.dismiss();
			break;
		case R.id.linear_sexwoman:
			listener.onSexSelected(womanLabel,2);
			this.dismiss();
			break;
		case R.id.linear_sexdismiss:
			this.dismiss();
			break;
		}

	}
	public interface SexListener {
		public void onSexSelected(String state,int sex);
	}
}
