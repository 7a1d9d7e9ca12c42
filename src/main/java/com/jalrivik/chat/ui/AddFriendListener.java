/*
 * Holds the add-friend screen for a QR code dialog listener; the class itself adds no callback
 * code.
 */
package com.jalrivik.chat.ui;

import com.jalrivik.ui.QrCodeDialog;

class AddFriendListener implements QrCodeDialog.QrCodeListener {
	AddFriendActivity activity;

	AddFriendListener(AddFriendActivity activity) {
		this.activity = activity;
	}

}
