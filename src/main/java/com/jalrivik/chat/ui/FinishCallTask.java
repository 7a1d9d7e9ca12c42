/*
 * Last step of ending a voice call, run on the UI thread. It logs the disconnect, notifies the
 * activity and releases its resources. It then starts an 800 ms fade-out on the root layout and
 * finishes the activity.
 */
package com.jalrivik.chat.ui;

import android.view.animation.AlphaAnimation;

import com.jalrivik.activity.R;
import com.jalrivik.util.LogUtil;

class FinishCallTask implements Runnable {
	DelayedCallEndTask delayed;

	FinishCallTask(DelayedCallEndTask delayed) {
		this.delayed = delayed;
	}

	@Override
	public void run() {
		LogUtil.log("AAA", "CALL DISCONNETED");
		 delayed.task.listener.activity.onCallDisconnected();
		 delayed.task.listener.activity.releaseResources();
		AlphaAnimation fadeOut = new AlphaAnimation(1f, 0.0f);
        fadeOut.setDuration(800);
        delayed.task.listener.activity.findViewById(R.id.root_layout)
                .startAnimation(fadeOut);
		 delayed.task.listener.activity.finish();
	}
}
