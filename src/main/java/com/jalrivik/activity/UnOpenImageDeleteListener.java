package com.jalrivik.activity;

import android.graphics.BitmapFactory;
import android.view.View;

import com.jalrivik.R;
import com.jalrivik.adapter.ImageGridAdapter;

class UnOpenImageDeleteListener implements ImageGridAdapter.OnItemClickListener {
    final UnOpenActivity activity;

    UnOpenImageDeleteListener(UnOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // images and selectedBitmaps share indices, so the same position is removed from both.
        activity.images.remove(position);
        activity.selectedBitmaps.remove(position);
        activity.selectedFlags.set(0, false);
        // If the add tile was gone, it is appended again after the deletion.
        if (!activity.canAddImage) {
            activity.images.add(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.note_point_addimages2));
        }
        activity.canAddImage = true;
        activity.imageAdapter.notifyDataSetChanged();
    }
}
