/*
 * When a relation is picked, saves it through editCardInfo together with the card type currently
 * shown on screen.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.RealNameOthersDialog;

class CardMsgOptionCallback implements RealNameOthersDialog.RelationSelectListener {

	final ECCardMsgActivity activity;
	
	CardMsgOptionCallback(ECCardMsgActivity activity) {		
		this.activity = activity;
	}
	
	@Override
	public void onRelationSelected(String tag, int index) {
		activity.editCardInfo(tag, activity.text_cardtype.getText().toString());
	}

}
