/*
 * Click handler that opens the notice list through the conversation fragment's openNoticeList.
 */
package com.jalrivik.fragment;

import android.view.View;

class ConversationAddClickListener implements View.OnClickListener {

    final ConversationListFragment fragment;

    ConversationAddClickListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openNoticeList();
    }
}
