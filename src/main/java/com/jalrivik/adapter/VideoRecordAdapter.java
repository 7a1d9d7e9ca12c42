/*
 * Lists video files from a HiChip P2P file listing, one adapter_recordvideo row per file. Each
 * thumbnail is sized to half the screen width wide and a third of it high. Each row shows the
 * file's start time, coloured red when it lies within 60 seconds of baseTime and white otherwise.
 * Binding errors are printed and the row is returned as far as it was filled.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.ui.ViewHolder2;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DensityUtil;
import com.hichip.content.HiChipDefines.HI_P2P_FILE_INFO;

import java.util.List;

public class VideoRecordAdapter extends BaseAdapter {
    private List<HI_P2P_FILE_INFO> records;
    private Context context;
    private int imageSize;
    /**
     * Cast to int when it is compared, so it must fit in an int to give a meaningful distance.
     */
    private long baseTime = 0;

    public VideoRecordAdapter(List<HI_P2P_FILE_INFO> data, long time, final Context context) {
        this.records = data;
        this.baseTime=time;
        this.context = context;
        imageSize= DensityUtil.getScreenWidth(context);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        if (arg1 == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            arg1 = mInflater.inflate(R.layout.adapter_recordvideo, arg2, false);
        }
        try {
            ImageView imgHeadicon = ViewHolder2.findCachedView(arg1, R.id.img_headicon);
            TextView txtName = ViewHolder2.findCachedView(arg1, R.id.text_name);

            ViewGroup.LayoutParams layoutParams =  imgHeadicon.getLayoutParams();
            layoutParams.width = imageSize/2;
            layoutParams.height=imageSize/3;
            imgHeadicon.setLayoutParams(layoutParams);

            HI_P2P_FILE_INFO record = records.get(arg0);

            // The same toString text is shown here and parsed by DateUtil in isWithinMinute.
            txtName.setText(record.sStartTime.toString());

            // The colour is set on both branches so a recycled row never keeps red from an earlier
            // file.
            if(isWithinMinute(record.sStartTime.toString(),(int)this.baseTime)){
                txtName.setTextColor(Color.RED);
            }else{
                txtName.setTextColor(Color.WHITE);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return arg1;
    }

    /**
     * Returns true when the parsed time and baseTime differ by at most 60 in either direction.
     * Example: with base 1000, a file at 1060 differs by 60 and returns true; one at 1061 returns
     * false.
     */
    private boolean isWithinMinute(String st,int baseTime){
        int s1=DateUtil.parseDateTimeToTimestamp(st);
        int s3=s1-baseTime;

        if(Math.abs(s3)<=60){
            return true;
        }

    return false;
    }



}
