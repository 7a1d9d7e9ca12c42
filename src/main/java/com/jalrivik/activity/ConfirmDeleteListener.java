/*
 * Delete-dialog callback for one key authorisation row, created by KeyAuthItemClickListener with
 * that row's entry and list position.
 */
package com.jalrivik.activity;

import com.jalrivik.model.AuthInfoBean;

class ConfirmDeleteListener implements com.jalrivik.ui.DeleteDialog.OnDeleteListener {
    final KeyAuthItemClickListener parent;
    final AuthInfoBean entry;
    final int position;

    ConfirmDeleteListener(KeyAuthItemClickListener parent, AuthInfoBean entry, int position) {
        this.parent = parent;
        this.entry = entry;
        this.position = position;
    }

    @Override
    public void onDeleteConfirmed(String str, int position) {
        // The callback's own position argument is the dialog choice, where 1 means delete; the
        // stored row position, not this one, is what goes to delete.
        if (position == 1) {
            this.parent.activity.delete(this.entry, this.position);
        }
    }
}
