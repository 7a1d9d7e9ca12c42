/*
 * Positive-button handler that passes the picker's last formatted yyyy-MM-dd date to its
 * OnDateSetListener with type 0; the dialog then closes itself.
 */
package com.jalrivik.ui;

import android.content.DialogInterface;

class DateConfirmListener implements DialogInterface.OnClickListener {
    final DateTimePicker picker;

    DateConfirmListener(DateTimePicker datetimepicker) {
        picker = datetimepicker;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        picker.listener.onDateSet(picker.selectedDate, 0);
    }
}
