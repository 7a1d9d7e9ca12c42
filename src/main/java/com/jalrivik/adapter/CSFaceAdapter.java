/*
 * Displays captured face photos from FaceBean as square images half the screen wide, each with
 * capture time, photo number and, when present, a highlighted clue count. The screen width is read
 * once in the constructor and reused for every row. Each bind sets the photo size, the texts and
 * the clue container from the row's bean, so recycled views take no state from earlier rows.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.FaceBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DensityUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class CSFaceAdapter extends BaseAdapter {

    private static final String TAG = "CSFaceAdapter";

    private ArrayList<FaceBean> faceBeen;
    private Context context;
    private int findtppe;
    /**
     * Width from DensityUtil, read once at construction and used to size every photo.
     */
    private int width;

    public CSFaceAdapter(ArrayList<FaceBean> faceBeen, int findtppe, Context context) {
        this.faceBeen = faceBeen;
        this.findtppe = findtppe;
        this.context = context;

        // 获取屏幕宽度
        width = DensityUtil.getWidth(context);
    }

    @Override
    public int getCount() {
        return faceBeen.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cs_face, parent, false);
        }

       // Exceptions while binding are printed and swallowed, and the row is still returned as far
       // as it was bound.
       try {

           // 初始化界面
           LinearLayout linear_opendate = BaseViewHolder.get(convertView, R.id.linear_opendate);    // 顶部日期
           TextView text_opendate = BaseViewHolder.get(convertView, R.id.text_opendate);
           ImageView img_headicon = BaseViewHolder.get(convertView, R.id.img_headicon);                    // 照片
           TextView text_time = BaseViewHolder.get(convertView, R.id.text_time);                            // 拍照时间
           LinearLayout linear_cluenum = BaseViewHolder.get(convertView, R.id.linear_cluenum);            // 线索数量的容器
           TextView text_cluenum = BaseViewHolder.get(convertView, R.id.text_cluenum);                    // 线索数量
           TextView text_num = BaseViewHolder.get(convertView, R.id.text_num);                            // 编号显示

           // 设置照片的大小
           ViewGroup.LayoutParams layoutParams = img_headicon.getLayoutParams();
           // Both sides are set to half the stored width, giving a square; a width of 1080 gives a
           // 540 by 540 photo.
           layoutParams.height = width / 2;
           layoutParams.width = width / 2;
           img_headicon.setLayoutParams(layoutParams);

           // 实例化数据
           FaceBean bean = faceBeen.get(position);
           // The row's time text is DateUtil.formatDateTime applied to the raw createtime.
           text_time.setText(DateUtil.formatDateTime(bean.getCreatetime()));      // 时间

           // 校验日期
           String date;
           if (position == 0) {
               date = DateUtil.formatDotDate(bean.getCreatetime());
               text_opendate.setText(date);
               linear_opendate.setVisibility(View.VISIBLE);
           } else {
               date = DateUtil.formatDotDate(bean.getCreatetime());
               String date1 = DateUtil.formatDotDate(faceBeen.get(position - 1).getCreatetime());
               if (date.equals(date1)) {
                   text_opendate.setText("");
                   linear_opendate.setVisibility(View.VISIBLE);
               } else {
                   text_opendate.setText(DateUtil.formatDotDate(bean.getCreatetime()));
                   linear_opendate.setVisibility(View.VISIBLE);
               }
           }

           // 不需要显示日期了
           linear_opendate.setVisibility(View.GONE);

           // 编号
            text_num.setText("编号:" + bean.getPhoto_no());

           // 照片
           String url = HttpUtil.url_img + StringUtils.stripQuotes(bean.getPhotourl());
           // The photo path has its quotes stripped and is appended to the image base URL, with
           // the face placeholder as the default image.
           ImageDownLoader.showLocationImage(context, url, img_headicon, R.mipmap.face_image_loading);


           // A positive clue count shows the container with the number wrapped in a coloured font
           // tag, so a count of 3 appears as the label followed by a highlighted 3. A count of 0
           // or less hides the container.
           if (bean.getCluecount() > 0) {
               linear_cluenum.setVisibility(View.VISIBLE);
               if (bean.getCluecount() == 0) {
                   text_cluenum.setText("线索数量：" + "0");
               }
               if (bean.getCluecount() > 0) {
                   text_cluenum.setText(Html.fromHtml("线索数量：" + "<font color='#FF6139'>" + bean.getCluecount() + "</font>"));
               }
           } else {
               linear_cluenum.setVisibility(View.GONE);
           }

       } catch (Exception e) {
           e.printStackTrace();
       }


        return convertView;
    }
}
