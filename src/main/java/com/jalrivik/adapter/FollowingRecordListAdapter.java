/*
 * Shows capture records from a FollowingIdBean result as rows of an image, a text line and a
 * capture time. The tab given to the constructor decides what each row binds. Tab 0 loads face
 * with the address; tab 2 loads facePicture with an empty text line. Any other tab only resizes
 * the image and leaves the rest as inflated or last bound. setData swaps in a new list and
 * redraws.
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
import com.jalrivik.model.FollowingIdBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DensityUtil;
import com.jalrivik.util.ImageDownLoader;

import java.util.ArrayList;
import java.util.List;

public class FollowingRecordListAdapter extends BaseAdapter {
    private Context context;
    private int width;
    private List<FollowingIdBean.ResultBean.CaptureBean> capture = new ArrayList<>();

    private int tab;
    private long recordtime = 0;
    private static final String TAG = "RecordImageAdapter";

    public FollowingRecordListAdapter(Context context, List<FollowingIdBean.ResultBean.CaptureBean> capture, int tab) {
        this.context = context;
        this.capture = capture;
        this.tab = tab;
        // Read once. Each image is sized to half this width wide and a third of it high, so a
        // width of 1080 gives 540 by 360.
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
        reportdds.height = width / 3;
        reportdds.width = width / 2;
        reportimg.setLayoutParams(reportdds);

        String image_url = "";
        // Guards the first read so that an out-of-range position or a null element leaves the URL
        // empty instead of ending the bind here.
        try {
            image_url = capture.get(position).face;
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (tab == 0) {
            ImageDownLoader.showLocationImage(context, image_url, reportimg, R.mipmap.image_loading);
            // Concatenating with "" turns the value into text, so a null address or time shows as
            // "null".
            tvReportId.setText("" + capture.get(position).address);
            tvtextjishu.setText("" + capture.get(position).captureTime);
        } else if (tab == 2) {//人脸
            // Tab 2 replaces the URL with facePicture, so the face value read above is used only
            // by tab 0.
            image_url = capture.get(position).facePicture;
            ImageDownLoader.showLocationImage(context, image_url, reportimg, R.mipmap.image_loading);
            tvReportId.setText("");
            tvtextjishu.setText("" + capture.get(position).captureTime);
        }

        return convertView;
    }

    /**
     * Stores the given list by reference, not as a copy, then asks the attached view to rebind
     * every visible row.
     */
    public void setData(List<FollowingIdBean.ResultBean.CaptureBean> capture) {
        this.capture = capture;
        notifyDataSetChanged();
    }
}
