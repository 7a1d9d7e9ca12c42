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
        // selectedIndex and firstIndex are set before openRecordImage, which runs at once with
        // these values.
        activity.selectedIndex = position;
        activity.firstIndex = 1;
        activity.openRecordImage();
    }
}
