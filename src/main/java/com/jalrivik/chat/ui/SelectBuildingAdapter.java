/*
 * List adapter that fills each row with a BuildingInfo's building unit and its lock count.
 */
package com.jalrivik.chat.ui;

import android.content.Context;

import com.jalrivik.activity.R;
import com.jalrivik.model.BuildingInfo;
import com.wxue.adapter.common.BaseListAdapter;
import com.wxue.adapter.common.CommonViewHolder;

import java.util.List;

class SelectBuildingAdapter extends BaseListAdapter<BuildingInfo> {
    final SelectBuildingActivity activity;

    SelectBuildingAdapter(SelectBuildingActivity activity, Context context, int layoutId, List items) {
        super(context, layoutId, items);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, BuildingInfo building, int position) {
        holder.setText(R.id.txt_building_unit, building.getBuildingUnit());
        // The count is converted with String.valueOf before it is set as row text, so a lock count
        // of 3 shows as "3".
        holder.setText(R.id.text_locknum, String.valueOf(building.getLockNum()));
    }
}
