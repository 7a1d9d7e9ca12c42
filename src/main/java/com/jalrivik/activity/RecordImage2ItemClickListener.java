package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class RecordImage2ItemClickListener implements AdapterView.OnItemClickListener {

    final RecordImage2Activity activity;

    RecordImage2ItemClickListener(RecordImage2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ImageBigActivity.class);
        Bundle bundle = new Bundle();
        // Passes the whole imgs list with the tapped index; position only matches if the
        // grid shows imgs in the same order.
        bundle.putStringArrayList("imageUrls", activity.imgs);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
