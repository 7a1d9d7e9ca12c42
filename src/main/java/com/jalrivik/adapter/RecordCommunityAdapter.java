/*
 * Lists records grouped under date headers. Each row has an avatar loaded from the image server
 * and a description line chosen by record type. Each bind reads the previous entry to decide
 * whether to show the date header, so the header logic depends on list order. Tapping the avatar
 * opens the same image URL in an enlarged dialog. Rows are recycled, and their children are found
 * through BaseViewHolder.get.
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
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class RecordCommunityAdapter extends BaseAdapter {

    private static final String TAG = "RecordCommunityAdapter";
    private ArrayList<RecordPepBean> recordPeps;
    private Context context;

    public RecordCommunityAdapter(ArrayList<RecordPepBean> recordPeps, Context context) {
        this.recordPeps = recordPeps;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null, and its size is the row count.
        return recordPeps.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the record.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_record_community, viewGroup, false);
        }

        try {
            LinearLayout linear_opendate = (LinearLayout) BaseViewHolder.get(view, R.id.linear_opendate);
            TextView text_opendate = (TextView) BaseViewHolder.get(view, R.id.text_opendate);
            ImageView img_headicon = (ImageView) BaseViewHolder.get(view, R.id.img_headicon);
            TextView text_lockname = (TextView) BaseViewHolder.get(view, R.id.text_lockname);
            TextView text_opentime = (TextView) BaseViewHolder.get(view, R.id.text_opentime);
            TextView text_province = (TextView) BaseViewHolder.get(view, R.id.text_province);
            TextView text_city = (TextView) BaseViewHolder.get(view, R.id.text_city);

            RecordPepBean bean = recordPeps.get(i);
            // Province and city get fixed prefixes, and by Java string concatenation a null name
            // prints as "null".
            text_province.setText("省份：" + bean.getPname());
            text_city.setText("城市：" + bean.getCname());
            // Clears any background left from an earlier bind before the image loader fills the
            // view.
            img_headicon.setBackgroundResource(0);

            // Quotes are stripped from the photo path, and the result is appended to the shared
            // image base URL. The value is final so the click listener below can capture it.
            final String imageUrl = HttpUtil.url_img + StringUtils.stripQuotes(bean.getPhoto());
            ImageDownLoader.showLocationImage(context, imageUrl, img_headicon, R.mipmap.auth_people_image_head);

            // The first row always shows its date. Later rows show it only if it differs from the
            // row above, so equal dates must be adjacent for the grouping to hold. A null date is
            // compared as a value.
            if (i==0){
                text_opendate.setText(bean.getInstalldate());
                linear_opendate.setVisibility(View.VISIBLE);
            }else{
                if (TextUtils.equals(bean.getInstalldate(), recordPeps.get(i-1).getInstalldate())){
                    linear_opendate.setVisibility(View.GONE);
                }else{
                    text_opendate.setText(bean.getInstalldate());
                    linear_opendate.setVisibility(View.VISIBLE);
                }
            }

            // The plain install time is set first. Types 1, 2, 3, 5, 6, 7, 8 and 9 then replace it
            // with the time plus a hint string, while type 4, null and unknown types keep the
            // plain time.
            text_opentime.setText(bean.getInstalltime());
            // A null record type is shown as an unknown record.
            if (bean.getRecordType() == null){
                text_lockname.setText(context.getString(R.string.unknown_record_hint));
            }else if (bean.getRecordType().equals("1")){
                text_lockname.setText(bean.getLockpackagename() + " " + bean.getRoomname() + " " + bean.getUsername());
                text_opentime.setText(bean.getInstalltime() + " " + context.getString(R.string.record_4_hint));
            }else if (bean.getRecordType().equals("2")){
                // Type 2 puts a fixed text prefix before the user name.
                text_lockname.setText("小石维保员  " + bean.getUsername());
                text_opentime.setText(bean.getInstalltime() + " " + context.getString(R.string.record_4_hint));
            }else if (bean.getRecordType().equals("3")){
                // Type 3 uses the user memo in place of the lock package and room.
                text_lockname.setText(bean.getUsermemo() + " " + bean.getUsername());
                text_opentime.setText(bean.getInstalltime() + " " + context.getString(R.string.record_4_hint));
            }else if (bean.getRecordType().equals("4")) {
                // Type 4 sets only the name line, so its time stays plain.
                text_lockname.setText("钥匙扣" + " " + bean.getUsername());
            }else if (bean.getRecordType().equals("5")) {
                // Type 5 shows the true name in place of the user name.
                text_lockname.setText(bean.getLockpackagename() + " " + bean.getRoomname() + " " + bean.getTruename());
                text_opentime.setText(bean.getInstalltime() + " " + context.getString(R.string.record_5_hint));
            }else if (bean.getRecordType().equals("6")) {
                text_lockname.setText(bean.getLockpackagename() + " " + bean.getRoomname() + " " + bean.getUsername());
                text_opentime.setText(bean.getInstalltime() + " " + context.getString(R.string.record_6_hint));
            }else if (bean.getRecordType().equals("7")||bean.getRecordType().equals("8")) {
                text_lockname.setText(bean.getLockpackagename() + " " + bean.getRoomname() + " " + bean.getUsername());
                text_opentime.setText(bean.getInstalltime() + " " + context.getString(R.string.record_7_hint));
            }else if (bean.getRecordType().equals("9")) {
                text_lockname.setText(bean.getLockpackagename() + " " + bean.getRoomname() + " " + bean.getUsername());
                text_opentime.setText(bean.getInstalltime() + " " + context.getString(R.string.record_9_hint));
            }else{
                text_lockname.setText(context.getString(R.string.unknown_record_hint));
            }

            // Set on every bind so the dialog opens the URL of the row that is now shown.
            img_headicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtil.showBigImageDialog(context, imageUrl, R.mipmap.adapter_authcheck_image_loadering_icon);
                }
            });
        } catch (Exception e) {
            // Failures are only printed, and the row is returned as far as it was bound.
            e.printStackTrace();
        }

        return view;
    }
}
