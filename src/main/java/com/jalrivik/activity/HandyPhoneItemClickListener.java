/*
 * Shows a contact dialog for a tapped handy-phone row, passing a fixed type label together with
 * the row's corpname and linktel to DialogHelper.showContactDialog.
 */
package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;

class HandyPhoneItemClickListener implements AdapterView.OnItemClickListener {
  final HandyPhoneActivity activity;

  HandyPhoneItemClickListener(HandyPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
                          long id) {
    LogUtil.log("HandyPhoneActivity", position + "");
    String type = "便民电话";
    // position indexes handyPhones with no offset, so the adapter must list them in the same
    // order.
    String name = activity.handyPhones.get(position).getCorpname();
    String tel = activity.handyPhones.get(position).getLinktel();
    DialogHelper.showContactDialog(type, name, tel, activity);
  }
}
