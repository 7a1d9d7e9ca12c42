/*
 * Runnable that calls LoadingDialog.dismissAll; an InterruptedException would only have its stack
 * trace printed.
 */
package com.jalrivik.util;

final class ReloadTask implements Runnable {
    ReloadTask() {
    }

    public void run() {
        try {
            if (false) {
                throw (InterruptedException) null;
            }
            LoadingDialog.dismissAll();
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
    }
}
