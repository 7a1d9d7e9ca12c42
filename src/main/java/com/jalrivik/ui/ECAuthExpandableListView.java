/*
 * Expandable list that measures itself with a very large AT_MOST height limit, so it takes the
 * full height of its rows instead of scrolling within a smaller height.
 */
package com.jalrivik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class ECAuthExpandableListView extends ExpandableListView {

	public ECAuthExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so the size is shifted right by 2 to
		// fit in the remaining bits.
		int newHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, newHeightSpec);
	}

}
