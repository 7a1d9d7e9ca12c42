/*
 * List view with a footer that starts hidden by a negative top padding equal to its measured
 * height. showFooter clears the padding to show it, and resetFooter hides it again and clears the
 * loading flag.
 */
package com.jalrivik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {

	/**
	 * 脚部布局
	 */
	private View footerView;
	private int footerHeight;

	private boolean loading = false;

	public MyListView(Context context) {
		super(context);
		initFooter();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		initFooter();
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter();
	}

	private void initFooter() {
		// If inflating fails, the error is printed and footerView stays null; resetFooter and
		// showFooter check for this and do nothing.
		try {
			// 隐藏脚部
			this.footerView = inflate(getContext(), com.jalrivik.activity.R.layout.listview_footer, null);
			footerView.measure(0, 0);
			footerHeight = footerView.getMeasuredHeight();
			footerView.setPadding(0, -footerHeight, 0, 0);
			this.addFooterView(footerView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 重置脚部 */
	public void resetFooter() {
		if (footerView == null) {
			return;
		}
		footerView.setPadding(0, -footerHeight, 0, 0);
		loading = false;
	}

	/** 显示脚部 */
	public void showFooter() {
		if (footerView != null) {
			footerView.setPadding(0, 0, 0, 0);
		}
	}

}
