/*
 * Forwards a head icon tap to RoomAuthAdapter.onHeadInfo with the room's second user id (index 1)
 * and its hzgrantid.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.model.RoomBean;

class PairSecondHeadClickListener implements View.OnClickListener {
	final com.jalrivik.model.RoomBean roomInfo;
	final RoomAuthAdapter adapter;

	PairSecondHeadClickListener(
			RoomAuthAdapter roomadapter, RoomBean room) {
		adapter = roomadapter;
		roomInfo = room;
	}

	@Override
	public void onClick(View view) {
		// This needs at least two user ids or get throws.
		adapter.onHeadInfo(roomInfo.getUseridstrs().get(1),
					roomInfo.getHzgrantid());
	}
}
