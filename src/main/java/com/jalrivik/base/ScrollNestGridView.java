/*
 * A GridView that measures to its full content height, so it can sit inside a scrolling parent and
 * show all of its rows instead of scrolling by itself.
 */
package com.jalrivik.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollNestGridView extends GridView {

	public ScrollNestGridView(Context context) {

		super(context);

	}

	public ScrollNestGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ScrollNestGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the largest size it can carry is
		// Integer.MAX_VALUE >> 2; AT_MOST with that size lets the grid take as much height as its
		// rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);

	}

}
