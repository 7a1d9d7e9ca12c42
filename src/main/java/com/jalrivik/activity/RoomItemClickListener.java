/*
 * Forwards a button tap on a room row from RoomSetAdapter to RoomActivity.OnBtnItem with the group
 * and child positions; the tapped view is not used.
 */
package com.jalrivik.activity;

import android.view.View;

import com.jalrivik.adapter.RoomSetAdapter;

class RoomItemClickListener implements RoomSetAdapter.onBtnItemClickListener {

    final RoomActivity activity;

    RoomItemClickListener(RoomActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onBtnItemClick(View view, int groupPosition, int childPosition) {
        activity.OnBtnItem(groupPosition, childPosition);
    }
}
