/*
 * Shows a do-not-disturb switch and stores its state as the boolean "isOpen" in the "UserLogin"
 * SharedPreferences. initData reads the stored value and picks the matching image. Each tap flips
 * the field, swaps the image and writes the new value back.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.ui.UIActivity;

/**
 * 勿扰模式
 */
public class SetModeActivity extends UIActivity implements View.OnClickListener {
	private static final String TAG = "SetModeActivity";
	private Context mContext;
	// 头部
	private TextView title_text;
	private LinearLayout linear_left;
	// 中部
	private ImageView img_open;
	// 判断开关是否打开
	private boolean isOpen = false;
	private SharedPreferences sharedPre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_mode);
		mContext = this;
		// 控件初始化
		initView();
		// 数据初始化
		initData();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		// 头部控件
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("勿扰模式");
		img_open = (ImageView) findViewById(R.id.img_open);
		img_open.setOnClickListener(this);
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		// 从SharedPreferences读取数据判断开关是否打开
		sharedPre = mContext.getSharedPreferences("UserLogin", MODE_PRIVATE);
		// A first run with nothing stored reads false, so the switch starts closed.
		isOpen = sharedPre.getBoolean("isOpen", false);
		if (isOpen) {
			img_open.setBackgroundResource(R.drawable.mode_open);
		} else {
			img_open.setBackgroundResource(R.drawable.mode_unopen);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_open:
			// The field and the image are flipped together so that the picture always matches what
			// gets saved.
			if (isOpen) {
				isOpen = false;
				img_open.setBackgroundResource(R.drawable.mode_unopen);
			} else {
				isOpen = true;
				img_open.setBackgroundResource(R.drawable.mode_open);
			}
			SharedPreferences.Editor editor = sharedPre.edit();
			editor.putBoolean("isOpen", isOpen);
			// commit writes synchronously, so the value is on disk before the next tap reads the
			// field again.
			editor.commit();
			break;

		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;

		default:
			break;
		}
	}

}
