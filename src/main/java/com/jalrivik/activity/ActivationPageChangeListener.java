package com.jalrivik.activity;

import android.support.v4.view.ViewPager;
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
		activity.lastPage = arg0;
		activity.viewPager.getCurrentItem();
		((ImageView) activity.indicators.get(activity.currentIndex))
				.setImageResource(R.mipmap.rounding_h);
		((ImageView) activity.indicators.get(arg0))
				.setImageResource(R.mipmap.rounding);
		activity.currentIndex = arg0;
	}
}
