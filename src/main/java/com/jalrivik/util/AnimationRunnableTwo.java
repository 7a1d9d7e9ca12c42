package com.jalrivik.util;

import android.graphics.drawable.AnimationDrawable;

final class AnimationRunnableTwo implements Runnable {
    final AnimationDrawable drawable;

    AnimationRunnableTwo(AnimationDrawable anim) {
        drawable = anim;
    }

    /**
     * Starts the wrapped frame animation when run, e.g. when posted to a view.
     */
    public void run() {
        drawable.start();
    }
}
