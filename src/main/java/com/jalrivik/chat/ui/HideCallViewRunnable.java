/*
 * This is the last step of call teardown, run 200 ms after CallErrorStatusRunnable. It unregisters
 * the call listener, saves the call message, starts a 1.2-second fade-out of the root layout and
 * finishes the activity.
 */
package com.jalrivik.chat.ui;

import android.view.animation.AlphaAnimation;

class HideCallViewRunnable implements Runnable {
    final CallErrorStatusRunnable errorStatusRunnable;

    HideCallViewRunnable(CallErrorStatusRunnable errorStatusRunnable) {
        this.errorStatusRunnable = errorStatusRunnable;
    }

    @Override
    public void run() {
        this.errorStatusRunnable.callListener.activity.unregisterCallListener();
        this.errorStatusRunnable.callListener.activity.saveCallMessage();
        AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setDuration(1200L);
        this.errorStatusRunnable.callListener.activity.rootLayout.startAnimation(fadeOut);
        this.errorStatusRunnable.callListener.activity.finish();
    }
}
