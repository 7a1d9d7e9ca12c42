/*
 * Binds a list of AreaBean records into adapter_choose_area rows showing each area's name, pack
 * count, address and formatted distance, with no click handling.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.AreaBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DistanceUtil;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class ChooseAreaAdapter extends BaseAdapter {
    private ArrayList<AreaBean> areaList;
    private Context context;

    /**
     * Keeps the caller's list by reference, so later changes to it show up on the next redraw.
     */
    public ChooseAreaAdapter(ArrayList<AreaBean> areaList, Context context) {
        this.areaList = areaList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return areaList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the AreaBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_choose_area, parent, false);
        TextView text_name = BaseViewHolder.get(convertView, R.id.text_name);
        TextView text_lockgroup = BaseViewHolder.get(convertView, R.id.text_lockgroup);
        TextView text_address = BaseViewHolder.get(convertView, R.id.text_address);
        TextView text_distance = BaseViewHolder.get(convertView, R.id.text_distance);
        AreaBean area = areaList.get(position);
        text_name.setText(area.getName());
        // The count goes through String.valueOf so setText receives text rather than an int, which
        // it would treat as a resource id.
        text_lockgroup.setText(String.valueOf(area.getPacknum()));
        // The address is cleared explicitly when invalid, since a recycled row would otherwise
        // keep the previous area's address.
        if (StringUtils.isValidString(area.getAddress()))
            text_address.setText(area.getAddress());
        else
            text_address.setText("");
        // The raw distance is formatted by DistanceUtil.distanceToMOrKm before display.
        text_distance.setText(DistanceUtil.distanceToMOrKm(area.getDistance()));
        return convertView;
    }
}
