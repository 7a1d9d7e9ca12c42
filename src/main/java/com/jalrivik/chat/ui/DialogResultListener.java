/*
 * Turns the answer from a hint dialog on the video call screen into a reply to the peer. A choice
 * of "1" sends the unlock command with code 1 for the stored contact; any other choice sends lock
 * result 2.
 */
package com.jalrivik.chat.ui;

import com.jalrivik.model.LockInfo;
import com.jalrivik.ui.HintDialog;

class DialogResultListener implements HintDialog.HintListener {
	VideoCallActivity activity;
	String peerId;
	LockInfo contact;

	DialogResultListener(VideoCallActivity activity, String peerId, LockInfo contact) {
		this.activity = activity;
		this.peerId = peerId;
		this.contact = contact;
	}

	@Override
	public void onChoice(String choice, int choiceIndex) {
		// The comparison is written as "1".equals(choice), so a null choice does not throw and
		// goes to the else branch.
		if ("1".equals(choice)) {
			activity.sendUnlockCommand(peerId, 1, contact);
		} else {
			activity.sendLockResult(peerId, 2);
		}
	}
}
