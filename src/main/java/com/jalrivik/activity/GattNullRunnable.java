package com.jalrivik.activity;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;

class GattNullRunnable
  implements Runnable
{
  final ServiceDiscoverCallback3 owner;

  GattNullRunnable(ServiceDiscoverCallback3 paramServiceDiscoverCallback3)
  {
    this.owner = paramServiceDiscoverCallback3;
  }

  @Override
  public void run()
  {
    DialogHelper.dismissProgress();
    ToastUtils.showToast(this.owner.activity.mContext, "发现服务129失败,请重新开门！");
  }
}
