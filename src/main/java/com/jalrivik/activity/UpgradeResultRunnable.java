/*
 * Posted to the UI thread after an upgrade reply. It closes the progress dialog, then shows a
 * success toast for code 2 or a failure toast for code 3; any other code shows no toast.
 */
package com.jalrivik.activity;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;

class UpgradeResultRunnable
  implements Runnable
{
  final CharacteristicHandler outer;
  final int resultCode;

  UpgradeResultRunnable(CharacteristicHandler paramCharacteristicHandler, int paramInt)
  {
    this.outer = paramCharacteristicHandler;
    this.resultCode = paramInt;
  }

  @Override
  public void run()
  {
    DialogHelper.dismissProgress();
    if (this.resultCode == 2) {
      ToastUtils.showToast(this.outer.activity.mContext, "升级成功！");
    }
    else if (this.resultCode == 3)
      ToastUtils.showToast(this.outer.activity.mContext, "升级失败！");
  }
}
