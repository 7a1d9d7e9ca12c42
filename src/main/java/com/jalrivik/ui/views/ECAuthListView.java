package com.jalrivik.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height list of ui.ECAuthListView under the package the EC screens import.
 */
public class ECAuthListView extends com.jalrivik.ui.ECAuthListView {

	public ECAuthListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
