package com.jalrivik.activity;

import android.view.View;

import com.jalrivik.adapter.HandyPhoneAdapter;

class HandyPhoneItemCheckListener implements HandyPhoneAdapter.OnItemCheckListener {
  final HandyPhoneActivity activity;

  HandyPhoneItemCheckListener(HandyPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(View view, int position) {
    if (activity.ids.contains(position)) {
      // The Integer cast removes the value itself. Without it, remove(int) would drop the element
      // at that index.
      activity.ids.remove((Integer) position);
    } else {
      activity.ids.add(position);
    }
    activity.adapter.notifyDataSetChanged();
  }
}
