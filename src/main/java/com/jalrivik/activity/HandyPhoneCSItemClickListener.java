/*
 * On a row tap, opens a HandyItemDialog anchored at the bottom of the screen with a slide
 * animation. Its menu callback is a HandyPhoneCSMenuListener carrying this listener and the tapped
 * position, which the delete, open and call actions then use.
 */
package com.jalrivik.activity;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.jalrivik.R;
import com.jalrivik.ui.HandyItemDialog;
import com.jalrivik.util.LogUtil;

class HandyPhoneCSItemClickListener implements AdapterView.OnItemClickListener {
  final HandyPhoneCSActivity activity;

  HandyPhoneCSItemClickListener(HandyPhoneCSActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, final int position,
                          long id) {
    LogUtil.log("HandyPhoneCSActivity", position + "");
    // A new menu listener is made on each tap and bound to this row's position, so the dialog acts
    // on the row that was tapped.
    HandyItemDialog.HandyItemListener listener = new HandyPhoneCSMenuListener(this, position);
    HandyItemDialog dialog = new HandyItemDialog(activity.mContext, listener, R.style.auth_dialog);
    Window window = dialog.getWindow();
    window.setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(R.style.mystyle); // 添加动画
    dialog.show();
  }
}
