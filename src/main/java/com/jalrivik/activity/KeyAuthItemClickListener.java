/*
 * Tapping a row on the key authorisation list opens a delete dialog at the bottom of the window
 * with its own animation; the row's entry and position go to ConfirmDeleteListener, which deletes
 * on confirmation.
 */
package com.jalrivik.activity;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.ui.DeleteDialog;

class KeyAuthItemClickListener implements AdapterView.OnItemClickListener {
    final KeyAuthActivity activity;

    KeyAuthItemClickListener(KeyAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes authlist directly, so the list must show authlist in the same order.
        AuthInfoBean entry = this.activity.authlist.get(position);
        ConfirmDeleteListener listener = new ConfirmDeleteListener(this, entry, position);
        DeleteDialog deleteDlg = new DeleteDialog(this.activity.mContext, listener, R.style.auth_dialog);
        Window window = deleteDlg.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        deleteDlg.show();
    }
}
