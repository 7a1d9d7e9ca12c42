/*
 * Handles button taps in the CheckAuthAdapter rows. Status 0 opens a RefuseDialog; any other
 * status opens a CardDialog that slides in from the bottom. Each dialog gets a listener holding
 * this object and the row position, and that listener later calls back into the activity.
 */
package com.jalrivik.activity;

import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.jalrivik.R;
import com.jalrivik.adapter.CheckAuthAdapter;
import com.jalrivik.model.AuthPerson;
import com.jalrivik.ui.CardDialog;
import com.jalrivik.ui.RefuseDialog;

class AuthItemClickListener implements CheckAuthAdapter.onBtnItemClickListener {
    final CheckAuthActivity activity;

    AuthItemClickListener(CheckAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnItemClick(View view, int position, int status) {
        // The listener stores only the position, so authPeps must still hold the same row when the
        // dialog calls back.
        if (status == 0) {
            final RefuseDialog refuseDialog = new RefuseDialog(activity, new AuthDeleteDialogListener(this, position), R.style.auth_dialog);
            refuseDialog.show();
        } else {
            CardDialog dialog = new CardDialog(activity, new AuthUnlockDialogListener(this, position), R.style.auth_dialog, 3, activity.authPeps.get(position).getRoomuser());
            // The window is configured before show() so that the gravity and animation take effect
            // when the dialog first appears.
            Window dialogWindow = dialog.getWindow();

            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.mystyle);
            dialog.show();
        }
    }
}
