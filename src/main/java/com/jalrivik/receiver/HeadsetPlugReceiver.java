/*
 * Switches call audio between headset and speaker when a broadcast carrying an int "state" extra
 * arrives, caching the AudioManager on first use; broadcasts without that extra are ignored.
 */
package com.jalrivik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * description：播放音乐&通话中，插入耳机，拔出耳机，扬声器切换
 * <br>
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    private static final String TAG = "HeadsetPlugReceiver";
    protected AudioManager audioManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("state")) {
            // Called for its side effect of filling the audioManager field; the return value is
            // unused.
            getAudioManager(context);
            // state 0：耳机拔出，切换到扬声器；state 1：耳机插入，关闭扬声器
            if (intent.getIntExtra("state", 0) == 0) {
                if (!audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(true);
                }
                // The mode is set only on unplug; plugging in leaves the current mode as it is.
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else if (intent.getIntExtra("state", 0) == 1) {
                audioManager.setSpeakerphoneOn(false);
            }
        }
    }

    /**
     * 获取音频管理器
     */
    private AudioManager getAudioManager(Context mContext) {
        if (audioManager == null) {
            audioManager = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }
}
