/*
 * Maps popup menu positions to actions: 0 opens group contact picking, 1 adding a friend, 2 the
 * visit-neighbor screen and 3 the fragment's customer service dialog.
 */
package com.jalrivik.fragment;

import android.content.Intent;

import com.jalrivik.chat.model.PopupMenuItem;
import com.jalrivik.chat.ui.AddFriendActivity;
import com.jalrivik.chat.ui.GroupPickContactsActivity;
import com.jalrivik.chat.ui.VisitNeighborActivity;
import com.jalrivik.chat.widget.TitlePopupWindow;

class ConversationMenuListener implements TitlePopupWindow.OnMenuItemClickListener {

    final ConversationListFragment fragment;

    ConversationMenuListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(PopupMenuItem item, int position) {

        // Cases go by item index, so they must follow the order in which the popup's items were
        // added; any other index does nothing.
        switch (position) {
            // 群聊
            case 0:
                fragment.startActivity(new Intent(fragment.getActivity(), GroupPickContactsActivity.class));
                break;
            // 添加朋友
            case 1:
                fragment.startActivity(new Intent(fragment.getActivity(), AddFriendActivity.class));
                break;
            case 2:
                fragment.startActivity(new Intent(fragment.getActivity(), VisitNeighborActivity.class));
                break;
            // 物业热线
            case 3:
                fragment.showCustomerServiceDialog();
                break;
        }
    }
}
