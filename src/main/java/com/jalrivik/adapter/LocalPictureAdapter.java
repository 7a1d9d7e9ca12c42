/*
 * Binds image file names to items, each a square image with a select toggle, with every name
 * joined onto one directory path. Selection state lives in the static collection
 * LocalPictureActivity.mSelectedImage, keyed by full path. convert both reads it to restore the
 * look of a recycled item and changes it on taps, and a tap cannot push the count past picNum.
 * Taps are passed to an optional listener, image taps with the path and select taps with the new
 * selection count.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrivik.activity.LocalPictureActivity;
import com.jalrivik.activity.R;
import com.jalrivik.ui.views.ViewHolder;
import com.jalrivik.util.DensityUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.List;

public class LocalPictureAdapter extends CommonAdapter<String>{

    private onBtnItemClickListener mListener = null;
    private String mDirPath;
    private int picNum;
    private int width;

    public LocalPictureAdapter(Context context, List<String> list, int layoutItemID, String dirPath, int picNum) {
        super(context, list, layoutItemID);

        // An empty directory leaves names as they are; otherwise a slash is appended. For example,
        // "/sdcard/DCIM" and "a.jpg" give "/sdcard/DCIM/a.jpg".
        if (StringUtils.isEmpty(dirPath)) {
            mDirPath = "";
        } else {
            mDirPath = dirPath + "/";
        }
        this.picNum = picNum;
        // The screen width is read once, and each image is sized to a third of it.
        width = DensityUtil.getWidth(context);
    }

    @Override
    public void convert(final ViewHolder holder, final String item) {

        // Both images are reset before loading so that a recycled item does not show the previous
        // picture or selection mark.
        holder.setImageResource(R.id.id_item_image, R.mipmap.image_loading);
        holder.setImageResource(R.id.id_item_select, R.mipmap.lock_group_nochoose);
        holder.setImageByUrl(R.id.id_item_image, mDirPath + item);

        final ImageView mImageView = holder.getView(R.id.id_item_image);
        final ImageView mSelect = holder.getView(R.id.id_item_select);

        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        layoutParams.width = layoutParams.height = width / 3;
        mImageView.setLayoutParams(layoutParams);

        // The dim filter is cleared here and applied again at the end of convert only if this path
        // is selected.
        mImageView.setColorFilter(null);
        //设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {// 点击图片
                if(mListener != null){
                    mListener.onImgItemClick(view, mDirPath + item);
                }
            }
        });

        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {// 点击选择
                //已经被选择
                if (LocalPictureActivity.mSelectedImage.contains(mDirPath + item)) {
                    LocalPictureActivity.mSelectedImage.remove(mDirPath + item);
                    mSelect.setImageResource(R.mipmap.lock_group_nochoose);
                    mImageView.setColorFilter(null);
                } else { //未被选择
                    //已达到可选数量上限
                    if (LocalPictureActivity.mSelectedImage.size() >= picNum) {
                        ToastUtil.MyToast(mContext, "你最多只能选择" + picNum + "张照片");
                        return;
                    }
                    LocalPictureActivity.mSelectedImage.add(mDirPath + item);
                    mSelect.setImageResource(R.mipmap.lock_group_choosed);
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                }

                if(mListener != null){
                    // The listener receives the selection count after the add or remove.
                    mListener.onBtnItemClick(view, LocalPictureActivity.mSelectedImage.size());
                }
            }
        });

        // Restores the selected look for a path chosen earlier, which is needed when the view is
        // rebound after scrolling.
        if (LocalPictureActivity.mSelectedImage.contains(mDirPath + item)) {
            mSelect.setImageResource(R.mipmap.lock_group_choosed);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }

    public interface onBtnItemClickListener {
        void onImgItemClick(View view, String path);

        void onBtnItemClick(View view, int selected);
    }

    public void setOnBtnItemClickListener(onBtnItemClickListener listener){
        this.mListener = listener;
    }
}
