/*
 * Copies the activity's strContent into edit_code whenever any message arrives, whatever its what
 * value. RegisterSmsReceiver sets strContent before posting.
 */
package com.jalrivik.activity;

import android.os.Handler;
import android.os.Message;

class RegisterHandler extends Handler {
    RegisterHandler(RegisterActivity activity) {
        super();
        this.registerActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.registerActivity.edit_code.setText(this.registerActivity.strContent);
    }

    final RegisterActivity registerActivity;
}
