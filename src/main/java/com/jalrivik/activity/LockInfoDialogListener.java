/*
 * Passes the shop picked in the lock list dialog to the receiver's activity, which opens that
 * door.
 */
package com.jalrivik.activity;

import com.jalrivik.model.ShopInfo;
import com.jalrivik.ui.LockListDialog;

/** Lock selection handler bound to {@link MainActivity}. */
class LockInfoDialogListener implements LockListDialog.LockListListener {
    final MainActivity.ActionReceiver host;

    LockInfoDialogListener(MainActivity.ActionReceiver host) {
        this.host = host;
    }

    @Override
    public void onLockSelected(ShopInfo shopInfo, int index) {
        // The index argument is ignored; only the ShopInfo object is used.
        host.activity.openDoorByAlarm(shopInfo);
    }
}
