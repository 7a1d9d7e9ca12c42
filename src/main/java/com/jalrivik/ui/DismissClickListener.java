/*
 * Click handler that closes the EcManageHintDialog it was built with, whichever view was tapped.
 */
package com.jalrivik.ui;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
    final EcManageHintDialog owner;

    DismissClickListener(EcManageHintDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
