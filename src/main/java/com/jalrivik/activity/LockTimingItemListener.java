/*
 * Passes a row-button click to changeELockTimeStatus for that position, but only while tab is 1.
 * On any other tab the click does nothing.
 */
package com.jalrivik.activity;

import android.view.View;

import com.jalrivik.adapter.LockTimingAdapter;

class LockTimingItemListener implements LockTimingAdapter.onBtnItemClickListener {
    final LockTimingActivity activity;

    LockTimingItemListener(LockTimingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onBtnItemClick(View view, int position) {
        if (activity.tab == 1) {
            activity.changeELockTimeStatus(position);
        }
    }
}
