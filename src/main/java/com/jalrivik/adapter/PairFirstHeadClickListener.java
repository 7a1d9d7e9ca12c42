/*
 * Forwards a head icon tap to RoomAuthAdapter.onHeadInfo with the room's first user id (index 0)
 * and its hzgrantid.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.model.RoomBean;

class PairFirstHeadClickListener implements View.OnClickListener {
	final com.jalrivik.model.RoomBean roomInfo;
	final RoomAuthAdapter adapter;

	PairFirstHeadClickListener(
			RoomAuthAdapter roomadapter, RoomBean room) {
		adapter = roomadapter;
		roomInfo = room;
	}

	@Override
	public void onClick(View view) {
		// This throws if the user id list is empty.
		adapter.onHeadInfo(roomInfo.getUseridstrs().get(0),
					roomInfo.getHzgrantid());
	}
}
