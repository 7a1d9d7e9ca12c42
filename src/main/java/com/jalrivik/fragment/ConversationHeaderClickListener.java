/*
 * Shows the conversation fragment's popup menu anchored to the clicked header view.
 */
package com.jalrivik.fragment;

import android.view.View;

class ConversationHeaderClickListener implements View.OnClickListener {

    final ConversationListFragment fragment;

    ConversationHeaderClickListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.popupMenu.show(v);
    }
}
