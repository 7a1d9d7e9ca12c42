/*
 * Gives a ViewPager an effectively endless page range by reporting Integer.MAX_VALUE pages and
 * mapping each position onto the fixed views array with position modulo its length, so the same
 * few views are reused in a loop.
 */
package com.jalrivik.adapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描述：ViewPager的无限循环适配器
 * 使用方法：new LoopPagerAdapter<ImageView>(ImageView[] views)
 */
public class LoopPagerAdapter<V extends View> extends PagerAdapter {

	private V[] views;


	/**
	 * 把需要进行循环播放的视图集合传入
	 *
	 * @param views ViewPager视图集合,例如ImageView[]集合
	 */
	public LoopPagerAdapter(V[] views) {
		this.views = views;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Once every view is already a child, the view for this position is removed before being
		// added again at index 0, since a view can have only one parent.
		if (((ViewPager) container).getChildCount() == views.length) {
			((ViewPager) container).removeView(views[position % views.length]);
		}
		((ViewPager) container).addView(views[position % views.length], 0);
		return views[position % views.length];
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) container);
	}

	/**
	 * 得到视图集合
	 */
	public V[] getViews() {
		return views;
	}

}
