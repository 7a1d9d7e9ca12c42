/*
 * Routes the adapter's per-group button taps: child position 0 opens a RefuseDialog wired to
 * AuthPasswordListener, and any other position opens a CardDialog wired to AuthLockDialogListener.
 * Both listeners keep the group position and later call the fragment's activateGrant with that
 * group's grant id.
 */
package com.jalrivik.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.jalrivik.activity.R;
import com.jalrivik.adapter.LockAuthAdapter;
import com.jalrivik.ui.CardDialog;
import com.jalrivik.ui.RefuseDialog;

class AuthOptionListener implements LockAuthAdapter.OnChildClickListener {

    final FragmentAuth auth;

    AuthOptionListener(FragmentAuth auth) {
        this.auth = auth;
    }

    @Override
    public void onChildClick(View view, final int groupPosition, int childPosition) {
        if (childPosition == 0) {
            AuthPasswordListener listener = new AuthPasswordListener(this, groupPosition);
            RefuseDialog dialog1 = new RefuseDialog(auth.context, listener, R.style.auth_dialog);
            dialog1.show();

        } else {
            // 激活
            AuthLockDialogListener listener = new AuthLockDialogListener(this, groupPosition);
            CardDialog dialog = new CardDialog(auth.context, listener, R.style.auth_dialog, auth.userType, auth.lockType);
            // The window is set up before show() so the dialog opens anchored to the bottom with
            // the given animation.
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            dialogWindow.setWindowAnimations(R.style.mystyle);
            dialog.show();
        }
    }
}
