/*
 * Opens a chat for the tapped conversation unless it belongs to the user currently logged in to
 * the chat client, in which case a short toast says one cannot chat with oneself.
 */
package com.jalrivik.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jalrivik.activity.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {

    final ConversationListFragment fragment;

    ConversationItemClickListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items must be EMConversation objects, or this cast throws.
        EMConversation conversation = (EMConversation) parent.getAdapter().getItem(position);
        String username = conversation.getUserName();
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            Toast.makeText(fragment.getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
        } else {
            fragment.startChat(username, conversation);
        }
    }
}
