/*
 * Forwards a head icon tap to RoomAuthAdapter.onHeadInfo with the room's third user id (index 2)
 * and its hzgrantid.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.model.RoomBean;

class QuadThirdHeadClickListener implements View.OnClickListener {
	final com.jalrivik.model.RoomBean roomInfo;
	final RoomAuthAdapter adapter;

	QuadThirdHeadClickListener(
			RoomAuthAdapter roomadapter, RoomBean room) {
		adapter = roomadapter;
		roomInfo = room;
	}

	@Override
	public void onClick(View view) {
		// This needs at least three user ids or get throws.
		adapter.onHeadInfo(roomInfo.getUseridstrs().get(2),
					roomInfo.getHzgrantid());
	}
}
