/*
 * Shows captured images, each sized to half the screen width wide and a third of it high, each
 * with a time label whose form depends on baseTime. When baseTime is -1, each row shows the item's
 * raw time in one of two text views chosen by its type. Otherwise the row shows the item's offset
 * in seconds from baseTime. The image comes from the item's URL through ImageLoaderHelper, or the
 * loading placeholder is shown when the URL fails isValidString. Binding errors are printed and
 * the row is returned as far as it was filled.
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
import com.jalrivik.model.FileItem;
import com.jalrivik.ui.ViewHolder2;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DensityUtil;
import com.jalrivik.util.ImageLoaderHelper;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

/**
 * 相册列表适配器
 */
public class RecordImageTimeAdapter extends BaseAdapter {
    private ArrayList<FileItem> records;
    /**
     * Either -1, which switches rows to absolute times, or a value subtracted from each item's
     * parsed timestamp.
     */
    private long baseTime = 0;
    private Context context;
    /**
     * Read once in the constructor, so later changes in screen width do not resize the images.
     */
    private int imageSize;

    public RecordImageTimeAdapter(ArrayList<FileItem> data,long time, final Context context) {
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
            arg1 = mInflater.inflate(R.layout.adapter_recordimage, arg2, false);
        }
        try {
            ImageView imgHeadicon = ViewHolder2.findCachedView(arg1, R.id.img_headicon);
            TextView txtOpenTime = ViewHolder2.findCachedView(arg1, R.id.text_time);
            TextView txt1 = ViewHolder2.findCachedView(arg1, R.id.text_time2);
            //时间
            TextView txt2 = ViewHolder2.findCachedView(arg1, R.id.text_time3);
            ViewGroup.LayoutParams layoutParams =  imgHeadicon.getLayoutParams();
            layoutParams.width = imageSize/2;
            layoutParams.height=imageSize/3;
            imgHeadicon.setLayoutParams(layoutParams);

            FileItem record = records.get(arg0);

            if(this.baseTime==-1){
                txtOpenTime.setVisibility(View.GONE);
                // Type "2" uses text_time2 and any other type uses text_time3. The unused view is
                // hidden so a recycled row never shows both.
                if(record.getType().equals("2")){
                    txt1.setText(record.getTime());
                    txt1.setVisibility(View.VISIBLE);
                    txt2.setVisibility(View.GONE);
                }else{
                    txt1.setVisibility(View.GONE);
                    txt2.setText(record.getTime());
                    txt2.setVisibility(View.VISIBLE);
                }
            }else{
                txtOpenTime.setVisibility(View.VISIBLE);
                txt1.setVisibility(View.GONE);
                txt2.setVisibility(View.GONE);

                // baseTime is cast to int before subtracting. Example: an item 5 after the base
                // gives 5 and the label "后5秒". One 3 before gives -3, shown as "前3秒" through
                // Math.abs. Zero takes the else branch and gives "前0秒".
                int timer=DateUtil.parseDateTimeToTimestamp(record.getTime())-(int)this.baseTime;
                String time="";
                if(timer>0){
                    time="后"+timer+"秒";
                }else{
                    time="前"+Math.abs(timer)+"秒";
                }
                txtOpenTime.setText(time);
            }

            // Cleared first so a placeholder set by an earlier bind does not stay behind a loaded
            // image.
            imgHeadicon.setBackgroundResource(0);
            if (StringUtils.isValidString(record.getImageUrl())) {
                ImageLoaderHelper.displayImage2(record.getImageUrl(), imgHeadicon,R.mipmap.image_loading);
            }else{
                imgHeadicon.setBackgroundResource(R.mipmap.image_loading);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return arg1;
    }

}
