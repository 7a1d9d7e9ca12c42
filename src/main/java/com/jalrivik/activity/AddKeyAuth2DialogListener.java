/*
 * Receives the answer from the HintDialog opened for one AuthInfoBean row. For the choice "1" it
 * calls addgrant4ys on the outer listener's activity, with that activity's key and the row.
 */
package com.jalrivik.activity;

import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.ui.HintDialog;

class AddKeyAuth2DialogListener implements HintDialog.HintListener {
    final AuthInfoBean key;
    final AddKeyAuth2ItemClickListener outerListener;

    @Override
    public void onChoice(String s, int i) {
        // s is compared by reference with the literal "1", and i is not read.
        if (s == "1")
            outerListener.activity.addgrant4ys(outerListener.activity.key, key);
    }

    AddKeyAuth2DialogListener(AddKeyAuth2ItemClickListener addkeyauth2itemclicklistener, AuthInfoBean authinfo) {
        outerListener = addkeyauth2itemclicklistener;
        key = authinfo;
    }
}
