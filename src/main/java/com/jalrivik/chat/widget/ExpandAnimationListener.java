/*
 * Keeps the expandable text view's state in step with its expand or collapse animation. At the
 * start it puts the text view into the stored start state. At the end it clears the animation and
 * the animating flag, then tells any state listener the new state.
 */
package com.jalrivik.chat.widget;

import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener {
    final ExpandableTextView expandableTextView;

    ExpandAnimationListener(ExpandableTextView expandableTextView) {
        this.expandableTextView = expandableTextView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ExpandableTextView.applyStartState(expandableTextView.textView, expandableTextView.animStartValue);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        expandableTextView.clearAnimation();
        expandableTextView.animating = false;
        if (null != expandableTextView.expandStateListener) {
            // The second argument is true exactly when collapsed is false, meaning the view is now
            // expanded.
            expandableTextView.expandStateListener.onExpandStateChanged(expandableTextView.textView, expandableTextView.collapsed ? false : true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
