/*
 * Forwards a room-grid tap from RoomGridAdapter to ChooseGroupRoomActivity.OnBtnItem, passing both
 * indices unchanged and ignoring the view.
 */
package com.jalrivik.activity;

import android.view.View;

import com.jalrivik.adapter.RoomGridAdapter;

class ChooseGroupRoomClickListener
    implements RoomGridAdapter.GridItemListener
{

    final ChooseGroupRoomActivity activity;

    ChooseGroupRoomClickListener(ChooseGroupRoomActivity choosegrouproomactivity)
    {
        activity = choosegrouproomactivity;
    }

    @Override
    public void onItemClick(View view, int i, int j)
    {
        activity.OnBtnItem(i, j);
    }
}
