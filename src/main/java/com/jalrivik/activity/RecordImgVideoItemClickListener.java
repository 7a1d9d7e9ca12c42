/*
 * Opens ImageBigActivity on the picture tapped in RecordImgVideoActivity, passing all of fileNames
 * plus the tapped position so the viewer can start there.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class RecordImgVideoItemClickListener implements AdapterView.OnItemClickListener {

    final RecordImgVideoActivity activity;

    RecordImgVideoItemClickListener(RecordImgVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The intent is built and started through activity.context rather than through the
        // activity itself.
        Intent intent = new Intent(activity.context, ImageBigActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imageUrls", activity.fileNames);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        activity.context.startActivity(intent);
    }
}
