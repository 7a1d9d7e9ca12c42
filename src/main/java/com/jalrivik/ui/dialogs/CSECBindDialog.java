/*
 * Shows an error prompt whose message and image are chosen by the tab code given to the
 * constructor, then reports the user's answer. init fills the text and image through two passes
 * over tab: a switch for specific codes and then a block for codes of 10 and above. The confirm
 * button sends tab back to the listener, and the cancel button sends 10. Both buttons pass TOLOGIN
 * as the text and then dismiss.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * 重新查找设备
 * 
 * 
 */
public class CSECBindDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private OnCSECBindClickListener mListener;
	private int tab = 0;
	/**
	 * Sent as the text argument by both buttons, so callers tell them apart only by the code.
	 */
	private String TOLOGIN = "1";

	private RelativeLayout relative_ok;
	private RelativeLayout relative_no;
	private TextView text_content;
	private ImageView img_ecbind_bg;

	public CSECBindDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CSECBindDialog(Context context, OnCSECBindClickListener listener,
			int themeResId, int tab) {
		super(context, themeResId);
		this.context = context;
		mListener = listener;
		this.tab = tab;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cs_ec_bind);
		init();
	}

	public void init() {
		img_ecbind_bg = (ImageView) findViewById(R.id.img_ecbind_bg);
		text_content = (TextView) findViewById(R.id.text_content);
		relative_ok = (RelativeLayout) findViewById(R.id.relative_ok);
		relative_no = (RelativeLayout) findViewById(R.id.relative_no);
		relative_ok.setOnClickListener(this);
		relative_no.setOnClickListener(this);

		// Codes 0 to 2 get both a message and an image here, while 21 to 24 get only a message and
		// take their image from the block below.
		switch (tab) {
		case 0:
			text_content.setText("没有找到刷卡器，请靠近刷卡器重试。");
			img_ecbind_bg.setBackgroundResource(R.mipmap.dialog_cs_ec_bind_unfind_ec);
			break;
		case 1:
		case 2:
			text_content.setText("设备连接异常，请重新连接。");
			img_ecbind_bg.setBackgroundResource(R.mipmap.dialog_cs_ec_bind_connect_false);
			break;
		case 21:
			text_content.setText("操作超时，连接已断开。");
			break;
		case 22:
			text_content.setText("连接异常断开，请重新连接。");
			break;
			case 23:
			text_content.setText("当前小区仅支持身份证配卡。");
			break;
			case 24:
			text_content.setText("当前小区仅支持IC卡配卡。");

			break;
		default:
			break;
			
		}
		// Worked cases: tab 22 takes its message from the switch above and then, through this
		// default branch and 22 < 30, gets the card_false image. tab 11 gets both its message and
		// the ble_false image here. tab 3 to 9, 10 or 30 and up match neither pass and keep the
		// layout's own text and image.
		if (tab>=10) {
			switch (tab) {
			case 11:
				img_ecbind_bg.setBackgroundResource(R.mipmap.dialog_cs_ec_bind_ble_false);
				text_content.setText("设备连接异常，请重新连接。");
				break;

			default:
				if (tab < 30) {
					img_ecbind_bg.setBackgroundResource(R.mipmap.dialog_cs_ec_bind_card_false);
				}
				break;
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_ok:
			mListener.getText(TOLOGIN, tab);
			CSECBindDialog.this.dismiss();
			break;
		case R.id.relative_no:
			// A dialog built with tab 10 therefore reports the same code from both buttons.
			mListener.getText(TOLOGIN, 10);
			CSECBindDialog.this.dismiss();
			break;

		default:
			break;
		}

	}

	/**
	 * 查找设备
	 * 
	 * 
	 */
	public interface OnCSECBindClickListener {
		public void getText(String text, int tab);
	}

}
