/*
 * Jumps AuthListActivity's expandable list to the first group whose floors entry equals the letter
 * touched on the SideBar. The index in floors is used as the group index for setSelectedGroup. A
 * letter with no match leaves the list unchanged.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.views.SideBar;

/**
 * 右侧栏切换过程中的操作
 */
class AuthListSideBarListener implements SideBar.OnTouchingLetterChangedListener {
    final AuthListActivity activity;

    AuthListSideBarListener(AuthListActivity act) {
        activity = act;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        for (int i = 0; i < activity.floors.size(); i++) {
            if (activity.floors.get(i).equals(letter)) {
                activity.elv_mylist.setSelectedGroup(i);
                break;
            }
        }
    }
}
