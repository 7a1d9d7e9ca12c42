package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.util.ToastUtils;

class UnOpenImageClickListener implements AdapterView.OnItemClickListener {

    final UnOpenActivity activity;

    UnOpenImageClickListener(UnOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0–3 are accepted; only a tap on the last tile while ispai is set opens
        // the photo dialog. Higher positions show a limit toast.
        if (position < 4) {
            if (position == activity.bitmaps.size() - 1 && activity.ispai) {
                activity.getImage();
            }
        } else {
            ToastUtils.showToast(activity, "最多只能上传3张图片！");
        }
    }
}
