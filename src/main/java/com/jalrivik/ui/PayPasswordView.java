package com.jalrivik.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The 6-digit number password pad shown in a DialogWidget: six masked boxes over a 0-9 keypad.
 * The sixth digit hands the password to the listener; cancel closes without one.
 */
public class PayPasswordView {

	public interface OnPayListener {
		void onSurePay(String password);

		void onCancelPay();
	}

	private static final int LENGTH = 6;

	private final View view;
	private final TextView[] boxes = new TextView[LENGTH];
	private final StringBuilder password = new StringBuilder();
	private final OnPayListener listener;

	/**
	 * @param tab "0" to set the password, anything else to set it again after verification
	 */
	public static PayPasswordView getInstance(String tab, Context context, OnPayListener listener) {
		return new PayPasswordView(tab, context, listener);
	}

	private PayPasswordView(String tab, Context context, OnPayListener listener) {
		this.listener = listener;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				context.getResources().getDisplayMetrics());
		root.setPadding(padding, padding, padding, padding);

		TextView title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		title.setText("0".equals(tab) ? "请输入6位数字密码" : "请输入新的6位数字密码");
		root.addView(title);

		LinearLayout boxRow = new LinearLayout(context);
		boxRow.setGravity(Gravity.CENTER);
		for (int i = 0; i < LENGTH; i++) {
			TextView box = new TextView(context);
			box.setGravity(Gravity.CENTER);
			box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			box.setBackgroundColor(Color.parseColor("#EEEEEE"));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(padding * 3, padding * 3);
			params.setMargins(padding / 3, padding, padding / 3, padding);
			boxRow.addView(box, params);
			boxes[i] = box;
		}
		root.addView(boxRow);

		GridLayout keypad = new GridLayout(context);
		keypad.setColumnCount(3);
		String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "取消", "0", "删除"};
		for (final String key : keys) {
			Button button = new Button(context);
			button.setText(key);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onKey(key);
				}
			});
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
			params.width = 0;
			keypad.addView(button, params);
		}
		root.addView(keypad);
		view = root;
	}

	private void onKey(String key) {
		if ("取消".equals(key)) {
			listener.onCancelPay();
		} else if ("删除".equals(key)) {
			if (password.length() > 0) {
				password.deleteCharAt(password.length() - 1);
			}
		} else if (password.length() < LENGTH) {
			password.append(key);
			if (password.length() == LENGTH) {
				showBoxes();
				listener.onSurePay(password.toString());
				return;
			}
		}
		showBoxes();
	}

	private void showBoxes() {
		for (int i = 0; i < LENGTH; i++) {
			boxes[i].setText(i < password.length() ? "●" : "");
		}
	}

	public View getView() {
		return view;
	}
}
