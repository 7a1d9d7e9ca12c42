/*
 * Runs on the UI thread after blocking succeeds and turns the group details block switch on.
 */
package com.jalrivik.chat.ui;

class OpenSwitchRunnable implements Runnable {
    final BlockGroupMessageRunnable blockTask;

    OpenSwitchRunnable(BlockGroupMessageRunnable blockTask) {
        this.blockTask = blockTask;
    }

    @Override
    public void run() {
        blockTask.activity.blockSwitch.openSwitch();
    }
}
