/*
 * Receives the choice from the room-use picker on RoomDetailsActivity. It stores the chosen
 * position in roomuse, unchanged, and shows the chosen label in edit_use.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.RoomTypeDialog;

class RoomDetailsFirstPickListener implements RoomTypeDialog.RoomTypeCallback {

    final RoomDetailsActivity activity;

    RoomDetailsFirstPickListener(RoomDetailsActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onSelected(String useState, int itemPosition) {
        activity.roomuse = itemPosition;
        activity.edit_use.setText(useState);
    }
}
