package com.jalrivik.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The A-Z index bar (ui.QuickindexBar) with the listener form the city list uses.
 */
public class QuickindexBar extends com.jalrivik.ui.QuickindexBar {

	public QuickindexBar(Context context) {
		super(context);
	}

	public QuickindexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickindexBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnSlideTouchListener(final OnSlideTouchListener listener) {
		setOnSlideTouchListener(new SlideTouchListener() {
			@Override
			public void onLetterSelected(String letter) {
				listener.onBack(letter);
			}
		});
	}

	public interface OnSlideTouchListener {
		/** the letter under the finger */
		void onBack(String word);
	}
}
