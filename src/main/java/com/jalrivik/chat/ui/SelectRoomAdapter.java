/*
 * Grid adapter for the rooms of one floor that shows each RoomBean's name; SelectRoomFloorAdapter
 * creates one for every floor row it binds.
 */
package com.jalrivik.chat.ui;

import android.content.Context;

import com.jalrivik.activity.R;
import com.jalrivik.model.RoomBean;
import com.wxue.adapter.common.BaseListAdapter;
import com.wxue.adapter.common.CommonViewHolder;

import java.util.List;

class SelectRoomAdapter extends BaseListAdapter<RoomBean> {
    /**
     * Back-reference to the floor adapter that created this grid; this class only stores it.
     */
    final SelectRoomFloorAdapter floorAdapter;

    SelectRoomAdapter(SelectRoomFloorAdapter floorAdapter, Context context, int layoutId, List items) {
        super(context, layoutId, items);
        this.floorAdapter = floorAdapter;
    }

    @Override
    protected void convert(CommonViewHolder holder, RoomBean room, int position) {
        holder.setText(R.id.txt_room, room.getRoomName());
    }
}
