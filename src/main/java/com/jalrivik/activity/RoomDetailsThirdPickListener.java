/*
 * Receives the choice from the room-state picker on RoomDetailsActivity. It stores the chosen
 * position in roomstate, unchanged, and shows the label in edit_state.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.RoomTypeDialog;

class RoomDetailsThirdPickListener implements RoomTypeDialog.RoomTypeCallback {

    final RoomDetailsActivity activity;

    RoomDetailsThirdPickListener(RoomDetailsActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onSelected(String state, int itemPosition) {
        activity.roomstate = itemPosition;
        activity.edit_state.setText(state);
    }
}
