/*
 * When the user confirms the LED check, requests the card ID over the start task's GATT and moves
 * the bind step to 3.
 */
package com.jalrivik.activity;

import android.view.View;

class BindConfirmClickListener implements View.OnClickListener {

	final BindStartTask parent;

	BindConfirmClickListener(BindStartTask parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.parent.activity.sendCardIdRead(parent.gatt);
		parent.parent.activity.step = 3;
	}

}
