/*
 * Key listener that returns false for every key, so no event is consumed and the view handles keys
 * as usual.
 */
package com.tencent.authsdk.activity;

import android.view.KeyEvent;
import android.view.View;

class PhoneVerityKeyListener implements android.view.View.OnKeyListener {
    final PhoneVerityActivity activity;

    PhoneVerityKeyListener(PhoneVerityActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
