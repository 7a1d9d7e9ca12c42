/*
 * Shows a full-width dialog of up to six card-type rows. The constructor's authtype and roomuser
 * decide in init which rows are visible. A tap sends a fixed label and a numeric code from 4 to 9
 * to the listener, then closes the dialog. Check images exist for three rows only, and the fourth
 * row's handler clears all three instead of showing one.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

public class StatusDialog extends Dialog implements View.OnClickListener {

	private OnSureStatusClickListener mListener;
	private ImageView img_fucard;
	private ImageView img_cicard;
	private ImageView img_lincard;
	private RelativeLayout relative_fucard;
	private RelativeLayout relative_zucard;
	private RelativeLayout relative_duancard;
	private RelativeLayout relative_cicard;
	private RelativeLayout relative_lincard;
	private RelativeLayout relative_pincard;
	private Context context;
	/**
	 * Only 3, 4 and 5 change row visibility; any other value keeps the layout's defaults.
	 */
	private int authtype;
	/**
	 * A value of 1 hides the first row, whatever authtype is.
	 */
	private int roomuser;

	public interface OnSureStatusClickListener {
		public void getText(String ti, int type);
	}

	/**
	 * authtype and roomuser stay 0 and the listener stays null, so init leaves every row as the
	 * layout sets it.
	 */
	public StatusDialog(Context context) {
		super(context);
		this.context = context;
	}

	public StatusDialog(Context context, OnSureStatusClickListener listener,
			int theme, int authtype, int roomuser) {
		super(context, theme);
		this.context = context;
		mListener = listener;
		this.authtype = authtype;
		this.roomuser = roomuser;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.status_dialog);
		getWindow().setLayout(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		init();
	}

	public void init() {
		img_fucard = (ImageView) findViewById(R.id.img_fucard);
		img_cicard = (ImageView) findViewById(R.id.img_cicard);
		img_lincard = (ImageView) findViewById(R.id.img_lincard);
		relative_fucard = (RelativeLayout) findViewById(R.id.relative_fucard);
		relative_zucard = (RelativeLayout) findViewById(R.id.relative_zucard);
		relative_duancard = (RelativeLayout) findViewById(R.id.relative_duancard);
		relative_cicard = (RelativeLayout) findViewById(R.id.relative_cicard);
		relative_lincard = (RelativeLayout) findViewById(R.id.relative_lincard);
		relative_pincard = (RelativeLayout) findViewById(R.id.relative_pincard);
		relative_fucard.setOnClickListener(this);
		relative_zucard.setOnClickListener(this);
		relative_duancard.setOnClickListener(this);
		relative_cicard.setOnClickListener(this);
		relative_lincard.setOnClickListener(this);
		relative_pincard.setOnClickListener(this);
		// Example: 3 shows the first three rows, 4 hides the first row, and 5 hides the first two
		// rows. The other rows keep the layout's visibility.
		if (authtype == 3) {
			relative_fucard.setVisibility(View.VISIBLE);
			relative_zucard.setVisibility(View.VISIBLE);
			relative_duancard.setVisibility(View.VISIBLE);
		} else if (authtype == 4) {
			relative_fucard.setVisibility(View.GONE);
		} else if (authtype == 5) {
			relative_fucard.setVisibility(View.GONE);
			relative_zucard.setVisibility(View.GONE);
		}
		// This runs after the authtype branch and so overrides it. For example, authtype 3 with
		// roomuser 1 ends with the first row hidden and the next two shown.
		if (roomuser == 1) {
			relative_fucard.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The codes go by view, not by row order: fucard 4, zucard 5, duancard 6, lincard 7,
		// cicard 8, pincard 9. Each label is a literal and is not read from the layout.
		switch (v.getId()) {
		case R.id.relative_fucard:
			img_fucard.setVisibility(View.VISIBLE);
			mListener.getText("业主卡", 4);
			dismiss();
			break;
		case R.id.relative_cicard:
			img_cicard.setVisibility(View.VISIBLE);
			mListener.getText("单次卡", 8);
			dismiss();
			break;
		case R.id.relative_lincard:
			img_lincard.setVisibility(View.VISIBLE);
			mListener.getText("临时卡", 7);
			dismiss();
			break;
		case R.id.relative_pincard:
			// This row has no check image of its own, so it clears the other three instead.
			setImage();
			mListener.getText("频次卡", 9);
			dismiss();
			break;
		// This row and the next one change no image before reporting.
		case R.id.relative_zucard:
			mListener.getText("租客卡", 5);
			dismiss();
			break;
		case R.id.relative_duancard:
			mListener.getText("短期卡", 6);
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the check images of the three rows that have one.
	 */
	private void setImage() {
		img_fucard.setVisibility(View.GONE);
		img_cicard.setVisibility(View.GONE);
		img_lincard.setVisibility(View.GONE);
	}
}
