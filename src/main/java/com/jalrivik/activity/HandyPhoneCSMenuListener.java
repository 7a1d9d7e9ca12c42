/*
 * Runs the action picked in the row menu. Action 1 asks for delete confirmation, 2 opens
 * AddHPhoneActivity with the row's HandyPhoneBean, and 3 dials the row's linktel; any other action
 * is ignored.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.R;
import com.jalrivik.ui.HandyItemDialog;
import com.jalrivik.ui.HintDialog;
import com.jalrivik.util.PhoneUtil;


class HandyPhoneCSMenuListener implements HandyItemDialog.HandyItemListener {
  final HandyPhoneCSItemClickListener owner;
  final int position;

  HandyPhoneCSMenuListener(HandyPhoneCSItemClickListener owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public void onAction(String tag, int action) {
    if (action == 1) {
      // Deletion waits for the HintDialog; the confirm listener reaches back through this object
      // for both position and the activity.
      HintDialog.HintListener listener = new HandyPhoneCSDeleteConfirmListener(this);
      new HintDialog(owner.activity.mContext, listener, R.style.auth_dialog, 7).show();
    } else if (action == 2) {
      Intent intent = new Intent(owner.activity.mContext, AddHPhoneActivity.class);
      Bundle bundle = new Bundle();
      // The row item is passed under the key "handyPhone".
      bundle.putSerializable("handyPhone", owner.activity.handyPhones.get(position));
      intent.putExtras(bundle);
      owner.activity.startActivity(intent);
      owner.activity.overridePendingTransition(R.anim.base_slide_right_in,
          R.anim.base_slide_remain);
    } else if (action == 3) {
      // The row is read from handyPhones when the action is chosen, not when the menu was opened,
      // using the position captured at the tap.
      PhoneUtil.callPhone(owner.activity.handyPhones.get(position).getLinktel(), owner.activity.mContext);
    }
  }
}
