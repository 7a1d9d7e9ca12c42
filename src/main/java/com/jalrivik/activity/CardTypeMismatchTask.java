/*
 * After the card type check fails, resets the bind screen and shows error 23 for a level 1 card
 * item, or error 24 for any other level.
 */
package com.jalrivik.activity;

import com.jalrivik.model.Config;

class CardTypeMismatchTask implements Runnable {

	final BindGattCallback parent;
	final Config cardItem;

	CardTypeMismatchTask(BindGattCallback parent, Config cardItem) {
		this.parent = parent;
		this.cardItem = cardItem;
	}

	@Override
	public void run() {
		parent.activity.resetUi();
		if (cardItem.getLevel() == 1) {
			ECBindActivity.showConnectError(parent.activity, 23);
		} else {
			ECBindActivity.showConnectError(parent.activity, 24);
		}
	}

}
