/*
 * Watches the group chat input box and, whenever exactly one "@" is typed, opens
 * PickAtUserActivity for this group with request code 15. ChatFragment.onActivityResult turns the
 * returned username into a mention.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

class AtMentionWatcher implements TextWatcher {
    final ChatFragment fragment;

    AtMentionWatcher(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check covers only a one-character insertion at start, so deletions and
        // multi-character pastes never open the picker.
        if (count == 1 && "@".equals(String.valueOf(s.charAt(start)))) {
            // 启动群成员列表界面
            fragment.startActivityForResult(new Intent(fragment.getActivity(), PickAtUserActivity.class).putExtra("groupId", fragment.toChatUsername), 15);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
