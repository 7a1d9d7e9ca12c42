package com.jalrivik.activity;

import com.jalrivik.model.AuthInfo;
import com.jalrivik.ui.HintDialog;

/**
 * Carries the tapped AuthInfo into the dialog callback, so the grant uses the row that was tapped.
 */
class AddKeyAuth2DialogListener implements HintDialog.HintListener {
    final AuthInfo key;
    final AddKeyAuth2ItemClickListener outerListener;

    @Override
    public void onChoice(String s, int i) {
        if (s == "1")
            outerListener.activity.grantKey(outerListener.activity.keyInfo, key);
    }

    AddKeyAuth2DialogListener(AddKeyAuth2ItemClickListener addkeyauth2itemclicklistener, AuthInfo authinfo) {
        outerListener = addkeyauth2itemclicklistener;
        key = authinfo;
    }
}
