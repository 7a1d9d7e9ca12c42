/*
 * Copies the room name typed on RoomCustomActivity into text_croom as the user types, putting the
 * floor from edit_floor in front. beforeTextChanged saves the old text, and onTextChanged writes
 * only when the text differs from it. Both views are static fields of RoomCustomActivity, so they
 * must be set before typing starts.
 */
package com.jalrivik.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Mirrors the room name into text_croom, prefixed with the selected floor unless the floor is "其他".
 */
class RoomNameTextWatcher implements TextWatcher {

    final RoomCustomActivity activity;

    RoomNameTextWatcher(RoomCustomActivity outer) {
        this.activity = outer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        // Snapshot shared through the activity so onTextChanged can tell a real change from the
        // same text being set again.
        activity.beforeText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        if(!s.toString().equals(activity.beforeText)) {
            String room = s.toString();
            // With floor "3" and name "01", text_croom shows "301"; with floor "其他" it shows "01".
            if (RoomCustomActivity.edit_floor.getText().toString().equals("其他")) {
                RoomCustomActivity.text_croom.setText(room);
            } else {
                RoomCustomActivity.text_croom.setText(RoomCustomActivity.edit_floor.getText().toString() + room);
            }
        }
    }

    @Override public void afterTextChanged(Editable s) { }

}
