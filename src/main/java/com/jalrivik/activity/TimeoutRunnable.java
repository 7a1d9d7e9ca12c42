/*
 * When run, this calls showResult with a fixed timeout message on the UploadICActivity reached
 * through the timer's this$0 field.
 */
package com.jalrivik.activity;

class TimeoutRunnable implements Runnable {
    final UploadICActivity.UploadTimer timer;

    TimeoutRunnable(final UploadICActivity.UploadTimer uploadTimer) { this.timer = uploadTimer; }

    @Override
    public void run() {
        this.timer.this$0.showResult("\u8bbe\u5907\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u626b\u63cf\uff01");
    }
}
