/*
 * Opens RecordImageActivity for a tapped row, passing the recordPeps entry at that position as the
 * serializable extra "recordPep", then plays the slide-in transition.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.R;


class FollowRecordItemClickListener implements AdapterView.OnItemClickListener {
  final FollowRecordActivity activity;

  FollowRecordItemClickListener(FollowRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
                          long id) {
    Intent intent = new Intent(activity.mContext, RecordImageActivity.class);
    Bundle bundle = new Bundle();
    // position indexes recordPeps with no offset, so the list behind the adapter must hold the
    // rows in the same order.
    bundle.putSerializable("recordPep", activity.recordPeps.get(position));
    intent.putExtras(bundle);
    activity.startActivity(intent);
    ((Activity) activity.mContext).overridePendingTransition(R.anim.base_slide_right_in,
        R.anim.base_slide_remain);
  }
}
