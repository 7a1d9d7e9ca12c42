/*
 * Shows VIP capture records as rows with a captured face image, a person's name and a capture
 * time. The image size comes from the screen width measured in the constructor. setData swaps in a
 * new list and triggers a redraw. getView reads the current list directly at each position.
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
import com.jalrivik.model.VipCaptureRecordBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DensityUtil;
import com.jalrivik.util.ImageDownLoader;

import java.util.ArrayList;
import java.util.List;

public class CarePersonImageAdapter extends BaseAdapter {
    private static final String TAG = "RecordImageAdapter";
    private Context context;
    /**
     * The initial empty list is replaced at once by the constructor argument, so a null argument
     * makes getCount throw.
     */
    private List<VipCaptureRecordBean.RecordsBean> recoordsList = new ArrayList<>();
    private long recordtime;
    /**
     * Screen width in pixels, read once; getView sizes images from it.
     */
    private int width;

    public CarePersonImageAdapter(List<VipCaptureRecordBean.RecordsBean> recoordsList, Context context) {
        this.recoordsList = recoordsList;
        this.recordtime = 0;
        this.context = context;
        width = DensityUtil.getWidth(context);
    }


    @Override
    public int getCount() {
        return recoordsList.size();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_care_person_image, viewGroup, false);
        } else {
            view = convertView;
        }
        ImageView imageView = BaseViewHolder.get(view, R.id.img_headicon);
        TextView tvUserName = BaseViewHolder.get(view, R.id.tvUserName);
        TextView tvTime = BaseViewHolder.get(view, R.id.tvTime);
        // Images are half the screen wide and a third high: on a 1080-pixel screen that is 540 by
        // 360.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = width / 3;
        layoutParams.width = width / 2;
        imageView.setLayoutParams(layoutParams);
        // Unlike the other adapters, facePicture is used as-is, with no base URL prefix and no
        // quote stripping.
        String imagePath = recoordsList.get(position).facePicture;

        ImageDownLoader.showLocationImage(context, imagePath, imageView, R.mipmap.image_loading);


        // Appending an empty string turns a null name or time into the text "null" instead of
        // throwing.
        tvUserName.setText(recoordsList.get(position).personName + "");
        tvTime.setText(recoordsList.get(position).captureTime + "");

        return view;
    }

    /**
     * Replaces the list reference and notifies the view so that getCount and getView read the new
     * data.
     */
    public void setData(List<VipCaptureRecordBean.RecordsBean> recoordsList) {
        this.recoordsList = recoordsList;
        notifyDataSetChanged();
    }
}
