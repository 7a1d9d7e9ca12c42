package com.jalrivik.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Mirrors the room name into croomView, prefixed with the selected floor unless the floor is "其他".
 */
class RoomNameTextWatcher implements TextWatcher {

    final RoomCustomActivity activity;

    RoomNameTextWatcher(RoomCustomActivity outer) {
        this.activity = outer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        // Snapshot taken before the edit, so onTextChanged can skip changes that leave the text
        // identical.
        activity.extraText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        if(!s.toString().equals(activity.extraText)) {
            String room = s.toString();
            // Floor "3" with room "01" gives "301". Floor "其他" shows the room alone.
            if (RoomCustomActivity.floorView.getText().toString().equals("其他")) {
                RoomCustomActivity.croomView.setText(room);
            } else {
                RoomCustomActivity.croomView.setText(RoomCustomActivity.floorView.getText().toString() + room);
            }
        }
    }

    @Override public void afterTextChanged(Editable s) { }

}
