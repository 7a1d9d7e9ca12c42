/*
 * Finishes CommunicationUserActivity when the back view it is attached to is clicked, closing that
 * screen.
 */
package com.jalrivik.chat.ui;

import android.view.View;

class CommunicationUserBackListener implements View.OnClickListener {
    final CommunicationUserActivity activity;

    CommunicationUserBackListener(CommunicationUserActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
