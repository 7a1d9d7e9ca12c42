/*
 * Receives the choice from the room-user picker on RoomDetailsActivity. It stores the chosen
 * position in roomuser, unchanged, and shows the label in edit_usetype.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.RoomTypeDialog;

class RoomDetailsSecondPickListener implements RoomTypeDialog.RoomTypeCallback {

    final RoomDetailsActivity activity;

    RoomDetailsSecondPickListener(RoomDetailsActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onSelected(String type, int itemPosition) {
        activity.roomuser = itemPosition;
        activity.edit_usetype.setText(type);
    }
}
