/*
 * List adapter that fills each row of the supplied layout from one BuildingInfo, putting the unit
 * name and the lock count into two text views of that row.
 */
package com.jalrivik.ui;

import android.content.Context;

import com.jalrivik.activity.R;
import com.jalrivik.model.BuildingInfo;
import com.wxue.adapter.list.BaseListAdapter;
import com.wxue.adapter.list.CommonViewHolder;

import java.util.List;

class BuildingAdapter extends BaseListAdapter<BuildingInfo> {
    BuildingAdapter(SelectCSBuildingActivity activity, Context context, int layoutId, List list) {
        super(context, layoutId, list);
        this.activity = activity;
    }

    final SelectCSBuildingActivity activity;

    @Override
    protected void convert(CommonViewHolder holder, BuildingInfo item, int position) {
        holder.setText(R.id.txt_building_unit, item.getUnitName());
        // The lock count is turned into its decimal text before display, e.g. a count of 3 is
        // shown as "3".
        holder.setText(R.id.text_locknum, String.valueOf(item.getLockNum()));
    }
}
