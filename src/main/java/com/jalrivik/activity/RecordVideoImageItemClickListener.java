/*
 * Opens ImageBigActivity when an item on the image screen is tapped. It passes the activity's full
 * imageKeys list under imageUrls, together with the tapped position.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class RecordVideoImageItemClickListener implements AdapterView.OnItemClickListener {
    RecordVideoImageItemClickListener(RecordVideoImageActivity activity) {
        this.recordVideoImageActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.recordVideoImageActivity.context, ImageBigActivity.class);
        Bundle bundle = new Bundle();
        // The adapter position is used as an index into imageKeys, so that list must be in the
        // same order as the adapter's items.
        bundle.putStringArrayList("imageUrls", this.recordVideoImageActivity.imageKeys);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        this.recordVideoImageActivity.context.startActivity(intent);
    }

    final RecordVideoImageActivity recordVideoImageActivity;
}
