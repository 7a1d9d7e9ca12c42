/*
 * Offers two choices and a third row that only closes the dialog, and reports the choice to an
 * OnSexClickListener. onCreate inflates the layout, then init binds the rows and lowers the alpha
 * of one container's background. For tab 2 or 3, init also relabels the two choices.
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

public class SexDialog extends Dialog implements OnClickListener {
	private Context context;

	private OnSexClickListener mListener;
	private LinearLayout linear_sexman;
	private LinearLayout linear_sexwoman;
	private LinearLayout linear_sexdismiss;
	private LinearLayout linear_text;
	private TextView text_sexman;
	private TextView text_sexwoman;
	/**
	 * 2 and 3 relabel the two options; other values keep the layout's labels
	 * */
	private int tab = 0;
	/**
	 * These fixed values, not the visible labels, are what the listener receives.
	 */
	private String man="男";
	private String woman="女";

	public SexDialog(Context context) {
		super(context);
		this.context = context;
	}

	public SexDialog(Context context, OnSexClickListener mListener, int theme, int tab) {
		super(context, theme);
		this.context = context;
		this.mListener = mListener;
		this.tab = tab;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_sex);
		init();
	}


	public interface OnSexClickListener {
		void getText(String text, int tab);
	}

	public void init() {
		text_sexman= (TextView) findViewById(R.id.text_sexman);
		text_sexwoman= (TextView) findViewById(R.id.text_sexwoman);
		linear_text= (LinearLayout) findViewById(R.id.linear_text_alpha);
		
		// setAlpha takes 0 to 255, so 80 leaves this background about 31 percent opaque (80 /
		// 255).
		linear_text.getBackground().setAlpha(80);
		linear_sexman= (LinearLayout) findViewById(R.id.linear_sexman);
		linear_sexwoman= (LinearLayout) findViewById(R.id.linear_sexwoman);
		linear_sexdismiss= (LinearLayout) findViewById(R.id.linear_sexdismiss);

		linear_sexman.setOnClickListener(this);
		linear_sexwoman.setOnClickListener(this);
		linear_sexdismiss.setOnClickListener(this);
		if(tab==2){
			text_sexman.setText("扫描二维码");
			text_sexwoman.setText("扫描设备信号");
		}else if(tab==3){
			text_sexman.setText("拍照");
			text_sexwoman.setText("相册");
		}
	}

	@Override
	public void onClick(View v) {
		// Because the text always comes from man and woman, with tab 2 or 3 the listener must
		// branch on the number: 1 for the first row, 2 for the second. The dismiss row never calls
		// the listener.
		switch (v.getId()) {
		case R.id.linear_sexman:
			if (mListener != null) {
				mListener.getText(man, 1);
			}
			dismiss();
			break;
		case R.id.linear_sexwoman:
			if (mListener != null) {
				mListener.getText(woman, 2);
			}
			dismiss();
			break;
		case R.id.linear_sexdismiss:
			dismiss();
			break;
		}
	}
}
