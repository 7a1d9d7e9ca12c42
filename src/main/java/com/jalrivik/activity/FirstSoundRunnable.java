/*
 * Plays the host's sound stored under key 0 once, at full volume on both channels and at normal
 * rate.
 */
package com.jalrivik.activity;

class FirstSoundRunnable implements Runnable {
    final MainActivity host;

    FirstSoundRunnable(MainActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.pool.play(host.map.get(0), 1.0F,
                1.0F, 0, 0, 1.0F);
    }
}
