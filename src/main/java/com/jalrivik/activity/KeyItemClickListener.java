/*
 * Returns the clicked key to the caller: the KeyBean at the clicked position is put in the result
 * extras under "key" with result code 300, and the activity finishes.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.model.KeyBean;

class KeyItemClickListener implements AdapterView.OnItemClickListener {
    final KeylistActivity activity;

    KeyItemClickListener(KeylistActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position must index keyBeans, so the list and the adapter have to stay in step.
        KeyBean key = activity.keyBeans.get(position);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key", key);

        intent.putExtras(bundle);
        activity.setResult(300, intent);
        activity.finish();
    }
}
