/*
 * Shows record thumbnails with their raw file timestamps, sizing each image to half the screen
 * width across and a third of it down. It uses the adapter_recordimage row layout but binds only
 * the thumbnail and the time. Rows are recycled, and their children are found with
 * BaseViewHolder.get.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.RecordImgBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DensityUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class RecordImageDayAdapter extends BaseAdapter {
    private static final String TAG = "RecordImageAdapter";
    private ArrayList<RecordImgBean> recordImgBeen;
    private Context context;

    private int width;

    public RecordImageDayAdapter(ArrayList<RecordImgBean> recordImgBeen, Context context) {
        this.recordImgBeen = recordImgBeen;
        this.context = context;

        // The screen width is read once, and every thumbnail size is derived from it.
        width = DensityUtil.getWidth(context);
    }

    @Override
    public int getCount() {
        return recordImgBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_recordimage, viewGroup, false);
        }

        try {
            ImageView img_headicon = (ImageView) BaseViewHolder.get(view, R.id.img_headicon);
            TextView text_time = (TextView) BaseViewHolder.get(view, R.id.text_time);

            ViewGroup.LayoutParams layoutParams = img_headicon.getLayoutParams();
            // Example: a width of 720 gives a thumbnail 360 wide and 240 high.
            layoutParams.height = (width / 3);
            layoutParams.width = (width / 2);
            img_headicon.setLayoutParams(layoutParams);

            RecordImgBean bean = recordImgBeen.get(i);
            // The timestamp is shown as received, with no parsing.
            text_time.setText(bean.getFilets());
            // Clears a background left by an earlier bind.
            img_headicon.setBackgroundResource(0);
            // With no valid URL the loader is skipped, and the loading image is set as the
            // background instead.
            if (StringUtils.isValidString(bean.getFileurl())) {
                ImageDownLoader.showLocationImage(context, bean.getFileurl(), img_headicon, R.mipmap.image_loading);
            } else {
                img_headicon.setBackgroundResource(R.mipmap.image_loading);
            }

        } catch (Exception e) {
            // Failures are only printed, and the row is returned as far as it was bound.
            e.printStackTrace();
        }

        return view;
    }
}
