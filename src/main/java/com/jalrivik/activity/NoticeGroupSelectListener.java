/*
 * Adds a group to or removes it from NoticeGroupActivity's chosen positions when it is tapped.
 * Removing any group also turns off the select-all state and its icon. The adapter then redraws
 * the list.
 */
package com.jalrivik.activity;

import android.view.View;

import com.jalrivik.adapter.GroupChooseAdapter;

/**
 * Toggles the selection of a group and clears the select-all state when needed.
 */
class NoticeGroupSelectListener implements GroupChooseAdapter.OnGroupClickListener {
    final NoticeGroupActivity activity;

    NoticeGroupSelectListener(NoticeGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Selection is stored as list positions, so the same position acts as both the add and the
        // remove key.
        if (activity.chooselist.contains(position)) {
            // Integer.valueOf selects remove(Object), which deletes the matching value.
            // remove(int) would delete by index.
            activity.chooselist.remove(Integer.valueOf(position));
            if (activity.isChoose) {
                activity.isChoose = false;
                activity.img_choose.setBackgroundResource(R.mipmap.lock_group_nochoose);
            }
        } else {
            activity.chooselist.add(position);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
