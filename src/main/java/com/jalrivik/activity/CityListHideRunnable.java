package com.jalrivik.activity;

class CityListHideRunnable implements Runnable {
    final CityListActivity activity;

    CityListHideRunnable(CityListActivity citylistactivity) {
        super();
        activity = citylistactivity;
    }

    @Override
    public void run() {
        // 8 is View.GONE, so the hint gives up its layout space.
        activity.tv_zimu.setVisibility(8);
    }
}
