/*
 * Runnable that restarts scanning through AlarmRecevier.bleHelper after UnlockCallback has posted
 * it with a delay.
 */
package com.jalrivik.receiver;

class DelayedTask implements Runnable {
    final UnlockCallback owner;

    DelayedTask(UnlockCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AlarmRecevier.bleHelper.startScan();
    }
}
