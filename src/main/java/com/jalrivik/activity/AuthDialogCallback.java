/*
 * Listens for a choice in the hint dialog opened for result code 3. On choice "1" it shows a
 * progress dialog and asks the activity to request the lock list.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.HintDialog;
import com.jalrivik.util.DialogHelper;

class AuthDialogCallback
  implements HintDialog.HintListener
{
  final AuthResultRunnable owner;

  AuthDialogCallback(AuthResultRunnable paramAuthResultRunnable)
  {
    this.owner = paramAuthResultRunnable;
  }

  @Override
  public void onChoice(String paramString, int paramInt)
  {
    if (paramString == "1")
    {
      DialogHelper.showProgress(this.owner.outer.activity.context);
      this.owner.outer.activity.requestLockList();
    }
  }
}
