package com.jalrivik.activity;

class FirstSoundRunnable implements Runnable {
    final MainActivity.ActionReceiver host;

    FirstSoundRunnable(MainActivity.ActionReceiver host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Plays the sound at key 0 once, at full volume, with no loop and normal rate.
        host.activity.soundPool.play(host.activity.soundMap.get(0), 1.0F,
                1.0F, 0, 0, 1.0F);
    }
}
