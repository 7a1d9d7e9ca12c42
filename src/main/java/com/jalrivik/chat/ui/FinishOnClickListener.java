/*
 * Click handler that closes the neighbor visit screen when the view it is attached to is tapped.
 */
package com.jalrivik.chat.ui;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
	VisitNeighborActivity activity;

	FinishOnClickListener(VisitNeighborActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
