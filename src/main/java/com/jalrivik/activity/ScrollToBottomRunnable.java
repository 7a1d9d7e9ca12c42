/*
 * Posted by AuthGroupClickListener when a group that has children is clicked; scrolls
 * ECAuthOpenActivity's details scroll view to the bottom.
 */
package com.jalrivik.activity;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {

	final AuthGroupClickListener outer;

	ScrollToBottomRunnable(AuthGroupClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.activity.scrollview_orders_details
				.fullScroll(View.FOCUS_DOWN);
	}
}
