/*
 * Handles the button on a lock config row: stores the tapped index in the activity's position
 * field, then opens UploadICActivity with the activity's icBean, that row's ecmac as "mac" and tab
 * 2, using the slide-in transition.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrivik.R;
import com.jalrivik.adapter.ECAdapter;
import com.jalrivik.model.ECBean;

class ICLockItemClickListener implements ECAdapter.onBtnItemClickListener {
  final ICLockActivity activity;

  ICLockItemClickListener(ICLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBtnItemClick(View view, int position) {
    // position is set to the tapped index first and then used to pick that lock's config.
    activity.position = position;
    ECBean config = activity.ecBeans.get(activity.position);
    Intent intent = new Intent(activity.mContext, UploadICActivity.class);
    Bundle bundle = new Bundle();
    // icBean is the same for every row; only the mac changes with the tapped row.
    bundle.putSerializable("icBean", activity.icBean);
    bundle.putString("mac", config.getEcmac());
    bundle.putInt("tab", 2);
    intent.putExtras(bundle);
    activity.startActivity(intent);
    ((Activity) activity.mContext).overridePendingTransition(R.anim.base_slide_right_in,
        R.anim.base_slide_remain);
  }
}
