/*
 * Lists AreaBean records in adapter_choose_org rows with the name and formatted distance. Areas
 * whose state is 0 are greyed and show the delete icon. A separate message-number view serves only
 * as a marker shown when the area's num is positive; its text is never set here.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.AreaBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DistanceUtil;

import java.util.ArrayList;

public class ChooseOrgAdapter extends BaseAdapter {
    private ArrayList<AreaBean> areaList;
    private Context context;

    /**
     * Keeps the caller's list by reference; no copy is made.
     */
    public ChooseOrgAdapter(ArrayList<AreaBean> areaList, Context context) {
        this.areaList = areaList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return areaList.size();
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
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_choose_org, parent, false);
        TextView text_name = BaseViewHolder.get(convertView, R.id.text_name);
        TextView msg_number= BaseViewHolder.get(convertView,R.id.text_msg_number);
        TextView text_distance = BaseViewHolder.get(convertView, R.id.text_distance);
        ImageView img_delete = BaseViewHolder.get(convertView, R.id.img_delete);
        AreaBean area = areaList.get(position);
        text_name.setText(area.getName());
        text_distance.setText(DistanceUtil.distanceToMOrKm(area.getDistance()));
        // State 0 selects the greyed style with the delete icon, and any other state restores the
        // normal colours, which is needed because recycled rows keep the colours last set.
        if (area.getState() == 0) {
            img_delete.setVisibility(View.VISIBLE);
            text_name.setTextColor(Color.parseColor("#aaaaaa"));
            text_distance.setTextColor(Color.parseColor("#aaaaaa"));
        } else {
            img_delete.setVisibility(View.GONE);
            text_name.setTextColor(Color.parseColor("#FF303233"));
            text_distance.setTextColor(Color.parseColor("#FFA3A5A6"));
        }
        // num only toggles visibility, e.g. num 3 shows the marker while num 0 or a negative value
        // hides it.
        if (area.getNum()>0){
            msg_number.setVisibility(View.VISIBLE);
        }else {
            msg_number.setVisibility(View.GONE);
        }

        return convertView;
    }
}
