/*
 * Plays the sound stored under key 1 of the receiver activity's soundMap once, at full volume on
 * both channels and at normal rate.
 */
package com.jalrivik.activity;

class SecondSoundRunnable implements Runnable {
    final MainActivity.ActionReceiver host;

    SecondSoundRunnable(MainActivity.ActionReceiver host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.soundPool.play(host.activity.soundMap.get(1), 1.0F,
                1.0F, 0, 0, 1.0F);
    }
}
