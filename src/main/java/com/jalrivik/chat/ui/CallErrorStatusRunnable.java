/*
 * Posted by VideoCallStateListener on DISCONNECTED, this task turns the reported CallError into a
 * final callState and status text, then schedules teardown. The chronometer is stopped and its
 * text saved as callDuration before anything else, so the stored duration matches the value shown
 * at disconnect. After the status is set, HideCallViewRunnable runs 200 ms later to unregister the
 * listener, save the call message and close the screen.
 */
package com.jalrivik.chat.ui;

import com.jalrivik.activity.R;
import com.hyphenate.chat.EMCallStateChangeListener;

class CallErrorStatusRunnable implements Runnable {

    final VideoCallStateListener callListener;
    /**
     * This is the error delivered with DISCONNECTED and may be any CallError value, including
     * values that none of the specific branches below match.
     */
    final EMCallStateChangeListener.CallError error;

    CallErrorStatusRunnable(VideoCallStateListener callListener, EMCallStateChangeListener.CallError error) {
        this.callListener = callListener;
        this.error = error;
    }

    private void scheduleHideCallView() {
        // The 200 ms delay keeps the final status text on screen briefly before
        // HideCallViewRunnable finishes the activity.
        this.callListener.activity.handler2.postDelayed(new HideCallViewRunnable(this), 200L);
    }

    @Override
    public void run() {
        this.callListener.activity.callChronometer.stop();
        // The text is read after stop(), so it holds the final elapsed time; for example, a call
        // of 83 seconds gives "01:23".
        this.callListener.activity.callDuration = this.callListener.activity.callChronometer.getText().toString();
        // Every candidate string is resolved up front, even though each run uses at most one of
        // them.
        String beRefusedText = this.callListener.activity.getResources().getString(R.string.The_other_party_refused_to_accept);
        String connectionFailureText = this.callListener.activity.getResources().getString(R.string.Connection_failure);
        String offlineText = this.callListener.activity.getResources().getString(R.string.The_other_party_is_not_online);
        String busyText = this.callListener.activity.getResources().getString(R.string.The_other_is_on_the_phone_please);
        String noResponseText = this.callListener.activity.getResources().getString(R.string.The_other_party_did_not_answer);
        String hangUpText = this.callListener.activity.getResources().getString(R.string.hang_up);
        String otherHungUpText = this.callListener.activity.getResources().getString(R.string.The_other_is_hang_up);
        String unansweredText = this.callListener.activity.getResources().getString(R.string.did_not_answer);
        String cancelledText = this.callListener.activity.getResources().getString(R.string.Has_been_cancelled);
        String refusedText = this.callListener.activity.getResources().getString(R.string.Refused);
        // Each specific error maps to its own state and text, but ERROR_TRANSPORT only changes the
        // text and leaves callState as it was.
        if (this.error == EMCallStateChangeListener.CallError.REJECTED) {
            this.callListener.activity.callState = CallActivity.CallState.BEREFUSED;
            this.callListener.activity.callStateText.setText(beRefusedText);
        } else if (this.error == EMCallStateChangeListener.CallError.ERROR_TRANSPORT) {
            this.callListener.activity.callStateText.setText(connectionFailureText);
        } else if (this.error == EMCallStateChangeListener.CallError.ERROR_UNAVAILABLE) {
            this.callListener.activity.callState = CallActivity.CallState.OFFLINE;
            this.callListener.activity.callStateText.setText(offlineText);
        } else if (this.error == EMCallStateChangeListener.CallError.ERROR_BUSY) {
            this.callListener.activity.callState = CallActivity.CallState.BUSY;
            this.callListener.activity.callStateText.setText(busyText);
        } else if (this.error == EMCallStateChangeListener.CallError.ERROR_NORESPONSE) {
            this.callListener.activity.callState = CallActivity.CallState.NO_RESPONSE;
            this.callListener.activity.callStateText.setText(noResponseText);
        } else if (this.error != EMCallStateChangeListener.CallError.ERROR_LOCAL_SDK_VERSION_OUTDATED && this.error != EMCallStateChangeListener.CallError.ERROR_REMOTE_SDK_VERSION_OUTDATED) {
            if (this.callListener.activity.isAnswered) {
                this.callListener.activity.callState = CallActivity.CallState.REFUSED;
                this.callListener.activity.callStateText.setText(refusedText);
            } else if (this.callListener.activity.isAnswered2) {
                this.callListener.activity.callState = CallActivity.CallState.NORMAL;
                // When isHangingUp is set, callState still becomes NORMAL but the status text is
                // left as it was.
                if (!this.callListener.activity.isHangingUp) {
                    this.callListener.activity.callStateText.setText(otherHungUpText);
                }
            } else if (this.callListener.activity.isIncoming) {
                this.callListener.activity.callState = CallActivity.CallState.UNANSWERED;
                this.callListener.activity.callStateText.setText(unansweredText);
            } else if (this.callListener.activity.callState != CallActivity.CallState.NORMAL) {
                this.callListener.activity.callState = CallActivity.CallState.CANCELLED;
                this.callListener.activity.callStateText.setText(cancelledText);
            } else {
                this.callListener.activity.callStateText.setText(hangUpText);
            }
        } else {
            // Both SDK-version errors end here and mark the call VERSION_NOT_SAME.
            this.callListener.activity.callState = CallActivity.CallState.VERSION_NOT_SAME;
            this.callListener.activity.callStateText.setText(R.string.call_version_inconsistent);
        }

        // Teardown is scheduled on every path, so every disconnect ends with the activity
        // finishing.
        this.scheduleHideCallView();
    }
}
