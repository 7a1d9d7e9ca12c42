/*
 * Confirm-dialog callback for the conversation screen: result code 1 starts an immediate call to a
 * fixed number, which needs the CALL_PHONE permission; other results are ignored.
 */
package com.jalrivik.fragment;

import android.content.Intent;
import android.net.Uri;

import com.jalrivik.chat.widget.ConfirmDialog;

class ConversationCallListener implements ConfirmDialog.OnResultListener {

    final ConversationListFragment fragment;

    ConversationCallListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int resultCode) {
        if (resultCode == 1) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000000"));
            fragment.startActivity(intent);
        }
    }
}
