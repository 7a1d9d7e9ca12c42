package com.jalrivik.activity;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {

    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 1000 goes to goHome (main or login), 1001 to goGuide (straight to login); any other code is ignored.
        switch (msg.what) {
            case 1000:
                activity.goHome();
                break;
            case 1001:
                activity.goGuide();
                break;
        }
        super.handleMessage(msg);
    }
}
