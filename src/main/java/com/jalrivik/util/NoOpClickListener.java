/*
 * Dialog button handler that does nothing; the dialog still closes on click.
 */
package com.jalrivik.util;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener() {
    }

    public void onClick(DialogInterface dialoginterface, int i) {

    }
}
