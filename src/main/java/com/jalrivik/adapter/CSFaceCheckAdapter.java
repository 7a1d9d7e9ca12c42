/*
 * Turns a list of FaceBean records into list rows, each showing a face photo, a time, a serial
 * number and a status area. getView reuses or inflates the row layout and finds child views
 * through BaseViewHolder. It then fills them from the bean at that position. Unconfirmed suspected
 * faces get a clue count and a key-type icon. Confirmed faces swap the time to the confirmation
 * time and show a confirmation label. Any exception during binding is printed, and the partly
 * filled row is still returned.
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

public class CSFaceCheckAdapter extends BaseAdapter {
    private static final String TAG = "CSFaceAdapter";
    private Context context;
    /**
     * Held by reference, not copied, so getCount and getView always read the caller's current list
     * contents.
     */
    private ArrayList<FaceBean> faceBeen;
    private int findtppe;
    /**
     * Screen width, read once in the constructor, sets the photo size in getView: a
     * 1080-pixel-wide screen gives a 540 by 540 photo.
     */
    private int width;


    public CSFaceCheckAdapter(ArrayList<FaceBean> faceBeen, int findtppe, Context context) {
        this.faceBeen = faceBeen;
        this.findtppe = findtppe;
        this.context = context;
        width = DensityUtil.getWidth(context);
    }


    @Override
    public int getCount() {
        return faceBeen.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position index, not the FaceBean, so callers that need the bean must
        // index the list themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view;
        // Rows are recycled, so every view touched below must be set on every call, or a row keeps
        // values left by an earlier position.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_cs_face_check, viewGroup, false);
        } else {
            view = convertView;
        }
        try {
            LinearLayout linear_time_title = BaseViewHolder.get(view, R.id.linear_opendate);
            TextView text_opendate = BaseViewHolder.get(view, R.id.text_opendate);
            ImageView img_headicon = BaseViewHolder.get(view, R.id.img_headicon);
            TextView text_time = BaseViewHolder.get(view, R.id.text_time);
            LinearLayout linear_cluenum = BaseViewHolder.get(view, R.id.linear_cluenum);
            TextView text_live2 = BaseViewHolder.get(view, R.id.text_live2);
            TextView text_cluenum = BaseViewHolder.get(view, R.id.text_cluenum);
            ImageView img_keytype = BaseViewHolder.get(view, R.id.img_keytype);
            TextView text_num = BaseViewHolder.get(view, R.id.text_num);

            // Forces the photo to a square of half the screen width, whatever size the layout file
            // gives it.
            ViewGroup.LayoutParams layoutParams = img_headicon.getLayoutParams();
            layoutParams.height = width / 2;
            layoutParams.width = width / 2;
            img_headicon.setLayoutParams(layoutParams);

            final FaceBean faceBean = faceBeen.get(position);
            // The creation time is the default; confirmed entries overwrite it with the
            // confirmation time further down.
            text_time.setText(DateUtil.formatDateTime(faceBean.getCreatetime()));
            //判断是否显示月份分割线
            if (position == 0) {
                text_opendate.setText(DateUtil.formatDotDate(faceBean.getCreatetime()));
                linear_time_title.setVisibility(View.VISIBLE);
            } else {
                // The date text is compared with the previous row's formatted date; if two entries
                // fall on the same day, the second gets an empty date text.
                String date = DateUtil.formatDotDate(faceBean.getCreatetime());
                String date2 = DateUtil.formatDotDate(faceBeen.get(position - 1).getCreatetime());
                if (date.equals(date2)) {
                    text_opendate.setText("");
                    linear_time_title.setVisibility(View.VISIBLE);
                } else {
                    text_opendate.setText(DateUtil.formatDotDate(faceBean.getCreatetime()));
                    linear_time_title.setVisibility(View.VISIBLE);
                }
            }
            linear_time_title.setVisibility(View.GONE);
            text_num.setText("编号:" + (faceBean.getPhoto_no()));
            String path = HttpUtil.url_img + StringUtils.stripQuotes(faceBean.getPhotourl());
            ImageDownLoader.showLocationImage(context, path, img_headicon, R.mipmap.face_image_loading);

            // All three status views are hidden first, so each branch below only needs to reveal
            // what applies to this record.
            text_live2.setVisibility(View.GONE);
            linear_cluenum.setVisibility(View.GONE);
            img_keytype.setVisibility(View.GONE);
            //判断是待确认还是已确认
            if (faceBean.getConfirmstatus() == 0) {//待确认
                //判断是普通人脸(0)还是疑似人脸(1)
                if (faceBean.getPhototype() == 1) {//疑似是显示线索数量
                    linear_cluenum.setVisibility(View.VISIBLE);
                    // A count of 0 gets plain text and a positive count is highlighted through
                    // Html markup. A negative count sets no text, so a recycled row keeps its old
                    // clue text.
                    if (faceBean.getCluecount() == 0) {
                        text_cluenum.setText("线索数量：0");
                    }
                    if (faceBean.getCluecount() > 0) {
                        text_cluenum.setText(Html.fromHtml("线索数量：<font color='#FF6139'>" + faceBean.getCluecount() + "</font>"));
                    }
                    // Key type 0 shows the key icon; any other value hides it.
                    if (faceBean.getKeytype() == 0) {
                        img_keytype.setVisibility(View.VISIBLE);
                    } else {
                        img_keytype.setVisibility(View.GONE);
                    }
                }
            } else { //已确认
                // For confirmed entries the time shown is the confirmation time, not the creation
                // time.
                text_time.setText(DateUtil.formatDateTime(faceBean.getConfirmtime()));
                text_live2.setVisibility(View.VISIBLE);
                // Types 1 and any value other than 2 prefer the live tag when it is a valid
                // string. Type 2 always reads as moved out, whatever the tag says.
                if (faceBean.getConfirmtype() == 1) { //住户
                    if (StringUtils.isValidString(faceBean.getConfirm_livetag())) {
                        text_live2.setText("确认为" + faceBean.getConfirm_livetag());
                    } else {
                        text_live2.setText("确认为住户");
                    }
                } else if (faceBean.getConfirmtype() == 2) { //已搬离
                    text_live2.setText("确认已搬离");
                } else {
                    if (StringUtils.isValidString(faceBean.getConfirm_livetag())) {
                        text_live2.setText("确认为" + faceBean.getConfirm_livetag());
                    } else {
                        text_live2.setText("非小区住户");
                    }
                }
            }

        } catch (Exception e) {
            // Errors are only printed, so a failure partway through returns a row with some fields
            // from a previous binding.
            e.printStackTrace();
        }
        return view;
    }
}
