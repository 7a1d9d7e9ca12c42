package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.util.ToastUtils;

class ProposalItemClickListener implements AdapterView.OnItemClickListener {
  final ProposalActivity activity;

  ProposalItemClickListener(ProposalActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
                          long id) {
    // Only the last cell, the add placeholder, opens the picker, and only while ispai is true.
    if (position < 4) {
      if (position == activity.bitmaps.size() - 1) {
        if (activity.ispai) {
          activity.getImage();
        }
      }
    } else {
      ToastUtils.showToast(activity,"最多只能上传3张图片！");
    }
  }
}
