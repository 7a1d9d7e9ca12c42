/*
 * Keeps the page indicator dots in step with the ViewPager: when a page is selected, the
 * previously highlighted dot is switched back and the new page's dot is highlighted.
 */
package com.jalrivik.activity;

import androidx.viewpager.widget.ViewPager;
import android.widget.ImageView;

class ActivationPageChangeListener implements ViewPager.OnPageChangeListener {

	final ActivationImageActivity activity;

	ActivationPageChangeListener(ActivationImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		activity.mViewPager.getCurrentItem();
		((ImageView) activity.portImg.get(activity.preSelImgIndex))
				.setImageResource(R.mipmap.rounding_h);
		((ImageView) activity.portImg.get(arg0))
				.setImageResource(R.mipmap.rounding);
		// This is stored only after both images change, so the next selection can reset this dot.
		// Moving from page 0 to page 2 sets dot 0 to rounding_h and dot 2 to rounding, then stores
		// 2.
		activity.preSelImgIndex = arg0;
	}
}
