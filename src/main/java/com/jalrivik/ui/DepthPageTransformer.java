package com.jalrivik.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change where the leaving page fades and shrinks behind the page sliding in.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View page, float position) {
		int width = page.getWidth();
		if (position < -1 || position > 1) {
			page.setAlpha(0);
		} else if (position <= 0) {
			page.setAlpha(1);
			page.setTranslationX(0);
			page.setScaleX(1);
			page.setScaleY(1);
		} else {
			page.setAlpha(1 - position);
			page.setTranslationX(width * -position);
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}
}
