/*
 * Handles ViewPager page selection on the image screen by calling updateSlideDirection and then
 * animateCard with the selected position. Scroll progress and scroll-state changes are ignored.
 */
package com.jalrivik.activity;

import androidx.viewpager.widget.ViewPager;

class RecordVideoImagePageListener implements ViewPager.OnPageChangeListener {
    RecordVideoImagePageListener(RecordVideoImageActivity activity) {
        this.recordVideoImageActivity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        this.recordVideoImageActivity.updateSlideDirection(position);
        this.recordVideoImageActivity.animateCard(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    final RecordVideoImageActivity recordVideoImageActivity;
}
