/*
 * Shows an action menu for one authorization entry with delete, edit and give actions, and reports
 * the chosen action to the listener as code 1, 2 or 3 with empty text before dismissing. The
 * constructors store the entry's type and, optionally, the viewer's own card type. init uses these
 * to hide the edit row or reveal the give row.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrivik.activity.R;

/**
 * 授权编辑
 * 
 * 
 */
public class AuthDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private OnAuthClickListener mListener;

	private ImageView img_lockmanage_delete;
	private ImageView img_lockmanage_edit;
	private ImageView img_lockmanage_give;

	private LinearLayout lin_lockmanage_edit;
	private LinearLayout lin_lockmanage_give;

	/**
	 * Set from the constructor's item argument; the value 10 hides the edit row.
	 */
	private int cardtype = 0;
	/**
	 * Stays 0 when the four-argument constructor is used, so the give row then keeps the layout's
	 * visibility.
	 */
	private int mycardtype = 0;

	public AuthDialog(Context context) {
		super(context);
		this.context = context;
	}

	public AuthDialog(Context context, OnAuthClickListener listener,
			int themeResId, int item) {
		super(context, themeResId);
		this.context = context;
		mListener = listener;
		cardtype = item;
	}

	public AuthDialog(Context context, OnAuthClickListener listener,
			int themeResId, int item, int mycardtype) {
		super(context, themeResId);
		this.context = context;
		mListener = listener;
		cardtype = item;
		this.mycardtype = mycardtype;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_auth);

		// 设置显示
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		init();
	}

	public void init() {
		lin_lockmanage_edit = (LinearLayout) findViewById(R.id.lin_lockmanage_edit);
		lin_lockmanage_give = (LinearLayout) findViewById(R.id.lin_lockmanage_give);
		img_lockmanage_delete = (ImageView) findViewById(R.id.img_lockmanage_delete);
		img_lockmanage_edit = (ImageView) findViewById(R.id.img_lockmanage_edit);
		img_lockmanage_give = (ImageView) findViewById(R.id.img_lockmanage_give);
		// Taps are caught on the three icons rather than on the surrounding rows.
		img_lockmanage_delete.setOnClickListener(this);
		img_lockmanage_edit.setOnClickListener(this);
		img_lockmanage_give.setOnClickListener(this);

		if (cardtype == 10) {
			lin_lockmanage_edit.setVisibility(View.GONE);
		}
		// For example, mycardtype 3 with cardtype 5 shows the give row, while mycardtype 3 with
		// cardtype 6, or mycardtype 0 with cardtype 4, leaves it as the layout sets it.
		if (mycardtype == 3
				&& (cardtype == 4 || cardtype == 5)) {
			lin_lockmanage_give.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_lockmanage_delete:
			// The text is always empty here, so callers tell the actions apart only by the code.
			mListener.getText("", 1);
			AuthDialog.this.dismiss();
			break;
		case R.id.img_lockmanage_edit:
			mListener.getText("", 2);
			AuthDialog.this.dismiss();
			break;
		case R.id.img_lockmanage_give:
			mListener.getText("", 3);
			AuthDialog.this.dismiss();
			break;

		default:
			break;
		}

	}

	/**
	 * 授权操作回调
	 * 
	 * 
	 */
	public interface OnAuthClickListener {
		public void getText(String text, int tab);
	}

}
