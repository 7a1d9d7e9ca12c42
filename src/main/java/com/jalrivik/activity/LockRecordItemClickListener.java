/*
 * Opens RecordListCSActivity for the tapped row of lockInfos with a slide-in transition. It passes
 * the row's two identifiers and the activity's lockgrantId.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class LockRecordItemClickListener implements AdapterView.OnItemClickListener {
    final LockRecordActivity activity;

    LockRecordItemClickListener(LockRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(activity, RecordListCSActivity.class);
        Bundle bundle = new Bundle();
        // position indexes lockInfos directly, so the adapter rows must match that list one for
        // one. The "name" extra carries getId() and the "lockId" extra carries getName().
        bundle.putString("name", activity.lockInfos.get(position).getId());
        bundle.putString("lockId", activity.lockInfos.get(position).getName());
        // 传递门锁授权id
        bundle.putString("lockgrantId", activity.lockgrantId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        ((Activity) activity).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }
}
