/*
 * Item click listener for the contact picker that passes the tapped row's position to the
 * activity's returnUsername, which does the lookup and sets the result.
 */
package com.jalrivik.chat.ui;

import android.view.View;
import android.widget.AdapterView;

class PickContactNoCheckboxItemClickListener implements AdapterView.OnItemClickListener {
    final PickContactNoCheckboxActivity activity;

    PickContactNoCheckboxItemClickListener(PickContactNoCheckboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.returnUsername(position);
    }
}
