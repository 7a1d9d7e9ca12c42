package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.model.LockInfoBean;

class ICBindLockItemClickListener implements AdapterView.OnItemClickListener {
  final ICBindLockActivity activity;

  ICBindLockItemClickListener(ICBindLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
                          long id) {
    // The tapped lock's id goes to bindIC as read, and position must index lockInfos.
    LockInfoBean info = activity.lockInfos.get(position);
    activity.bindIC(info.getId(), "3");
  }
}
