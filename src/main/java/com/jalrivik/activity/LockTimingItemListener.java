package com.jalrivik.activity;

import android.view.View;

import com.jalrivik.adapter.LockTimingAdapter;

class LockTimingItemListener implements LockTimingAdapter.OnItemClickListener {
    final LockTimingActivity activity;

    LockTimingItemListener(LockTimingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only tab type 1 toggles a timing. Taps on other tabs do nothing.
        if (activity.tabType == 1) {
            activity.toggleValid(position);
        }
    }
}
