/*
 * Handles taps on the notice image grid. A tile with image resource 0 opens the local picture
 * picker with the picNum limit. Any other tile opens the delete screen for the selected images at
 * that position. Both start for request code 2000.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the appropriate action based on the clicked grid item type.
 */
class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    final NoticeActivity activity;

    NoticeItemClickListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The image resource value 0 marks the add tile, and any other value marks an image that
        // has already been chosen.
        if (NoticeActivity.noticeImgs.get(position).getImgR() == 0) {
            Intent intent = new Intent(activity, LocalPictureActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("picNum", activity.picNum);
            intent.putExtras(bundle);
            // Both branches share request code 2000, so onActivityResult cannot tell the two
            // screens apart by code alone.
            activity.startActivityForResult(intent, 2000);
        } else {
            Intent intent = new Intent(activity, ImageDeleteActivity.class);
            Bundle bundle = new Bundle();
            // The delete screen gets the full selected-image list together with the tapped index.
            bundle.putStringArrayList("imageUrls", activity.mSelectedImage);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 2000);
            activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }
}
