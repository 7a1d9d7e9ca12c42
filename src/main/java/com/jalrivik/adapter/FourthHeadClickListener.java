/*
 * Forwards a head icon tap to RoomAuthAdapter.onHeadInfo with the room's fourth user id (index 3)
 * and its hzgrantid.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.model.RoomBean;

class FourthHeadClickListener implements View.OnClickListener {
	final com.jalrivik.model.RoomBean roomInfo;
	final RoomAuthAdapter adapter;

	FourthHeadClickListener(
			RoomAuthAdapter roomadapter, RoomBean room) {
		adapter = roomadapter;
		roomInfo = room;
	}

	@Override
	public void onClick(View view) {
		// This needs at least four user ids or get throws.
		adapter.onHeadInfo(roomInfo.getUseridstrs().get(3),
					roomInfo.getHzgrantid());
	}
}
