/*
 * Runnable that advances the receiver by calling its nextStep each time it is run.
 */
package com.jalrivik.receiver;

class ReceiverStepRunnable implements Runnable {
    final AlarmRecevier receiver ;

    ReceiverStepRunnable(AlarmRecevier recevier) {
        this.receiver = recevier;
    }

    public void run() {
        receiver.nextStep();
    }
}
