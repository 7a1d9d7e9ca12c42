package com.jalrivik.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The non-scrolling grid (ui.MyGridView) under the package the screens import.
 */
public class MyGridView extends com.jalrivik.ui.MyGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
