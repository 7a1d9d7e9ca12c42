/*
 * Presents a list of card types, hides some of them according to the two values given to the
 * five-argument constructor, and reports the tapped type to the caller as a label plus a numeric
 * code. onCreate inflates the layout, stretches the window to full width and then calls init,
 * which finds the rows, routes every row tap to onClick and applies the visibility rules. Each tap
 * in onClick calls the listener and then dismisses the dialog. mListener is only set by the
 * five-argument constructor, and onClick calls it on every row tap.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * 选择卡片
 * 
 * 
 */
public class AuthCardDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private OnCardClickListener mListener;

	private ImageView img_fucard;
	private ImageView img_cicard;
	private ImageView img_lincard;

	private RelativeLayout relative_zhucard;
	private RelativeLayout relative_fucard;
	private RelativeLayout relative_zucard;
	private RelativeLayout relative_duancard;
	private RelativeLayout relative_cicard;
	private RelativeLayout relative_lincard;
	private RelativeLayout relative_pincard;

	/**
	 * Selects which rows init changes: 2, 3, 4 and 5 each have a branch, and any other value
	 * leaves every row as the layout declares it.
	 */
	private int authtype;
	/**
	 * When 1, the row that reports code 4 is hidden, whatever authtype chose.
	 */
	private int roomuser;

	private TextView text_lincard;

	public AuthCardDialog(Context context) {
		super(context);
		this.context = context;
	}

	public AuthCardDialog(Context context, OnCardClickListener listener,
			int themeResId, int authtype, int roomuser) {
		super(context, themeResId);
		this.context = context;
		mListener = listener;
		this.authtype = authtype;
		this.roomuser = roomuser;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_auth_card);

		// 设置显示
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		init();
	}

	public void init() {
		img_fucard = (ImageView) findViewById(R.id.img_fucard);
		img_cicard = (ImageView) findViewById(R.id.img_cicard);
		img_lincard = (ImageView) findViewById(R.id.img_lincard);
		relative_zhucard = (RelativeLayout) findViewById(R.id.relative_zhucard);
		relative_fucard = (RelativeLayout) findViewById(R.id.relative_fucard);
		relative_zucard = (RelativeLayout) findViewById(R.id.relative_zucard);
		relative_duancard = (RelativeLayout) findViewById(R.id.relative_duancard);
		relative_cicard = (RelativeLayout) findViewById(R.id.relative_cicard);
		relative_lincard = (RelativeLayout) findViewById(R.id.relative_lincard);
		relative_pincard = (RelativeLayout) findViewById(R.id.relative_pincard);
		relative_zhucard.setOnClickListener(this);
		relative_fucard.setOnClickListener(this);
		relative_zucard.setOnClickListener(this);
		relative_duancard.setOnClickListener(this);
		relative_cicard.setOnClickListener(this);
		relative_lincard.setOnClickListener(this);
		relative_pincard.setOnClickListener(this);
		text_lincard = (TextView) findViewById(R.id.text_lincard);
		System.out.println("authtype = "+authtype);
		// Each branch touches only some rows, and the rest keep the layout's visibility. For
		// example, authtype 2 shows the rows for codes 3, 4 and 5 and hides those for codes 8 and
		// 7, while authtype 5 hides only the rows for codes 4 and 5.
		if (authtype == 2) {
			relative_zhucard.setVisibility(View.VISIBLE);
			relative_fucard.setVisibility(View.VISIBLE);
			relative_zucard.setVisibility(View.VISIBLE);
			relative_cicard.setVisibility(View.GONE);
			relative_lincard.setVisibility(View.GONE);
			text_lincard.setText("7天内有效");

		} else if (authtype == 3) {
			relative_fucard.setVisibility(View.VISIBLE);
			relative_zucard.setVisibility(View.VISIBLE);
			text_lincard.setText("7天内有效");
		} else if (authtype == 4) {
			relative_fucard.setVisibility(View.GONE);
			text_lincard.setText("7天内有效");
		} else if (authtype == 5) {
			relative_fucard.setVisibility(View.GONE);
			relative_zucard.setVisibility(View.GONE);
		}
		// This runs after the authtype branches, so it overrides authtype 2 or 3, which had made
		// this row visible.
		if (roomuser==1) {
			relative_fucard.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_zhucard:
			// Only this label comes from a string resource; the other rows pass fixed text.
			mListener.getText(context.getString(R.string.card3), 3);
			AuthCardDialog.this.dismiss();
			break;
		case R.id.relative_fucard:
			img_fucard.setVisibility(View.VISIBLE);
			mListener.getText("业主卡", 4);
			AuthCardDialog.this.dismiss();
			break;
		case R.id.relative_zucard:
			mListener.getText("租客卡", 5);
			AuthCardDialog.this.dismiss();
			break;
		case R.id.relative_duancard:
			mListener.getText("短期卡", 6);
			AuthCardDialog.this.dismiss();
			break;
		case R.id.relative_cicard:
			img_cicard.setVisibility(View.VISIBLE);
			mListener.getText("单次卡", 8);
			AuthCardDialog.this.dismiss();
			break;
		case R.id.relative_lincard:
			img_lincard.setVisibility(View.VISIBLE);
			mListener.getText("临时卡", 7);
			AuthCardDialog.this.dismiss();
			break;
		case R.id.relative_pincard:
			setImage();
			mListener.getText("频次卡", 9);
			AuthCardDialog.this.dismiss();
			break;

		default:
			break;
		}

	}

	/**
	 * Hides the three check images; the other rows have no image field, so they have nothing to
	 * clear.
	 */
	private void setImage() {
		img_fucard.setVisibility(View.GONE);
		img_cicard.setVisibility(View.GONE);
		img_lincard.setVisibility(View.GONE);
	}

	/**
	 * 卡片选择回调
	 * 
	 * 
	 */
	public interface OnCardClickListener {
		/**
		 * text is the displayed card name and tab the card code, from 3 to 9 depending on the row
		 * tapped.
		 */
		public void getText(String text, int tab);
	}

}
