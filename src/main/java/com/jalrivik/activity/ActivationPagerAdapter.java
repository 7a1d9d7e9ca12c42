/*
 * Serves a ViewPager from the ready-made page views in the activity's mViews list. Each view is
 * its own page key, so pages are only added to and removed from the container, never built here.
 */
package com.jalrivik.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ActivationPagerAdapter extends PagerAdapter {

	final ActivationImageActivity activity;
	
	ActivationPagerAdapter(ActivationImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// If the position no longer matches the list, the exception is printed and the removal is
		// skipped.
		try {
			container.removeView(activity.mViews.get(position));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = activity.mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A plain identity check is enough because instantiateItem returns the view itself as the
		// key.
		return view == object;
	}

	@Override
	public int getCount() {
		return activity.mViews.size();
	}
	
}
