/*
 * Opens the chat details screen for the contact tapped in the fragment's list, passing the
 * contact's username as the userId extra.
 */
package com.jalrivik.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.chat.ui.UserChatDetailsActivity;
import com.hyphenate.easeui.domain.EaseUser;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final ContactListFragment fragment;

    ContactItemClickListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the list view itself, so the position counts any header
        // rows.
        EaseUser user = (EaseUser) fragment.listView.getItemAtPosition(position);
        // Rows for which the list returns no item are ignored.
        if (user != null) {
            String username = user.getUsername();
            fragment.startActivity(new Intent(fragment.getActivity(), UserChatDetailsActivity.class).putExtra("userId", username));
        }
    }
}
