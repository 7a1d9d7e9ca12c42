/*
 * Keeps ImagePagerActivity's slidePosition and indicator text in step with the selected page;
 * scroll callbacks do nothing.
 */
package com.jalrivik.activity;

import android.support.v4.view.ViewPager;

class ImagePagerPageListener implements ViewPager.OnPageChangeListener {
    final ImagePagerActivity activity;

    ImagePagerPageListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.slidePosition = position;
        // The indicator is 1-based, so the first page of 3 images shows "1/3".
        this.activity.indicator.setText((this.activity.slidePosition + 1) + "/" + this.activity.imageUrls.size());
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
