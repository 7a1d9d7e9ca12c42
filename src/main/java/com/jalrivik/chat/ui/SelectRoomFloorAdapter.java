/*
 * List adapter for the room picker in which each row is a Floor holding a nested grid of its
 * rooms. Binding a row labels it with the floor number plus a fixed suffix. It then gives the grid
 * a new SelectRoomAdapter and a SelectRoomItemClickListener that hands the chosen room to the
 * activity.
 */
package com.jalrivik.chat.ui;

import android.content.Context;

import com.jalrivik.activity.R;
import com.jalrivik.model.Floor;
import com.jalrivik.ui.MyGridView;
import com.wxue.adapter.common.BaseListAdapter;
import com.wxue.adapter.common.CommonViewHolder;

import java.util.List;

class SelectRoomFloorAdapter extends BaseListAdapter<Floor> {
    final SelectRoomActivity activity;

    SelectRoomFloorAdapter(SelectRoomActivity activity, Context context, int layoutId, List items) {
        super(context, layoutId, items);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, Floor floor, int position) {
        holder.setText(R.id.txt_floor_number, floor.getFloor() + "楼");
        MyGridView roomGrid = (MyGridView)holder.getView(R.id.room_gridview);
        roomGrid.setAdapter(new SelectRoomAdapter(this, activity, R.layout.em_grid_select_room, floor.getRooms()));
        roomGrid.setOnItemClickListener(new SelectRoomItemClickListener(this));
    }
}
