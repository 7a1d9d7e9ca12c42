/*
 * Runnable that dismisses LoadingDialog.redPacketDialog, so the dismissal can run later.
 */
package com.jalrivik.util;

final class DismissDialogTask implements Runnable {
    DismissDialogTask() {
    }

    public void run() {
        LoadingDialog.redPacketDialog.dismiss();
    }
}
