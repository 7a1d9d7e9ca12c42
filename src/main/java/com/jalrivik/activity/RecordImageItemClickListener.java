package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class RecordImageItemClickListener implements AdapterView.OnItemClickListener {

    final RecordImageActivity activity;

    RecordImageItemClickListener(RecordImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ImageBigActivity.class);
        Bundle bundle = new Bundle();
        // Passes the whole imgs list with the tapped index; the grid must show imgs in
        // the same order.
        bundle.putStringArrayList("imageUrls", activity.imgs);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
