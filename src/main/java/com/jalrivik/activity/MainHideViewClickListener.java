/*
 * Click handler that hides the main screen's rel_hint view by setting it GONE.
 */
package com.jalrivik.activity;

import android.view.View;

class MainHideViewClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainHideViewClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.rel_hint.setVisibility(View.GONE);
	}
}
