/*
 * Item click listener for a floor's room grid that takes the tapped RoomBean from the grid's
 * adapter and passes it, through the floor adapter, to SelectRoomActivity.finishWithRoom.
 */
package com.jalrivik.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.model.RoomBean;

class SelectRoomItemClickListener implements AdapterView.OnItemClickListener {
    final SelectRoomFloorAdapter adapter;

    SelectRoomItemClickListener(SelectRoomFloorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RoomBean room = (RoomBean)parent.getAdapter().getItem(position);
        this.adapter.activity.finishWithRoom(room);
    }
}
