/*
 * Dialog of three image buttons for one personal authorization. Each tap sends the listener an
 * empty text and a code from 1 to 3, then closes the dialog. onCreate widens the window to full
 * width with content height before init wires the buttons.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrivik.activity.R;

/**
 * @功能 个人授权点击
 */
public class AuthDDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private OnAuthDClickListener mListener;
	private ImageView img_lockmanage_delete, img_lockmanage_task,
			img_lockmanage_taskas;
	private int tab = 0;
	private LinearLayout linear_delete;

	public interface OnAuthDClickListener {
		public void getText(String text, int type);
	}

	public AuthDDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only this constructor sets the listener, so the three button taps depend on it being used
	 * with a non-null listener.
	 */
	public AuthDDialog(Context context, OnAuthDClickListener mListener,
			int styleId, int tab) {
		super(context, styleId);
		this.context = context;
		this.mListener = mListener;
		this.tab = tab;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authd_dialog);
		Window dialogWindow = getWindow();
		// The size is set after setContentView, so the dialog spans the screen width instead of
		// the theme's size.
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		init();
	}

	public void init() {
		linear_delete = (LinearLayout)findViewById(R.id.linear_delete);
		img_lockmanage_delete = (ImageView)findViewById(R.id.img_lockmanage_delete);
		img_lockmanage_task = (ImageView)findViewById(R.id.img_lockmanage_task);
		img_lockmanage_taskas = (ImageView)findViewById(R.id.img_lockmanage_taskas);
		img_lockmanage_delete.setOnClickListener(this);
		img_lockmanage_task.setOnClickListener(this);
		img_lockmanage_taskas.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Codes sent: 1 delete image, 2 task image, 3 taskas image. The text is always empty, so
		// the receiver can tell taps apart only by the code.
		case R.id.img_lockmanage_delete:
			mListener.getText("", 1);
			dismiss();
			break;
		case R.id.img_lockmanage_task:
			mListener.getText("", 2);
			dismiss();
			break;
		case R.id.img_lockmanage_taskas:
			mListener.getText("", 3);
			dismiss();
			break;
		default:
			break;
		}
	}
}
