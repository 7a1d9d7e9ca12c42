package com.jalrivik.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image pager that survives zoom touch errors (ui.PhotoViewPager), under the package the
 * image screens import.
 */
public class PhotoViewPager extends com.jalrivik.ui.PhotoViewPager {

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
