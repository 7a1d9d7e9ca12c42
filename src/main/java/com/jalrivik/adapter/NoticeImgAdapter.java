/*
 * Supplies square thumbnail cells for images attached to a notice being composed. Each cell is
 * sized from the screen width read once in the constructor, then shows the bean's bitmap if it has
 * one or the add-image picture otherwise. All of getView's work sits inside a try block, so a
 * failure is printed and the cell is still returned.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrivik.activity.R;
import com.jalrivik.model.NoticeImgBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DensityUtil;

import java.util.ArrayList;

/**
 * 通知图片的Adapter
 * 
 */
public class NoticeImgAdapter extends BaseAdapter {
    private static final String TAG = "ImageAdapter";

    private Context context;
    private ArrayList<NoticeImgBean> imgs;
    private int width;

    public NoticeImgAdapter(ArrayList<NoticeImgBean> imgs, Context context) {
        this.imgs = imgs;
        this.context = context;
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

            // Three cells fill a row, less a 10dp margin each: on a 1080-pixel-wide screen where
            // 10dp is 30 pixels, each side is 1080 / 3 - 30 = 330.
            int w = width / 3 - DensityUtil.dip2px(context, 10);
            linearParams.height = w;// 控件的高设为屏幕宽度的三分之一减去边距
            linearParams.width = w;// 控件的宽与高相同

            img_headicon.setLayoutParams(linearParams); //使设置好的布局参数应用到图片控件

            NoticeImgBean bean = imgs.get(position);

            // A bean without a bitmap becomes the add-image cell; the background is cleared in
            // both branches so only the image shows.
            if (bean.getBitmap() != null) {
                img_headicon.setImageBitmap(bean.getBitmap());
                img_headicon.setBackgroundResource(0);
            } else {

                img_headicon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.cs_notice_img_add));
                img_headicon.setBackgroundResource(0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
