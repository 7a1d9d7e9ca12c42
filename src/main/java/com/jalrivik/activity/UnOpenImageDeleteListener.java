/*
 * Delete-button handler for UnOpenActivity's image grid. It removes the picture at the tapped
 * position, resets isAdd[0] and refreshes the adapter.
 */
package com.jalrivik.activity;

import android.graphics.BitmapFactory;
import android.view.View;

import com.jalrivik.R;
import com.jalrivik.adapter.ProposalAdapter;

class UnOpenImageDeleteListener implements ProposalAdapter.onBtnItemClickListener {
    final UnOpenActivity activity;

    UnOpenImageDeleteListener(UnOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnItemClick(View view, int position) {
        // bitmaps and imageBitmap share indices, so the same position is removed from both.
        activity.bitmaps.remove(position);
        activity.imageBitmap.remove(position);
        activity.isAdd.set(0, false);
        // The add-image tile is appended only while ispai is false. Setting ispai afterwards means
        // a later delete does not append a second tile.
        if (!activity.ispai) {
            activity.bitmaps.add(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.note_point_addimages2));
        }
        activity.ispai = true;
        activity.adapter.notifyDataSetChanged();
    }
}
