/*
 * Fills the photo grid of one notice with square thumbnails whose paths come from
 * NoticelistAdapter. Cell size depends on num: a single photo is drawn larger than a photo in a
 * multi-image grid. Each path is prefixed with the image server base URL and handed to
 * ImageDownLoader, and a blank path shows the loading picture instead. The whole body sits in a
 * try block, so errors are printed and the cell is still returned.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrivik.activity.R;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DensityUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

/**
 * 通知图片的Adapter
 * 
 */
public class NoticelistImgAdapter extends BaseAdapter {
    private static final String TAG = "NoticelistImgAdapter";

    private Context context;
    private ArrayList<String> imgs;
    private int width;
    private int num;

    public NoticelistImgAdapter(ArrayList<String> imgs, Context context, int num) {
        this.imgs = imgs;
        this.context = context;
        this.num = num;
        width = DensityUtil.getWidth(context);
    }

    @Override
    public int getCount() {
        return imgs.size();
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
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_notice_img, parent, false);
        }

        try {
            ImageView img_headicon = BaseViewHolder.get(convertView, R.id.img_headicon);
            ViewGroup.LayoutParams linearParams = img_headicon.getLayoutParams(); //取图片控件当前的布局参数

            // On a 1080-pixel-wide screen a multi-image cell is 1080 / 4 = 270 pixels square, and
            // a single image (num 1) is 1080 / 2 = 540.
            int w = width / 4;
            if (num == 1) {
                w = width / 2;
            }

            linearParams.height = w;// 控件的高
            linearParams.width = w;// 控件的宽

            System.out.println("***************"+w);
            img_headicon.setLayoutParams(linearParams); //使设置好的布局参数应用到图片控件

            String url = imgs.get(position);

            // The background is reset before the branch so a recycled cell does not keep the
            // loading picture from an earlier blank path.
            img_headicon.setBackgroundResource(0);

            if (StringUtils.isValidString(url)) {
                String url1 = HttpUtil.url_img + StringUtils.stripQuotes(url);
                ImageDownLoader.showLocationImage(context, url1, img_headicon, R.mipmap.image_loading);
            } else {
                img_headicon.setBackgroundResource(R.mipmap.image_loading);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
