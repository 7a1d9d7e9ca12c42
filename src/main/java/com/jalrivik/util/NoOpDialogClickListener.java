package com.jalrivik.util;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    NoOpDialogClickListener() {
    }

    /**
     * Empty on purpose; a dialog button still closes the dialog after it runs.
     */
    public void onClick(DialogInterface dialoginterface, int i) {

    }
}
