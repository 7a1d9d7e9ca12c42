/*
 * Shows a full-width dialog with up to four tappable rows, whose title, labels and visible rows
 * depend on the tab value given to the constructor. onCreate sets the layout and window size, then
 * init binds the views, fills in the labels and registers this dialog as the click handler for
 * each row. A tap shows that row's check image, sends the row's current label and its position to
 * the listener, and closes the dialog.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class RoomDialog extends Dialog implements View.OnClickListener {

	private OnRoomClickListener mListener;
	private TextView text_fucard;
	private TextView text_cicard;
	private TextView text_lincard;
	private TextView text_pincard;
	private ImageView img_fucard;
	private ImageView img_cicard;
	private ImageView img_lincard;
	private ImageView img_pincard;
	private RelativeLayout relative_fucard;
	private RelativeLayout relative_cicard;
	private RelativeLayout relative_lincard;
	private RelativeLayout relative_pincard;
	private View view_lincard;
	private View view_pincard;
	private TextView text_title;
	private Context context;
	/**
	 * Picks the label set in init: 0, 1 and 2 each have a branch, and any other value keeps the
	 * layout's own texts and visibility.
	 */
	private int tab;

	public interface OnRoomClickListener {
		/**
		 * ti is the label text read from the tapped row at click time; type is the row position 0
		 * to 3, whatever the tab.
		 */
		public void getText(String ti, int type);
	}

	/**
	 * The listener stays null and tab stays 0, so a tap only marks the row and closes the dialog.
	 */
	public RoomDialog(Context context) {
		super(context);
		this.context = context;
	}

	public RoomDialog(Context context, OnRoomClickListener listener, int theme,
			int tabs) {
		super(context, theme);
		this.context = context;
		mListener = listener;
		tab = tabs;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delaytime);
		// The dialog spans the screen width and is only as tall as its visible rows.
		getWindow().setLayout(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Must follow setContentView, because findViewById finds none of these views before a
		// layout is set.
		init();
	}

	public void init() {
		text_title = (TextView) findViewById(R.id.text_title);
		text_fucard = (TextView) findViewById(R.id.text_fucard);
		text_cicard = (TextView) findViewById(R.id.text_cicard);
		text_lincard = (TextView) findViewById(R.id.text_lincard);
		text_pincard = (TextView) findViewById(R.id.text_pincard);
		view_lincard = (View) findViewById(R.id.view_lincard);
		view_pincard = (View) findViewById(R.id.view_pincard);
		img_fucard = (ImageView) findViewById(R.id.img_fucard);
		img_cicard = (ImageView) findViewById(R.id.img_cicard);
		img_lincard = (ImageView) findViewById(R.id.img_lincard);
		img_pincard = (ImageView) findViewById(R.id.img_pincard);
		relative_fucard = (RelativeLayout) findViewById(R.id.relative_fucard);
		relative_cicard = (RelativeLayout) findViewById(R.id.relative_cicard);
		relative_lincard = (RelativeLayout) findViewById(R.id.relative_lincard);
		relative_pincard = (RelativeLayout) findViewById(R.id.relative_pincard);
		relative_fucard.setOnClickListener(this);
		relative_cicard.setOnClickListener(this);
		relative_lincard.setOnClickListener(this);
		relative_pincard.setOnClickListener(this);
		// Example: tab 1 keeps only the first two rows and hides the other two along with their
		// divider views. Tab 2 relabels three rows and leaves the fourth row as the layout has it.
		if (tab == 0) {
			text_title.setText("房屋用途");
			text_fucard.setText("居住");
			text_cicard.setText("办公");
			text_lincard.setText("仓库");
			text_pincard.setText("其他");
			relative_pincard.setVisibility(View.VISIBLE);
		} else if (tab == 1) {
			text_title.setText("房屋使用");
			text_fucard.setText("自住");
			text_cicard.setText("出租");
			relative_lincard.setVisibility(View.GONE);
			view_lincard.setVisibility(View.GONE);
			relative_pincard.setVisibility(View.GONE);
			view_pincard.setVisibility(View.GONE);
		} else if (tab == 2) {
			text_title.setText("房屋状态");
			text_fucard.setText("使用中");
			text_cicard.setText("可能空置");
			text_lincard.setText("空置");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each case follows the same pattern, and only the view and the position passed on differ.
		case R.id.relative_fucard:
			img_fucard.setVisibility(View.VISIBLE);
			// The null check lets a dialog built with the one-argument constructor still close on
			// a tap.
			if (mListener != null)
				mListener.getText(text_fucard.getText().toString(), 0);
			// onCreate and init run once per instance, so a check image shown here stays visible
			// if the same dialog is shown again.
			dismiss();
			break;
		case R.id.relative_cicard:
			img_cicard.setVisibility(View.VISIBLE);
			if (mListener != null)
				mListener.getText(text_cicard.getText().toString(), 1);
			dismiss();
			break;
		case R.id.relative_lincard:
			img_lincard.setVisibility(View.VISIBLE);
			if (mListener != null)
				mListener.getText(text_lincard.getText().toString(), 2);
			dismiss();
			break;
		case R.id.relative_pincard:
			img_pincard.setVisibility(View.VISIBLE);
			if (mListener != null)
				mListener.getText(text_pincard.getText().toString(), 3);
			dismiss();
			break;
		default:
			break;
		}
	}
}
