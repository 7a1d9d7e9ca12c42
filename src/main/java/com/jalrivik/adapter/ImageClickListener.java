/*
 * Forwards a tap on a grid image to the adapter's listener, passing the adapter's prefix joined to
 * this cell's path; with no listener set the tap does nothing.
 */
package com.jalrivik.adapter;

import android.view.View;

// imageView动作处理类 显示图片
class ImageClickListener implements View.OnClickListener {
    final PictureGridAdapter adapter;
    final String path;

    ImageClickListener(PictureGridAdapter pictureadapter, String s) {
        this.adapter = pictureadapter;
        this.path = s;
    }

    public void onClick(View view) {
        if (this.adapter.listener != null)
            this.adapter.listener.onImageClick(view, this.adapter.prefix + this.path);
    }
}
