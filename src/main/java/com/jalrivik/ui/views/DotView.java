package com.jalrivik.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The coloured dot (ui.DotView) under the package the monthly-fee list imports.
 */
public class DotView extends com.jalrivik.ui.DotView {

	public DotView(Context context) {
		super(context);
	}

	public DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
