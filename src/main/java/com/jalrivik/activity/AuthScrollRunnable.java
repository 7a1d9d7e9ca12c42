/*
 * Scrolls ECAuthOpenActivity's order details scroll view all the way down by moving focus
 * downward.
 */
package com.jalrivik.activity;

import android.view.View;

class AuthScrollRunnable implements Runnable {

	final ECAuthOpenActivity activity;

	AuthScrollRunnable(ECAuthOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollview_orders_details.fullScroll(View.FOCUS_DOWN);
	}
}
