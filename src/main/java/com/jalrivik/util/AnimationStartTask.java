package com.jalrivik.util;

import android.graphics.drawable.AnimationDrawable;

/**
 * Starts the wrapped frame animation when run, e.g. when posted to a view.
 */
final class AnimationStartTask implements Runnable {
    final AnimationDrawable drawable;

    AnimationStartTask(AnimationDrawable anim) {
        drawable = anim;
    }

    public void run() {
        drawable.start();
    }
}
