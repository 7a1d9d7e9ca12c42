package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.model.ShopInfo;

class ICBindLockItemClickListener implements AdapterView.OnItemClickListener {
  final ICBindLockActivity activity;

  ICBindLockItemClickListener(ICBindLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
                          long id) {
    // The tapped lock's name goes to bindIcCard as read, and position must index lockList.
    ShopInfo info = activity.lockList.get(position);
    activity.bindIcCard(info.getName(), "3");
  }
}
