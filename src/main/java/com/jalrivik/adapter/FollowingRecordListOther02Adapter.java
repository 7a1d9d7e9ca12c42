/*
 * Shows FollowingIdOther02Bean results as rows of an image and a capture time. Each row sizes its
 * image from the width read at construction, loads facePicture through ImageDownLoader with the
 * loading placeholder, and sets captureTime. setData swaps the list and redraws.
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
import com.jalrivik.model.FollowingIdOther02Bean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DensityUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FollowingRecordListOther02Adapter extends BaseAdapter {
    private Context context;
    private int width;
    /**
     * Starts as an empty list but is replaced by the constructor argument, so the caller's list is
     * what getCount and getView read.
     */
    private List<FollowingIdOther02Bean.ResultBean> capture = new ArrayList<>();

    private int tab;
    private long recordtime = 0;
    private static final String TAG = "RecordImageAdapter";

    public FollowingRecordListOther02Adapter(Context context, List<FollowingIdOther02Bean.ResultBean> capture, int tab) {
        this.context = context;
        this.capture = capture;
        width = DensityUtil.getWidth(context);
    }


    @Override
    public int getCount() {
        return capture.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_following_record_list, parent, false);
        }

        ImageView reportimg = BaseViewHolder.get(convertView, R.id.img_headicon);
        TextView tvReportId = BaseViewHolder.get(convertView, R.id.tvUserName);
        TextView tvtextjishu = BaseViewHolder.get(convertView, R.id.tvTime);
        ViewGroup.LayoutParams reportdds = reportimg.getLayoutParams();
        // Half the width wide and a third of it high, so a width of 720 gives 360 by 240.
        reportdds.height = width / 3;
        reportdds.width = width / 2;
        reportimg.setLayoutParams(reportdds);

        String image_url = "";
        try {
            // A failed read, such as a null element, falls back to an empty URL, which is still
            // passed to the loader along with the placeholder.
            image_url = capture.get(position).facePicture;
            LogUtil.i("image_url=" + image_url);
        } catch (Exception e) {
            e.printStackTrace();
            image_url = "";
        }


        ImageDownLoader.showLocationImage(context, image_url, reportimg, R.mipmap.image_loading);
        // Prefixing "" converts captureTime to text, so a null value shows as "null".
        tvtextjishu.setText("" + capture.get(position).captureTime);

        return convertView;
    }

    /**
     * Keeps the new list by reference and triggers a rebind of the visible rows.
     */
    public void setData(List<FollowingIdOther02Bean.ResultBean> capture) {
        this.capture = capture;
        notifyDataSetChanged();
    }
}
