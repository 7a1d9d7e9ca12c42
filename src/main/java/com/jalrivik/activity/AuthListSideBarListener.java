package com.jalrivik.activity;

import com.jalrivik.ui.SideBar;

/**
 * 右侧栏切换过程中的操作
 */
class AuthListSideBarListener implements SideBar.OnLetterSelectedListener {
    final AuthListActivity activity;

    AuthListSideBarListener(AuthListActivity act) {
        activity = act;
    }

    @Override
    public void onLetterSelected(String letter) {
        // Selects the first group whose name equals the letter; an unmatched letter leaves the
        // list where it is.
        for (int i = 0; i < activity.groupNames.size(); i++) {
            if (activity.groupNames.get(i).equals(letter)) {
                activity.expandableList.setSelectedGroup(i);
                break;
            }
        }
    }
}
