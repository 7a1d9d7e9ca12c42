/*
 * Hint dialog callback that opens CheckImsiActivity with a slide-in-from-right transition when
 * selected is "1". Other choices do nothing, and id is unused.
 */
package com.jalrivik.activity;

import android.content.Intent;

import com.jalrivik.ui.HintDialog;

class MainSelectionListener implements HintDialog.HintListener {

	final MainActivity activity;

	MainSelectionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChoice(String selected, int id) {
		if (selected == "1") {
			Intent intent = new Intent(activity, CheckImsiActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
		}
	}
}
