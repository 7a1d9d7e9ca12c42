/*
 * Runnable that enables the owner's speaker control and then sets speakerEnabled, so the flag
 * turns true only after enable() returns.
 */
package com.jalrivik.receiver;

class EnableSpeakerTask implements Runnable {
        final AlarmRecevier owner;

        EnableSpeakerTask(AlarmRecevier receiver) {
            owner = receiver;
        }

        @Override
        public void run() {
            owner.speakerControl.enable();
            owner.speakerEnabled = true;
        }
    }
