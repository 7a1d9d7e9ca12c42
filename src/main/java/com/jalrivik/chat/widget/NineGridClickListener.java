/*
 * Click handler for one grid image that passes its fixed index and URL to the grid's image-click
 * handling.
 */
package com.jalrivik.chat.widget;

import android.view.View;

class NineGridClickListener implements View.OnClickListener {
    final int position;//图片的所在位置
    final String url;
    final NineGridLayout gridLayout;

    NineGridClickListener(NineGridLayout gridLayout, int position, String url) {
        this.gridLayout = gridLayout;
        this.position = position;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // urlList is read when the click happens, not when this listener was created.
        gridLayout.onImageClick(position, url, gridLayout.urlList);
    }
}
