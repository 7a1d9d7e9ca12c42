/*
 * Handles taps on a room's authorization grid: it reduces the shared permission value to a numeric
 * code and asks UserInfoRequester for the grant at the tapped position.
 */
package com.jalrivik.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.activity.AuthListActivity;
import com.jalrivik.model.RoomBean;
import com.jalrivik.util.PermissionFlags;
import com.jalrivik.util.UserInfoRequester;

class AuthGridItemClickListener implements AdapterView.OnItemClickListener{
	final com.jalrivik.model.RoomBean roomInfo;
	final RoomAuthAdapter adapter;
	
	AuthGridItemClickListener(RoomAuthAdapter roomadapter, RoomBean room) {
		adapter = roomadapter;
		roomInfo = room;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Codes are 0 for none, 1 for manage or admin, 2 for grant only and 3 for both; for
		// example, admin plus grant sets 1 and then 3.
		int rightType = 0;
		// The static AuthListActivity.authNum is read at click time, not when the row was bound.
		if (PermissionFlags.hasFlags(AuthListActivity.authNum, PermissionFlags.RIGHT_MANAGE)
				|| PermissionFlags.hasFlags(AuthListActivity.authNum, PermissionFlags.RIGHT_ADMIN)) {
			rightType = 1;
		}
		if (rightType == 0 && PermissionFlags.hasFlags(AuthListActivity.authNum, PermissionFlags.RIGHT_GRANT)) {
			rightType = 2;
		} else if (rightType == 1 && PermissionFlags.hasFlags(AuthListActivity.authNum, PermissionFlags.RIGHT_GRANT)) {
			rightType = 3;
		}
		
		// The grid position indexes getGrantIds, so the grid cells must follow that list's order.
		UserInfoRequester.requestUserInfoByGrant(roomInfo.getGrantIds().get(position),
				AuthListActivity.lockgrantId, rightType, adapter.context);
	}

}
