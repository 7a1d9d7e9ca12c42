/*
 * Hands a picked album entry back to the caller. A click on a RelativeLayout row reads the row's
 * AlbumViewHolder tag and looks up that position in the activity's adapter. The activity then
 * finishes with RESULT_OK (-1), carrying the item as the "url" extra.
 */
package com.tencent.authsdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.authsdk.adapter.AlbumViewHolder;

class AlbumItemClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    AlbumItemClickListener(AlbumActivity albumactivity) {
        activity = albumactivity;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof RelativeLayout) {
            AlbumViewHolder viewholder = (AlbumViewHolder) view.getTag();
            String s = (String) activity.adapter.getItem(viewholder.position);
            activity.setResult(-1, (new Intent()).putExtra("url", s));
            activity.finish();
        }
    }
}
