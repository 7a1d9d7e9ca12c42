/*
 * Toggles one picture in the shared LocalPictureActivity.mSelectedImage collection, keyed by the
 * adapter's prefix plus the path, and updates that cell's check icon and dark overlay to match.
 * Removal is always allowed, while adding is capped at the adapter's maxCount.
 */
package com.jalrivik.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.jalrivik.activity.LocalPictureActivity;
import com.jalrivik.activity.R;
import com.jalrivik.util.ToastUtils;

// 图片选择click响应处理类
class ImageSelectListener implements View.OnClickListener {
    final String path;
    final ImageView selectView;
    final ImageView imageView;
    final PictureGridAdapter adapter;

    ImageSelectListener(PictureGridAdapter pictureadapter, String s, ImageView selectview, ImageView imageview) {
        this.adapter = pictureadapter;
        this.path = s;
        this.selectView = selectview;
        this.imageView = imageview;
    }

    public void onClick(View view) {
        if (LocalPictureActivity.mSelectedImage.contains(this.adapter.prefix + this.path)) {
            LocalPictureActivity.mSelectedImage.remove(this.adapter.prefix + this.path);
            this.selectView.setImageResource(R.mipmap.lock_group_nochoose);
            this.imageView.setColorFilter(null);
        } else {
            // With maxCount 3 and three pictures chosen, a fourth tap shows a toast and returns
            // before the listener is told anything.
            if (LocalPictureActivity.mSelectedImage.size() >= this.adapter.maxCount) {
                ToastUtils.showToast(this.adapter.context, "你最多只能选择" + this.adapter.maxCount + "张照片");
                return;
            }
            LocalPictureActivity.mSelectedImage.add(this.adapter.prefix + this.path);
            this.selectView.setImageResource(R.mipmap.lock_group_choosed);
            this.imageView.setColorFilter(Color.parseColor("#77000000"));
        }
        // Reached after both a removal and a successful add, reporting the new selection count.
        if (this.adapter.listener != null)
            this.adapter.listener.onSelectionChanged(view, LocalPictureActivity.mSelectedImage.size());
    }

}
