/*
 * Stores how much taller the whole expandable view is than its text view, as textBottomMargin.
 */
package com.jalrivik.chat.widget;

/**
 * 记录整体高度与文本视图高度的差值
 */

class ExpandHeightRunnable implements Runnable {
    final ExpandableTextView expandableTextView;

    ExpandHeightRunnable(ExpandableTextView expandableTextView) {
        this.expandableTextView = expandableTextView;
    }

    @Override
    public void run() {
        // Heights are zero before layout, so this must run after layout.
        expandableTextView.textBottomMargin = expandableTextView.getHeight() - expandableTextView.textView.getHeight();
    }
}
