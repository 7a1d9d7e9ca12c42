/*
 * Forwards a row tap to OnBtnItem with the bean at that position in useECBeen, so the row order
 * must match useECBeen.
 */
package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;

class AuthOpenItemClickListener implements AdapterView.OnItemClickListener {

	final ECAuthOpenActivity activity;

	AuthOpenItemClickListener(ECAuthOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		activity.OnBtnItem(activity.useECBeen.get(position));
	}
}
