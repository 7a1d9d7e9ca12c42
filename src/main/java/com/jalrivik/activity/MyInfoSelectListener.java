/*
 * Keeps a SetMyInfoActivity reference as a QrCodeDialog listener; no methods are declared here.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.QrCodeDialog;

class MyInfoSelectListener implements QrCodeDialog.QrCodeListener {
    final SetMyInfoActivity activity;

    MyInfoSelectListener(SetMyInfoActivity activity) {
        this.activity = activity;
    }
}
