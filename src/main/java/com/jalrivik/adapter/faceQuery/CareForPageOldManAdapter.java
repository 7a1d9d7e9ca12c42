/*
 * A list adapter that draws one row per followed-person record, with photo, name, organisation
 * names, phone and a sex icon. Rows are reused through a ViewHolder stored in the view tag. The
 * only action is the remove text, which sends code 1 and the row position to the listener given in
 * the constructor. setData swaps the list and asks the list view to rebind.
 */
package com.jalrivik.adapter.faceQuery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.VipAllFollowBean;
import com.jalrivik.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CareForPageOldManAdapter extends BaseAdapter {
    private Context mContext;
    private CareForPageOldManAdapter.OnHouseHoidClickListener listener;
    /**
     * The constructor overwrites this with the caller's list by reference, so getCount reflects
     * that list directly.
     */
    private List<VipAllFollowBean.RecordsBean> records = new ArrayList<>();
    private int dr = 0;

    public CareForPageOldManAdapter(Context context, CareForPageOldManAdapter.OnHouseHoidClickListener clickListener, List<VipAllFollowBean.RecordsBean> records) {
        this.mContext = context;
        this.listener = clickListener;
        this.records = records;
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
        CareForPageOldManAdapter.ViewHolder vh = null;
        // Views are inflated and looked up only when no recycled row is supplied; otherwise the
        // cached holder is read back from the tag.
        if (convertView == null) {
            vh = new CareForPageOldManAdapter.ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_care_for_page_old_man, null);
            vh.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
            vh.ivSex = (ImageView) convertView.findViewById(R.id.ivSex);
            vh.tvName = (TextView) convertView.findViewById(R.id.tvName);
            vh.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            vh.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
            vh.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
            convertView.setTag(vh);
        } else {
            //获取缓存
            vh = (CareForPageOldManAdapter.ViewHolder) convertView.getTag();
        }

        //设置数据

        VipAllFollowBean.RecordsBean recordsBean = records.get(position);

        // The face field is passed to the loader as given, with 0 as the resource argument.
        ImageLoader.loadCommodityImage(mContext, 0, recordsBean.face, vh.ivPhoto);
        // Appending "" turns a null value into the text "null" rather than passing null to
        // setText.
        vh.tvName.setText(recordsBean.personName + "");
        vh.tvAddress.setText(recordsBean.orgNames + "");
        vh.tvPhone.setText(recordsBean.phone + "");

        // Only sex 1 gets the boy icon; every other value gets the girl icon.
        if (recordsBean.sex == 1) {
            vh.ivSex.setImageResource(R.mipmap.icon_face_boy);
        } else {
            vh.ivSex.setImageResource(R.mipmap.icon_face_girl);
        }

        vh.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null, since it is called without a check; code 1 marks
                // the remove action.
                listener.getText(1, position);

            }
        });
        return convertView;
    }


    class ViewHolder {
        private ImageView ivPhoto;
        private ImageView ivSex;
        private TextView tvName;
        private TextView tvAddress;
        private TextView tvPhone;
        private TextView tvDelete;
    }

    /**
     * Replaces the list by reference and triggers a rebind of the visible rows.
     */
    public void setData(List<VipAllFollowBean.RecordsBean> data) {
        this.records = data;
        notifyDataSetChanged();
    }

    /**
     * state is always 1 from this adapter; position indexes the current records list.
     */
    public interface OnHouseHoidClickListener {
        void getText(int state, int position);
    }
}
