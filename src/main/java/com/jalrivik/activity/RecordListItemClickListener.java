package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;

class RecordListItemClickListener implements AdapterView.OnItemClickListener {

    final RecordListCSActivity activity;

    RecordListItemClickListener(RecordListCSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position and vtab are set before chooseVideoImage, which runs at once with
        // these values.
        activity.position = position;
        activity.vtab = 1;
        activity.chooseVideoImage();
    }
}
