/*
 * Closes the progress dialog and shows the same service-failure toast with code 133 as
 * CharacteristicMissingRunnable, asking the user to try opening the door again.
 */
package com.jalrivik.activity;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;

class ServiceMissingRunnable
  implements Runnable
{
  final LockOpenServiceDiscoverCallback owner;

  ServiceMissingRunnable(LockOpenServiceDiscoverCallback paramLockOpenServiceDiscoverCallback)
  {
    this.owner = paramLockOpenServiceDiscoverCallback;
  }

  @Override
  public void run()
  {
    DialogHelper.dismissProgress();
    ToastUtils.showToast(this.owner.activity.mContext, "获取服务失败,请重新开门！（133）");
  }
}
