/*
 * A list adapter for followed people whose mode is fixed by tab when the adapter is built. Tabs 0
 * and 2 only relabel the remove button; tab 1 also shows a care-status label. That label is found
 * by comparing each record's carePeriod with the seconds since its lastCaptureTime, measured from
 * curentTime, which is captured once in the constructor. Taps on the remove text and on the photo
 * go to the listener as codes 1 and 2 with the row position.
 */
package com.jalrivik.adapter.faceQuery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.VipAllFollowBean;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.ImageLoader;
import com.jalrivik.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CareForPageAdapter extends BaseAdapter {
    private Context mContext;
    private OnHouseHoidClickListener listener;
    private List<VipAllFollowBean.RecordsBean> records = new ArrayList<>();
    private int dr = 0;
    /**
     * Selects the row layout mode. For a value other than 0, 1 or 2, getView leaves tvStatus and
     * tvDelete as the recycled view had them.
     */
    private int tab;

    /**
     * The current time in whole seconds, taken once in the constructor. The care check below
     * always compares against this moment, so calling setData does not move it forward.
     */
    private final int curentTime;

    public CareForPageAdapter(Context context, OnHouseHoidClickListener clickListener, List<VipAllFollowBean.RecordsBean> records, int tab) {
        this.mContext = context;
        this.listener = clickListener;
        this.records = records;
        this.tab = tab;
        curentTime = (int) (DateUtil.getCurrentTimeMillis() / 1000);
        LogUtil.i("CareForPageAdapter", "curentTime=" + curentTime + "  time01=" + (DateUtil.getTime("2021-2-5 16:39:00") / 1000));
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_care_for_page, null);
            vh.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
            vh.ivSex = (ImageView) convertView.findViewById(R.id.ivSex);
            vh.tvName = (TextView) convertView.findViewById(R.id.tvName);
            vh.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            vh.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
            vh.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
            vh.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            convertView.setTag(vh);
        } else {
            //获取缓存
            vh = (ViewHolder) convertView.getTag();
        }

        //设置数据

        VipAllFollowBean.RecordsBean recordsBean = records.get(position);

        // The face field is passed to the loader as given, with 0 as the resource argument.
        ImageLoader.loadCommodityImage(mContext, 0, recordsBean.face, vh.ivPhoto);
        vh.tvName.setText(recordsBean.personName + "");
        vh.tvAddress.setText(recordsBean.orgNames + "");
        vh.tvPhone.setText(recordsBean.phone + "");
        // Only sex 1 gets the boy icon; any other value, including 0, gets the girl icon.
        if (recordsBean.sex == 1) {
            vh.ivSex.setImageResource(R.mipmap.icon_face_boy);
        } else {
            vh.ivSex.setImageResource(R.mipmap.icon_face_girl);
        }
        // Code 1 is sent for the remove text and code 2 for the photo; the listener tells the two
        // apart only by this number.
        vh.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.getText(1, position);

            }
        });
        vh.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.getText(2, position);

            }
        });

        if (tab == 0) {
            vh.tvStatus.setVisibility(View.GONE);
            vh.tvDelete.setText("取消关注");
        } else if (tab == 1) {
            // The status view is made visible first because a recycled row may have had it hidden.
            vh.tvStatus.setVisibility(View.VISIBLE);
            vh.tvDelete.setText("取消关爱");
            String lastCaptureTime = recordsBean.lastCaptureTime;
            Long carePeriod = recordsBean.carePeriod;
            // The status is hidden here when both carePeriod and the capture time are absent. The
            // & evaluates both sides.
            if (carePeriod == null & TextUtils.isEmpty(recordsBean.lastCaptureTime)) {
                vh.tvStatus.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(recordsBean.lastCaptureTime)) {
                // The capture time is missing but carePeriod is set, so a fixed message is shown
                // instead of a computed status.
                vh.tvStatus.setText("上次抓拍记录为空");
            } else {
                // At this point lastCaptureTime is non-empty, so this check returns early only
                // when carePeriod is null; the row is fully bound by then.
                if (carePeriod == null | TextUtils.isEmpty(recordsBean.lastCaptureTime)) {
                    vh.tvStatus.setVisibility(View.GONE);
                    return convertView;
                }
                // carePeriod is unboxed as a number of seconds, because the check below compares
                // it with a difference of second values.
                long setTime = carePeriod;
                //获取对比的时间
                long lastTime = 0;
                // A parse failure is printed and leaves lastTime at 0, and 0 is then treated as a
                // bad capture time.
                try {
                    lastTime = DateUtil.getTime(lastCaptureTime) / 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (lastTime == 0) {
                    vh.tvStatus.setText("上次抓拍时间异常");
                } else {
                    // Example: curentTime 1,000,000, lastTime 900,000 and setTime 86,400 give
                    // 100,000 > 86,400, so the needs-care text is shown. A gap equal to or below
                    // setTime hides the label.
                    if (curentTime - lastTime > setTime) {
                        LogUtil.i("CareForPageAdapter= curentTime=" + curentTime + " lastTime=" + lastTime + " setTime=" + setTime);
                        //需要关爱
                        vh.tvStatus.setText("需要关爱");
                    } else {
                        vh.tvStatus.setVisibility(View.GONE);
                    }
                }
            }

        } else if (tab == 2) {
            vh.tvStatus.setVisibility(View.GONE);
            vh.tvDelete.setText("取消设置");
        }
        return convertView;
    }


    class ViewHolder {
        private ImageView ivPhoto;
        private ImageView ivSex;
        private TextView tvName;
        private TextView tvAddress;
        private TextView tvPhone;
        private TextView tvDelete;
        private TextView tvStatus;
    }

    /**
     * Replaces the list by reference and refreshes; tab and curentTime keep their constructor
     * values.
     */
    public void setData(List<VipAllFollowBean.RecordsBean> data) {
        this.records = data;
        notifyDataSetChanged();
    }

    /**
     * state is 1 for the remove text and 2 for the photo; position indexes the adapter's current
     * records list.
     */
    public interface OnHouseHoidClickListener {
        void getText(int state, int position);
    }
}
