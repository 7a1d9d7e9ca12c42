/*
 * Forwards a click to the HandyPhoneAdapter's mListener, along with the row position fixed at
 * construction, and does nothing while mListener is null.
 */
package com.jalrivik.adapter;

import android.view.View;

class PositionClickListener implements android.view.View.OnClickListener{
	private final HandyPhoneAdapter adapter;
	private final int position;
	PositionClickListener(HandyPhoneAdapter adapter, int position){
		super();
		this.adapter = adapter;
		this.position  = position;
	}
	@Override
	public void onClick(View v) {
		if (adapter.mListener!=null) {
			adapter.mListener.onBtnItemClick(v, position);
		}
	}
}
