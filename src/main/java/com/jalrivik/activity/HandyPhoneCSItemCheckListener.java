package com.jalrivik.activity;

import android.view.View;

import com.jalrivik.adapter.HandyPhoneAdapter;

class HandyPhoneCSItemCheckListener implements HandyPhoneAdapter.OnItemCheckListener {
  final HandyPhoneCSActivity activity;

  HandyPhoneCSItemCheckListener(HandyPhoneCSActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(View view, int position) {
    if (activity.selectedPositions.contains(position)) {
      // The cast to Integer removes the value itself. Without it, remove(int) would remove by
      // index instead.
      activity.selectedPositions.remove((Integer) position);
    } else {
      activity.selectedPositions.add(position);
    }
    activity.adapter.notifyDataSetChanged();
  }
}
