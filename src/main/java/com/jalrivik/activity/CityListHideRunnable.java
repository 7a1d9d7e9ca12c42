/*
 * Hides the activity's tv_zimu view by setting it to GONE when the runnable executes.
 */
package com.jalrivik.activity;

import android.view.View;

class CityListHideRunnable implements Runnable {
    final CityListActivity activity;

    CityListHideRunnable(CityListActivity citylistactivity) {
        super();
        activity = citylistactivity;
    }

    @Override
    public void run() {
        activity.tv_zimu.setVisibility(View.GONE);
    }
}
