/*
 * Opens a HintDialog when a row of AddKeyAuth2Activity's authlist is tapped. It passes an
 * AddKeyAuth2DialogListener that carries this listener and the tapped AuthInfoBean, so the
 * dialog's answer can reach the activity.
 */
package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.R;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.ui.HintDialog;

class AddKeyAuth2ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final AddKeyAuth2Activity activity;

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The click position is used directly as the authlist index, so it must fall inside that
        // list.
        AuthInfoBean authinfo = activity.authlist.get(i);
        new HintDialog(activity.mContext, new AddKeyAuth2DialogListener(this, authinfo), R.style.auth_dialog, 11).show();
    }

    AddKeyAuth2ItemClickListener(AddKeyAuth2Activity addkeyauth2activity) {
        activity = addkeyauth2activity;
    }
}
