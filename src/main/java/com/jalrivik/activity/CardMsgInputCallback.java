/*
 * When a card type is picked, saves it through editCardInfo and keeps the holder's current user
 * relation unchanged.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.EcCardTypeDialog;

class CardMsgInputCallback implements EcCardTypeDialog.CardTypeListener {

	final ECCardMsgActivity activity;
	
	CardMsgInputCallback(ECCardMsgActivity activity) {		
		this.activity = activity;
	}
	
	@Override
	public void onSelected(String tag, int index) {
		activity.editCardInfo(activity.ecManageBean.getUser_relation(), tag);
	}

}
