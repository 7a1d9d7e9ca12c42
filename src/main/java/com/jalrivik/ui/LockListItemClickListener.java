/*
 * Turns a row click in the lock list into a callback that carries the item at that position from
 * the dialog's own list, then closes the dialog.
 */
package com.jalrivik.ui;

import android.view.View;
import android.widget.AdapterView;

class LockListItemClickListener implements AdapterView.OnItemClickListener{
	final LockListDialog dialog;
	
	LockListItemClickListener(LockListDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.listener.onLockItemSelected(dialog.lockItems.get(position), position);	
		dialog.dismiss();
	}

}
