/*
 * Handles a tap on a person's head icon in the authorization list. It derives a lockauth level
 * from the permission bits in AuthListActivity.authNum and the person's auth state, then asks
 * UserInfoRequester for that user's info under AuthListActivity.lockgrantId, using the adapter's
 * context.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.activity.AuthListActivity;
import com.jalrivik.model.AuthPerson;
import com.jalrivik.util.PermissionFlags;
import com.jalrivik.util.UserInfoRequester;

class AuthPersonHeadClickListener implements View.OnClickListener {

	final AuthPerson item;
	final AuthPersonListAdapter adapter;

	AuthPersonHeadClickListener(AuthPersonListAdapter adapter, AuthPerson item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		int lockauth = 0;
		if (PermissionFlags.hasFlags(AuthListActivity.authNum, PermissionFlags.flag4096)) {
			lockauth = 1;
		}
		else if (PermissionFlags.hasFlags(AuthListActivity.authNum, PermissionFlags.flag2)) {
			if (item.getAuthState() == 0) {
				lockauth = 1;
			}
		}
		// flag65536 raises the level only for an auth state of 1: a base of 0 becomes 2 and a base
		// of 1 becomes 3; otherwise the base level is sent unchanged.
		if (lockauth == 0) {
			if (PermissionFlags.hasFlags(AuthListActivity.authNum, PermissionFlags.flag65536)) {
				if (item.getAuthState() == 1) {
					lockauth = 2;
				}
			}
		}
		else if (lockauth == 1) {
			if (PermissionFlags.hasFlags(AuthListActivity.authNum, PermissionFlags.flag65536)) {
				if (item.getAuthState() == 1) {
					lockauth = 3;
				}
			}
		}

		UserInfoRequester.requestUserInfoByGrant(item.getUserId(), AuthListActivity.lockgrantId, lockauth, adapter.context);
	}

}
