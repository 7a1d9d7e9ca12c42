/*
 * Animation step that shrinks the zoom view's extra width from childInset to zero as the animated
 * fraction goes from 0 to 1.
 */
package com.jalrivik.chat.widget;

import android.animation.ValueAnimator;

class ZoomUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final float childInset;
    final ZoomScrollView view;

    ZoomUpdateListener(ZoomScrollView zoomScrollView, float f) {
        this.view = zoomScrollView;
        this.childInset = f;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float v = (float) valueAnimator.getAnimatedValue();
        // At fraction 0.25 with an inset of 100, the zoom is set to 75.
        view.setZoom(childInset - (childInset * v));
    }
}
