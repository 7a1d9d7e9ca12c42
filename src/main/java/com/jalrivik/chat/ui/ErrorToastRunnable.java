/*
 * When run, shows a toast for an EMServiceNotReadyException on the host's activity and then
 * finishes that activity.
 */
package com.jalrivik.chat.ui;

import android.widget.Toast;

import com.jalrivik.activity.R;
import com.hyphenate.exceptions.EMServiceNotReadyException;

class ErrorToastRunnable implements Runnable {
    final ChatHost owner;
    final EMServiceNotReadyException error;

    ErrorToastRunnable(ChatHost host, EMServiceNotReadyException exception) {
        owner = host;
        error = exception;
    }

    @Override
    public void run() {
        // Codes 802, 201, 101, 801 and 2 replace the exception text with a string resource. Any
        // other code keeps the exception's own message; code 500, for example, toasts
        // getMessage().
        String message = error.getMessage();
        if (error.getErrorCode() == 802) {
            message = owner.activity.getResources().getString(R.string.The_other_is_not_online);
        } else if (error.getErrorCode() == 201) {
            message = owner.activity.getResources().getString(R.string.Is_not_yet_connected_to_the_server);
        } else if (error.getErrorCode() == 101) {
            message = owner.activity.getResources().getString(R.string.illegal_user_name);
        } else if (error.getErrorCode() == 801) {
            message = owner.activity.getResources().getString(R.string.The_other_is_on_the_phone);
        } else if (error.getErrorCode() == 2) {
            message = owner.activity.getResources().getString(R.string.can_not_connect_chat_server_connection);
        }
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(owner.activity, message, 0).show();
        // The activity is closed right after the toast is queued.
        owner.activity.finish();
    }
}
