package com.jalrivik.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Sets the mute state of the system sound stream on whatever thread it is posted to. The context
 * must provide AUDIO_SERVICE.
 */
final class MuteRunnable implements Runnable {

        /** The context. */
        final Context context;

        /** The mute. */
        final boolean mute;

        /**
         * Instantiates a new mute runnable.
         * 
         * @param context
         *            the context
         * @param isMute
         *            the mute
         */
        MuteRunnable(Context context, boolean isMute) {
            this.context = context;
            this.mute = isMute;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run() {
            // Set the STREAM_SYSTEM mute state.
            AudioManager audioManager =
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, mute);
        }
    }
