/*
 * Shows the device version string from the activity's version object as a toast, using the
 * activity's mContext.
 */
package com.jalrivik.activity;

import com.jalrivik.util.ToastUtils;

class ShowDeviceMessageRunnable
  implements Runnable
{
  final LockOpenActivity activity;

  ShowDeviceMessageRunnable(LockOpenActivity paramLockOpenActivity)
  {
    this.activity = paramLockOpenActivity;
  }

  @Override
  public void run()
  {
    ToastUtils.showToast(this.activity.mContext, this.activity.version.getDevVersion());
  }
}
