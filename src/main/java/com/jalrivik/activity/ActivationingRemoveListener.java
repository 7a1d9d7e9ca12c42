/*
 * Takes a photo out of the activation photo grid when its remove button is used, writing straight
 * into the fields of the activity it is given. It then marks the add-image tile as available again
 * and redraws the grid.
 */
package com.jalrivik.activity;

import android.graphics.BitmapFactory;
import android.view.View;

import com.jalrivik.adapter.ActivatingAdapter;

/**
 * Removes user-selected photos and restores placeholder state.
 */
class ActivationingRemoveListener implements ActivatingAdapter.OnRemoveListener {
    final ActivationingActivity activity;

    ActivationingRemoveListener(ActivationingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemove(View view, int position) {
        // photoPaths and bitmaps are removed at the same position so that the two lists stay
        // aligned index for index.
        activity.photoPaths.remove(position);
        activity.bitmaps.remove(position);
        activity.checkedFlags.set(0, false);
        // A false canAddImage means the bitmap list has no add-image tile, so one is appended at
        // the end. When it is already true, no tile is added.
        if (!activity.canAddImage) {
            activity.bitmaps.add(BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.note_point_addimages2));
        }
        activity.canAddImage = true;
        activity.imageAdapter.notifyDataSetChanged();
    }
}
