/*
 * Handles the choice made in CardFastCheckActivity's reject dialog for one card application:
 * option 0 calls the applicant's mobile, option 1 calls approveCardSlotGrant4KF with 2; other
 * positions do nothing.
 */
package com.jalrivik.activity;

import com.jalrivik.model.AuthPepBean;
import com.jalrivik.ui.RejectApplyDialog;
import com.jalrivik.util.PhoneUtil;

class CardFastCheckDialogListener implements
		RejectApplyDialog.OnRejectApplyListener {

	final CardFastCheckActivity activity;
	final AuthPepBean card;

	CardFastCheckDialogListener(CardFastCheckActivity activity, AuthPepBean card) {
		this.activity = activity;
		this.card = card;
	}

	@Override
	public void onSelected(String str, int position) {
		if (position == 0) {
			PhoneUtil.callPhone(card.getMobile(),
					activity);
		} else if (position == 1) {
			activity.approveCardSlotGrant4KF(2, card);
		}
	}
}
