/*
 * Pauses thumbnail loading in the video grid during a fling and resumes it for any other scroll
 * state.
 */
package com.jalrivik.chat.ui;

import android.widget.AbsListView;

import com.jalrivik.chat.util.image.ImageLoadUtils;

class GridScrollListener implements AbsListView.OnScrollListener {
    final VideoGridFragment fragment;

    GridScrollListener(VideoGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Pause image loading while flinging
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // The pause happens only when ImageLoadUtils.isPlatformSupported() returns false;
            // otherwise loading continues through the fling.
            if (!ImageLoadUtils.isPlatformSupported()) {
                fragment.imageLoader.setPauseWork(true);
            }
        } else {
            // Idle and touch-scroll states both resume loading, which also undoes the pause set
            // when a grid item is clicked.
            fragment.imageLoader.setPauseWork(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
