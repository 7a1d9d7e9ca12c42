/*
 * Serves a ViewPager from the ready-made views in the activity's mViews list. Each view is its own
 * page key, so pages are only attached and detached. When the list changes, notifyDataSetChanged
 * must be called before the new size applies.
 */
package com.jalrivik.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ImagePagerAdapter extends PagerAdapter {
    final ImagePagerActivity activity;

    ImagePagerAdapter(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // If the position no longer matches the list, the exception is printed and the removal is
        // skipped.
        try {
            container.removeView(this.activity.mViews.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.activity.mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity works here because instantiateItem returns the view itself as the key.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return this.activity.mViews.size();
    }
}
