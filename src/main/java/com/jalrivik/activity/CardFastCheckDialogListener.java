package com.jalrivik.activity;

import com.jalrivik.model.AuthPerson;
import com.jalrivik.ui.RejectApplyDialog;
import com.jalrivik.util.PhoneUtil;

class CardFastCheckDialogListener implements
		RejectApplyDialog.OnRejectApplyListener {

	final CardFastCheckActivity activity;
	final AuthPerson card;

	CardFastCheckDialogListener(CardFastCheckActivity activity, AuthPerson card) {
		this.activity = activity;
		this.card = card;
	}

	@Override
	public void onSelected(String str, int position) {
		// Option 0 dials the card holder's phone. Option 1 calls approveCard(2, card) on the
		// fast-check screen. Other positions are ignored.
		if (position == 0) {
			PhoneUtil.callPhone(card.getPhone(),
					activity.context);
		} else if (position == 1) {
			activity.approveCard(2, card);
		}
	}
}
