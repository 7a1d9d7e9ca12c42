/*
 * Shows a read-only user card filled from a string map, and turns taps on its phone row or
 * real-name row into a listener callback. onCreate inflates the layout and then calls bindViews.
 * bindViews looks up every view, wires the two clickable rows to onClick and copies map values
 * into the views; the map is read only there. onClick reports the tapped row as a type code
 * together with selectedValue, then dismisses the dialog.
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
import com.jalrivik.util.ImageLoaderHelper;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;

import java.util.Map;

public class CardInfoDialog extends Dialog implements android.view.View.OnClickListener {

	private TextView usernameText, etnumText, realnameText, phoneText;
	private ImageView sexImage;
	private RoundImageView headImage;
	private OnCardInfoActionListener listener;
	private Context context;
	private Map<String, String> userInfo;
	/**
	 * Never reassigned in the shown code, so every callback passes "1".
	 */
	private String selectedValue = "1";
	private RelativeLayout realnameRow, phoneRow;

	public CardInfoDialog(Context context, OnCardInfoActionListener listener, int theme, Map<String, String> userInfo) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.userInfo = userInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_card_info);
		bindViews();

	}

	public void bindViews() {
		usernameText = (TextView) findViewById(R.id.text_username);
		etnumText = (TextView) findViewById(R.id.text_etnum);
		phoneText = (TextView) findViewById(R.id.text_phone);
		realnameText = (TextView) findViewById(R.id.text_realname);

		headImage = (RoundImageView) findViewById(R.id.image_set_head);
		sexImage = (ImageView) findViewById(R.id.img_sex);
		phoneRow = (RelativeLayout) findViewById(R.id.rel_phone);
		phoneRow.setOnClickListener(this);
		realnameRow = (RelativeLayout) findViewById(R.id.rel_realname);
		realnameRow.setOnClickListener(this);

		String etnum = userInfo.get("etnum");
		etnumText.setText(etnum);

		String sex = userInfo.get("sex");

		// A sex of "1" picks the male icon and "2" the female icon; any other value leaves the
		// image background as the layout set it.
		if (sex.equals("1")) {
			sexImage.setBackgroundResource(R.mipmap.pepinfo_man);
		} else if (sex.equals("2")) {
			sexImage.setBackgroundResource(R.mipmap.pepinfo_woman);
		}

		String headIcon = userInfo.get("headicon");
		if (StringUtils.isValidString(headIcon)) {
			ImageLoaderHelper.displayImage2(headIcon, headImage, R.mipmap.auth_people_image_head);
		}

		String username = userInfo.get("username");
		// Cleared first so the label stays empty when the username is missing or fails
		// StringUtils.isValidString.
		usernameText.setText("");
		if (StringUtils.isValidString(username)) {
			usernameText.setText(username);
		}

		String mobile = userInfo.get("mobile");

		if (StringUtils.isValidString(mobile)) {
			// The number goes through PhoneUtil.goneMobile before display instead of being shown
			// as stored, and the view keeps its layout text when the mobile value is not valid.
			phoneText.setText(PhoneUtil.goneMobile(mobile));
		}

		// The real-name row is visible only when certstatus is "2" and isShow is "1". With any
		// other certstatus the row is hidden, so its click path cannot fire.
		if (userInfo.get("certstatus").equals("2")) {
			realnameText.setText("已认证");

			if (userInfo.get("isShow").equals("1")) {
				realnameRow.setVisibility(View.VISIBLE);
			} else {
				realnameRow.setVisibility(View.GONE);
			}
		} else {
			realnameText.setText("未认证");
			realnameRow.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rel_realname:
			listener.onActionSelected(selectedValue, 300);
			dismiss();
			break;

		case R.id.rel_phone:
			listener.onActionSelected(selectedValue, 200);
			dismiss();
			break;

		}
	}

	/**
	 * type is 200 for a tap on the phone row and 300 for a tap on the real-name row;
	 * mSelectedGroupValue carries selectedValue.
	 */
	public interface OnCardInfoActionListener {
		public void onActionSelected(String mSelectedGroupValue, int type);
	}

}
