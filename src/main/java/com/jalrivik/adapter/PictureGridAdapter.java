/*
 * Fills each grid cell from one path: it resets the cell's images, loads the picture from prefix
 * plus path, sizes the cell to a square a third of the screen wide, attaches the tap and select
 * listeners, and restores the selected look. ImageClickListener and ImageSelectListener read the
 * package-visible prefix, maxCount and listener fields to build the same key and enforce the cap.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrivik.activity.LocalPictureActivity;
import com.jalrivik.activity.R;
import com.jalrivik.ui.ViewHolder;
import com.jalrivik.util.DensityUtil;
import com.jalrivik.util.StringUtils;

import java.util.List;

/**
 * Grid of local pictures whose selection lives in the shared LocalPictureActivity.mSelectedImage,
 * keyed by prefix plus item.
 */
public class PictureGridAdapter extends BaseListAdapter<String> {
    String prefix;
    int maxCount;

    public interface OnPictureClickListener {
        void onSelectionChanged(View view, int selectedImages);

        void onImageClick(View view, String path);
    }

    private int imageSize;
    PictureGridAdapter.OnPictureClickListener listener = null;

    public PictureGridAdapter(Context context, List<String> list, int imgWidth, String prefix, int maxCount) {
        super(context, list, imgWidth);
        // An empty prefix leaves paths as given; otherwise a slash is appended, so prefix "dir"
        // and item "a.jpg" give the key "dir/a.jpg".
        if (StringUtils.isEmpty(prefix)) {
            this.prefix = "";
        } else {
            this.prefix = prefix + "/";
        }
        this.maxCount = maxCount;
        // Cell size comes from the screen width, not from the imgWidth passed to the base class.
        imageSize = DensityUtil.getScreenWidth(context);
    }

    @Override
    public void convert(ViewHolder helper, String item) {
        // Reset first because a recycled cell keeps the previous item's icon and overlay; the
        // check at the end reapplies them only for selected paths.
        helper.setImageResource(R.id.id_item_image, R.mipmap.image_loading);
        helper.setImageResource(R.id.id_item_select, R.mipmap.lock_group_nochoose);
        helper.loadImage(R.id.id_item_image, prefix + item);
        final ImageView imageView = (ImageView) helper.findView(R.id.id_item_image);
        final ImageView selectView = (ImageView) helper.findView(R.id.id_item_select);
        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        // On a 1080-pixel-wide screen each cell is 360 by 360.
        imageParams.width = imageSize / 3;
        imageParams.height = imageParams.width;
        imageView.setLayoutParams(imageParams);
        imageView.setColorFilter(null);


        final String path = item;
        imageView.setOnClickListener(new ImageClickListener(this,path));//显示图片

        selectView.setOnClickListener(new ImageSelectListener(this, path, selectView, imageView));

        if (LocalPictureActivity.mSelectedImage.contains(prefix + item)) {//表示已经添加
            selectView.setImageResource(R.mipmap.lock_group_choosed);
            imageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }

    public void setListener(PictureGridAdapter.OnPictureClickListener listener) {
        this.listener = listener;
    }
}
