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
        this.registerActivity.codeEdit.setText(this.registerActivity.savedCode);
    }

    final RegisterActivity registerActivity;
}
