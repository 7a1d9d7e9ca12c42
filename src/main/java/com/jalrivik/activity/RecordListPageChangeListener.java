/*
 * Forwards ViewPager page selection to the record list activity. It calls measureDirection and
 * then updateCalendarView with the same position, in that order. Scroll and scroll-state events
 * are ignored.
 */
package com.jalrivik.activity;

import android.support.v4.view.ViewPager;

class RecordListPageChangeListener implements ViewPager.OnPageChangeListener {
    RecordListPageChangeListener(RecordListCSActivity activity) {
        this.recordListActivity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        this.recordListActivity.measureDirection(position);
        this.recordListActivity.updateCalendarView(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    final RecordListCSActivity recordListActivity;
}
