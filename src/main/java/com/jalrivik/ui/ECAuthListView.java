/*
 * List view measured with a very large AT_MOST height limit, so its height grows to fit all of its
 * rows.
 */
package com.jalrivik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ECAuthListView extends ListView {
	public ECAuthListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int newHeihgtSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, newHeihgtSpec);
	}
}
