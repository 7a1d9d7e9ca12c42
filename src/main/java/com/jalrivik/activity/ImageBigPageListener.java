/*
 * Keeps ImageBigActivity's slidePosition and page indicator in step with the pager's selected
 * page; scroll callbacks are ignored.
 */
package com.jalrivik.activity;

import androidx.viewpager.widget.ViewPager;

class ImageBigPageListener implements ViewPager.OnPageChangeListener {
    final ImageBigActivity activity;

    ImageBigPageListener(ImageBigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.slidePosition = position;
        // The indicator is 1-based: page 0 of 5 images shows "1/5".
        this.activity.indicator.setText((this.activity.slidePosition + 1) + "/" + this.activity.imageUrls.size());
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
