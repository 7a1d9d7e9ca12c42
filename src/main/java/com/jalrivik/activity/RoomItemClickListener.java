package com.jalrivik.activity;

import android.view.View;

import com.jalrivik.adapter.RoomGridAdapter;

/**
 * Forwards a grid cell tap to RoomActivity's item dialog, passing the cell's group and child
 * positions.
 */
class RoomItemClickListener implements RoomGridAdapter.GridItemListener {

    final RoomActivity activity;

    RoomItemClickListener(RoomActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onItemClick(View view, int groupPosition, int childPosition) {
        activity.showItemDialog(groupPosition, childPosition);
    }
}
