/*
 * Sets the height of the video grid's thumbnails after the grid has been laid out, so each cell is
 * as tall as its column is wide. The listener then removes itself.
 */
package com.jalrivik.chat.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.jalrivik.chat.util.image.ImageLoadUtils;

class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoGridFragment fragment;
    final GridView gridView;

    GridLayoutListener(VideoGridFragment fragment, GridView gridView) {
        this.fragment = fragment;
        this.gridView = gridView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        // Column count is the width divided by (size + spacing), using integer division. For
        // example, a width of 720, a size of 100 and a spacing of 2 give 7 columns and a column
        // width of 720/7 - 2 = 100.
        final int numColumns = (int) Math.floor(gridView.getWidth() / (fragment.thumbnailSize + fragment.thumbnailSpacing));
        // A width of zero gives no columns, so the listener stays registered and tries again on
        // the next layout pass.
        if (numColumns > 0) {
            final int columnWidth = (gridView.getWidth() / numColumns) - fragment.thumbnailSpacing;
            fragment.adapter.setItemHeight(columnWidth);
            // Android 4.1 (API 16) and later use removeOnGlobalLayoutListener; older releases only
            // have removeGlobalOnLayoutListener.
            if (ImageLoadUtils.hasJellyBean()) {
                gridView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            } else {
                gridView.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
            }
        }
    }
}
