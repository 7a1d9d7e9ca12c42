package com.jalrivik.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height list of ui.ECAuthExpandableListView under the package the EC screens import.
 */
public class ECAuthExpandableListView extends com.jalrivik.ui.ECAuthExpandableListView {

	public ECAuthExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
