/*
 * Acts on the choice made in the per-room action dialog on RoomActivity. Tab index 1 opens
 * RoomDetailsActivity with the room bean and lock package id in a Bundle. Index 2 starts the
 * in-place update, index 3 starts the delete, and other values do nothing.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.model.RoomBean;
import com.jalrivik.ui.SetRoomDialog;

class RoomItemActionListener implements SetRoomDialog.SetRoomCallback {

    final RoomActivity activity;
    final RoomBean roomBean;
    /**
     * Position of the room in RoomActivity's grouped list, passed on to updateRoom.
     */
    final int groupPosition;
    final int childPosition;

    RoomItemActionListener(RoomActivity outer, RoomBean roomBean, int groupPosition, int childPosition) {
        this.activity = outer;
        this.roomBean = roomBean;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onSelected(String roomName, int tabIndex) {
        if (tabIndex == 1) {
            Intent intent = new Intent(activity, RoomDetailsActivity.class);
            Bundle bundle = new Bundle();
            // RoomBean goes in as a Serializable under "roomBean"; the details screen must read
            // that key.
            bundle.putSerializable("roomBean", roomBean);
            bundle.putString("lockpackageId", activity.lockpackageId);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            ((Activity) activity).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (tabIndex == 2) {
            activity.updateRoom(groupPosition, childPosition, roomBean);
        } else if (tabIndex == 3) {
            activity.deleteCustomRoom(roomBean.getId());
        }
    }
}
