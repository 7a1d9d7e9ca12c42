// Stand-in for the Tencent AuthSDK: the title bar's back button acts as the Back key.
package com.tencent.authsdk.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
