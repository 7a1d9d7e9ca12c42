/*
 * Toggles a row's index in the activity's chooselist when the row's button is tapped, then
 * refreshes the adapter so the checked state is redrawn.
 */
package com.jalrivik.activity;

import android.view.View;

import com.jalrivik.adapter.HandyPhoneAdapter;

class HandyPhoneCSItemCheckListener implements HandyPhoneAdapter.onBtnItemClickListener {
  final HandyPhoneCSActivity activity;

  HandyPhoneCSItemCheckListener(HandyPhoneCSActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBtnItemClick(View view, int position) {
    if (activity.chooselist.contains(position)) {
      // The cast selects remove(Object), which drops the value; without it remove(int) would drop
      // whatever sits at that list index.
      activity.chooselist.remove((Integer) position);
    } else {
      activity.chooselist.add(position);
    }
    activity.adapter.notifyDataSetChanged();
  }
}
