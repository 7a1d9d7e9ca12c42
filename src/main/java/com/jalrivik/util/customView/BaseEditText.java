package com.jalrivik.util.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search box of the property manager's lists (a plain EditText).
 */
public class BaseEditText extends EditText {

	public BaseEditText(Context context) {
		super(context);
	}

	public BaseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
