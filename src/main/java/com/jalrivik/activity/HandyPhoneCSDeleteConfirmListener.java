/*
 * Handles the delete confirmation dialog: only choice "1" deletes, calling delete on the activity
 * with the row position stored in the parent menu listener.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.HintDialog;

class HandyPhoneCSDeleteConfirmListener implements HintDialog.HintListener {
  final HandyPhoneCSMenuListener parent;

  HandyPhoneCSDeleteConfirmListener(HandyPhoneCSMenuListener parent) {
    this.parent = parent;
  }

  @Override
  public void onChoice(String name, int index) {
    if ("1".equals(name)) {
      parent.owner.activity.delete(parent.position);
    }
  }
}
