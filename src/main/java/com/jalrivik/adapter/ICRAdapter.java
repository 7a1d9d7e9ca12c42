/*
 * Renders unlock records as rows, with date headers inserted between groups. Each row gets a
 * default head icon and then the user's picture from the image server. The row also shows
 * organisation and lock names, replaced by a notice for unknown record types, the record time, and
 * a marker when the record carries an image. The header logic reads the previous record in
 * recordPeps, so the list order decides where headers appear.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.RecordPepBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

//IC卡开锁适配器
public class ICRAdapter extends BaseAdapter {

    private static final String TAG = ICRAdapter.class.getSimpleName();

    //上下文
    private Context context;

    //数据源
    private ArrayList<RecordPepBean> recordPeps;


    /**
     * Keeps the caller's list reference. Its order drives the date grouping in getView.
     */
    public ICRAdapter(ArrayList<RecordPepBean> recordPeps, Context context) {
        this.recordPeps = recordPeps;
        this.context = context;
    }

    @Override
    public int getCount() {
        return recordPeps.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position; the record itself is read from recordPeps.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_recordlist, viewGroup, false);
        }

        try{
            LinearLayout linear_opendate = BaseViewHolder.get(view, R.id.linear_opendate);
            TextView text_opendate = BaseViewHolder.get(view, R.id.text_opendate);
            RoundImageView headview = BaseViewHolder.get(view, R.id.img_headicon);
            TextView text_lockname = BaseViewHolder.get(view, R.id.text_lockname);
            TextView text_opentime = BaseViewHolder.get(view, R.id.text_opentime);
            ImageView img_imagelog = BaseViewHolder.get(view, R.id.img_imagelog);


            final RecordPepBean mData = recordPeps.get(i);
            // set_key_head_icon goes on as a background first, and auth_people_image_head is
            // passed as the download fallback.
            headview.setBackgroundResource(R.mipmap.set_key_head_icon);

            String url_img = HttpUtil.url_img + StringUtils.stripQuotes(mData.getUserimage());
            ImageDownLoader.showLocationImage(context, url_img,
                    headview, R.mipmap.auth_people_image_head);

            // The date header shows on the first row, then only where the date differs from the
            // row above, so records must arrive grouped by date. Dates A, A, B give headers on
            // rows 0 and 2. A null install date is compared as a value.
            if (i == 0){
                    text_opendate.setText(mData.getInstalldate());
                    linear_opendate.setVisibility(View.VISIBLE);
            }
            else {
                // Every branch sets the header's visibility explicitly, so a recycled view never
                // carries a header from its previous position.
                if (TextUtils.equals(mData.getInstalldate(), recordPeps.get(i - 1).getInstalldate())){
                    linear_opendate.setVisibility(View.GONE);
                }else {
                    text_opendate.setText(mData.getInstalldate());
                    linear_opendate.setVisibility(View.VISIBLE);
                }
            }

            // Built as organisation name, a space, then lock package name. The record-type check
            // below may overwrite it.
            text_lockname.setText(mData.getOrgname() + " " + mData.getLockpackagename());
           // Record types above 5 replace the lock name with the unknown-record text. A null or
           // non-numeric type keeps the lock name.
           try {
               if (Integer.parseInt(mData.getRecordType()) > 5){
                    text_lockname.setText(context.getString(R.string.unknown_record_hint));
               }
           } catch (NumberFormatException e) {
               // Only a bad number is caught here, so the rest of the row is still filled.
               e.printStackTrace();
           }

            text_opentime.setText(mData.getInstalltime());

            // The marker icon shows only when the image field passes both StringUtils checks;
            // otherwise it is hidden, so reused rows do not keep it.
            if (StringUtils.isNotEmpty(mData.getImage()) && !StringUtils.isNull(mData.getImage())){//图片存在
                img_imagelog.setVisibility(View.VISIBLE);
            }else {//数据为空
                img_imagelog.setVisibility(View.GONE);
            }

            StringUtils.isNotEmpty(mData.getUserimage());
            headview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }catch (Exception e){
            // Any other failure is printed, and the row is returned as far as it got.
            e.printStackTrace();
        }

        return view;
    }




}
