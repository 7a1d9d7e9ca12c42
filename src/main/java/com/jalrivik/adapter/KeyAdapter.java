/*
 * Shows the user's keys as rows, one per KeyBean. Each row has a photo from the image server, the
 * holder's name, and padded record and lock counts. A validity label is worked out from the key's
 * status and end time. Every branch of the status check sets both text and colour, so recycled
 * rows are fully overwritten.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.KeyBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

//钥匙适配器
public class KeyAdapter extends BaseAdapter {

    private static final String TAG = KeyAdapter.class.getSimpleName();

    //上下文
    private Context context;

    //数据源
    private ArrayList<KeyBean> keyBeans;


    /**
     * Holds the caller's list itself rather than a copy.
     */
    public KeyAdapter(ArrayList<KeyBean> keyBeans, Context context) {
        this.keyBeans = keyBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return keyBeans.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the KeyBean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_key, viewGroup, false);
        }

        try{
            RoundImageView headview = BaseViewHolder.get(view, R.id.img_headicon);
            TextView text_name = BaseViewHolder.get(view, R.id.text_name);
            TextView text_recordnum = BaseViewHolder.get(view, R.id.text_recordnum);
            TextView text_locknum = BaseViewHolder.get(view, R.id.text_locknum);
            TextView text_validtime = BaseViewHolder.get(view, R.id.text_validtime);

            KeyBean keyBean = keyBeans.get(i);
            // Clears the old background before loading, with set_key_head passed as the download
            // fallback.
            headview.setBackgroundResource(0);

            String url_img = HttpUtil.url_img + StringUtils.stripQuotes(keyBean.getPhotourl());
            ImageDownLoader.showLocationImage(context, url_img,
                    headview, R.mipmap.set_key_head);

            text_name.setText(keyBean.getTruename());

            // Values of 9 or less get two trailing spaces, so 3 shows as "3  " and 15 as "15".
            if (keyBean.getRecordnum() > 9){
                text_recordnum.setText(String.valueOf(keyBean.getRecordnum()));
            }else {
                text_recordnum.setText(String.valueOf(keyBean.getRecordnum()) + "  ");
            }

            if (keyBean.getLocknum() > 9){
                text_locknum.setText(String.valueOf(keyBean.getLocknum()));
            }else {
                text_locknum.setText(String.valueOf(keyBean.getLocknum()) + "  ");
            }

            // Status 2 is valid, 3 expired, and any other value shows as not activated, in red.
            if (keyBean.getValidstatus() == 2){
                text_validtime.setText("有效");

                //计算拥有有效期
                if (StringUtils.isValidString(keyBean.getValidendtime())){
                    // Seconds left until the end time. The parsed end time is compared against the
                    // current epoch seconds.
                    long ss = DateUtil.parseDateTimeToTimestamp(keyBean.getValidendtime()) - (System.currentTimeMillis() / 1000);
                    // The long is cast to int before dividing, so this is whole hours, truncated
                    // toward zero.
                    int mm = (int) ss / 3600;
                    // More than 24 hours shows whole days, so 200000 s gives 55 h and then 2 days.
                    // A time already past gives a zero or negative hour count.
                    if (mm > 24){
                        text_validtime.setText("剩余" + mm / 24 + "天");
                    }else {
                        text_validtime.setText("剩余" + mm + "小时");
                    }

                }

                text_validtime.setTextColor(Color.parseColor("#666666"));
            }else if (keyBean.getValidstatus() == 3){
                text_validtime.setText("过期");
                text_validtime.setTextColor(Color.RED);
            }else {
                text_validtime.setText("未激活");
                text_validtime.setTextColor(Color.RED);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }




}
