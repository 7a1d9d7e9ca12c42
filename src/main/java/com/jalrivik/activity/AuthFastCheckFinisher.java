/*
 * Runnable that finishes the AuthFastCheckActivity held by the given success listener, so the
 * activity can be closed later through a Handler.
 */
package com.jalrivik.activity;

class AuthFastCheckFinisher implements Runnable {
    final AuthFastCheckSuccessListener checkListener;

    AuthFastCheckFinisher(AuthFastCheckSuccessListener listener) {
        checkListener = listener;
    }

    @Override
    public void run() {
        checkListener.activity.finish();
    }
}
