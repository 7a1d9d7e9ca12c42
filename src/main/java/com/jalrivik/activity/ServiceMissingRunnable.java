package com.jalrivik.activity;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;

class ServiceMissingRunnable
  implements Runnable
{
  final ServiceDiscoverCallback3 owner;

  ServiceMissingRunnable(ServiceDiscoverCallback3 paramServiceDiscoverCallback3)
  {
    this.owner = paramServiceDiscoverCallback3;
  }

  @Override
  public void run()
  {
    DialogHelper.dismissProgress();
    ToastUtils.showToast(this.owner.activity.mContext, "获取服务失败,请重新开门！（133）");
  }
}
