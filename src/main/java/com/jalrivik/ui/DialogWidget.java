package com.jalrivik.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A full-width bottom dialog around a given view (the pay password pad).
 */
public class DialogWidget extends Dialog {

	public DialogWidget(Activity activity, View contentView) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(false);
	}
}
