/*
 * Negative-button handler for the date dialog that does nothing; the AlertDialog closes itself, so
 * cancelling notifies no listener.
 */
package com.jalrivik.ui;

import android.content.DialogInterface;

class DateCancelListener implements DialogInterface.OnClickListener {
    final DateTimePicker picker;

    DateCancelListener(DateTimePicker datetimepicker) {
        picker = datetimepicker;
    }

    public void onClick(DialogInterface dialoginterface, int i) {

    }
}
