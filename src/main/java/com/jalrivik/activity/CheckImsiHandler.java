/*
 * Handler that copies activity.strContent into the code field whenever a message arrives.
 * CheckImsiSmsReceiver sets strContent and then posts to this handler.
 */
package com.jalrivik.activity;

import android.os.Handler;
import android.os.Message;

class CheckImsiHandler extends Handler {
    final CheckImsiActivity activity;

    CheckImsiHandler(CheckImsiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // The message's what value is not checked; any message triggers the copy.
        activity.edit_code.setText(activity.strContent);
    }
}
