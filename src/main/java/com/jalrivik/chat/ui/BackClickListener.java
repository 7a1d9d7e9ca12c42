/*
 * Handles the chat title bar's back button. If the chat's activity is the only one in its task,
 * MainActivity is started first; the fragment's own back handling then always runs.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.view.View;

import com.jalrivik.activity.MainActivity;
import com.hyphenate.util.EasyUtils;

class BackClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    BackClickListener(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public void onClick(View view) {
        if (EasyUtils.isSingleActivity(fragment.getActivity())) {
            Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
            fragment.startActivity(intent);
        }
        fragment.onBackPressed();
    }
}
