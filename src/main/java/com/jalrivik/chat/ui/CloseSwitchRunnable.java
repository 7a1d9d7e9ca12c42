/*
 * Runs on the UI thread after unblocking succeeds and turns the group details block switch off.
 */
package com.jalrivik.chat.ui;

class CloseSwitchRunnable implements Runnable {
    final UnblockGroupMessageRunnable unblockTask;

    CloseSwitchRunnable(UnblockGroupMessageRunnable unblockTask) {
        this.unblockTask = unblockTask;
    }

    @Override
    public void run() {
        unblockTask.activity.blockSwitch.closeSwitch();
    }
}
