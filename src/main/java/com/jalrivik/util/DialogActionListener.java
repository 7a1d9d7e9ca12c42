/*
 * Dialog button handler that passes the stored phone number and context to FriendHelper.dialPhone;
 * the button index is ignored.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.DialogInterface;

final class DialogActionListener implements DialogInterface.OnClickListener {
    final String target;
    final Context context;

    DialogActionListener(String cellPhone, Context ctx) {
        target = cellPhone;
        context = ctx;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        FriendHelper.dialPhone(target, context);
    }
}
