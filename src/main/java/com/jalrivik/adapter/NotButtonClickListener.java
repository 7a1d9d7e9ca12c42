/*
 * Forwards a tap on a row's no button to the adapter's ButtonClickListener with that row's
 * position and state 0, and does nothing when no listener is set.
 */
package com.jalrivik.adapter;

import android.view.View;

class NotButtonClickListener implements View.OnClickListener {
	final int position;
	final AuthPersonListAdapter adapter;

	NotButtonClickListener(AuthPersonListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.clickListener != null) {
			adapter.clickListener.onButtonClick(v, position, 0);
		}
	}

}
