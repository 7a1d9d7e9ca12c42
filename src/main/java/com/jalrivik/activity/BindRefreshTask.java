/*
 * Shows the tip dialog and calls bindCardRemote with the manage bean and the card uuid and type
 * stored when command 4 was accepted.
 */
package com.jalrivik.activity;

class BindRefreshTask implements Runnable {

	final BindGattCallback parent;

	BindRefreshTask(BindGattCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.showTipDialog();
		parent.activity.bindCardRemote(parent.activity.manageBean, parent.activity.uuid, parent.activity.cardType);
	}

}
