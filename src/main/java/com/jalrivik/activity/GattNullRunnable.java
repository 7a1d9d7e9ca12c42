/*
 * Closes the progress dialog and shows a toast that service discovery failed (129) and that the
 * door should be opened again, using the owner activity's mContext.
 */
package com.jalrivik.activity;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;

class GattNullRunnable
  implements Runnable
{
  final LockOpenServiceDiscoverCallback owner;

  GattNullRunnable(LockOpenServiceDiscoverCallback paramLockOpenServiceDiscoverCallback)
  {
    this.owner = paramLockOpenServiceDiscoverCallback;
  }

  @Override
  public void run()
  {
    DialogHelper.dismissProgress();
    ToastUtils.showToast(this.owner.activity.mContext, "发现服务129失败,请重新开门！");
  }
}
