package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrivik.R;
import com.jalrivik.adapter.ICLockAdapter;
import com.jalrivik.model.Config;

class ICLockItemClickListener implements ICLockAdapter.OnLockItemClickListener {
  final ICLockActivity activity;

  ICLockItemClickListener(ICLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(View view, int position) {
    // count is set to the tapped index first and then used to pick that lock's config.
    activity.count = position;
    Config config = activity.locks.get(activity.count);
    Intent intent = new Intent(activity.context, UploadICActivity.class);
    Bundle bundle = new Bundle();
    // UploadICActivity gets the card, this lock's MAC and tab 2. The cast below assumes context is
    // an Activity.
    bundle.putSerializable("icBean", activity.icCard);
    bundle.putString("mac", config.getMac());
    bundle.putInt("tab", 2);
    intent.putExtras(bundle);
    activity.startActivity(intent);
    ((Activity) activity.context).overridePendingTransition(R.anim.base_slide_right_in,
        R.anim.base_slide_remain);
  }
}
