package com.jalrivik.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list with a "load more" footer (ui.MyListView), under the names the screens call.
 */
public class MyListView extends com.jalrivik.ui.MyListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 显示加载更多 */
	public void showFooterView() {
		showFooter();
	}

	/** 隐藏加载更多 */
	public void hideFooterView() {
		resetFooter();
	}
}
