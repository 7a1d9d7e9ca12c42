/*
 * Starts the activity's animationDrawable when run; as a Runnable it can be posted to run later.
 */
package com.jalrivik.activity;

class ICScanStartRunnable implements Runnable {
  final ICScanActivity activity;

  ICScanStartRunnable(ICScanActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.animationDrawable.start();
  }
}
