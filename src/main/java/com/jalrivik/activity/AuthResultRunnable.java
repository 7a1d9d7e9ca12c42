/*
 * Runs on the UI thread after an open-door reply. It closes the progress dialog and reports the
 * device's result code: a success toast, a hint dialog, or a lock-state toast.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.HintDialog;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;

import com.jalrivik.R;

class AuthResultRunnable
  implements Runnable
{
  final CharacteristicHandler outer;
  final int resultCode;

  AuthResultRunnable(CharacteristicHandler paramCharacteristicHandler, int paramInt)
  {
    this.outer = paramCharacteristicHandler;
    this.resultCode = paramInt;
  }

  @Override
  public void run()
  {
	  DialogHelper.dismissProgress();
	  // Codes other than 2 to 5 only dismiss the progress dialog. Code 3 opens a hint dialog whose
	  // choice is handled by AuthDialogCallback.
	  if (this.resultCode == 2)
		  ToastUtils.showToast(this.outer.activity.context, "开门成功！");
	  else if (this.resultCode == 3){
		  HintDialog.HintListener listener = new AuthDialogCallback(this);
	        HintDialog dlg = new HintDialog(outer.activity.context, listener, R.style.auth_dialog,6);	  
	        dlg.show();
	  }
   else if (this.resultCode == 4){
	    ToastUtils.showToast(this.outer.activity.context, "您的E.T卡已被锁定，请联系物业!");
   }else if (this.resultCode == 5){
	   ToastUtils.showToast(this.outer.activity.context, "E.T卡已被定时锁定，该段时间不能开门，请联系物业!");
  }
  
  }
}
