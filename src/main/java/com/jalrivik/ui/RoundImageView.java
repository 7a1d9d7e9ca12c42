package com.jalrivik.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The circular head image view (ui.views.RoundImageView) under the name older screens import.
 */
public class RoundImageView extends com.jalrivik.ui.views.RoundImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
