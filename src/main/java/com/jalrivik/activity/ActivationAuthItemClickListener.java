/*
 * Opens the details screen for a tapped authorization row. The tapped position indexes the
 * activity's aAuths list. That entry and the activity's lockgrantId go into the extras under
 * "aAuth" and "cslockgrantId" before ActivationDetailsCSActivity starts.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ActivationAuthItemClickListener implements AdapterView.OnItemClickListener {
    final ActivationAuthActivity activity;

    ActivationAuthItemClickListener(ActivationAuthActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.activity, ActivationDetailsCSActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("aAuth", this.activity.aAuths.get(position));
        bundle.putString("cslockgrantId", this.activity.lockgrantId);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
        // Must follow startActivity so this slide animation replaces the default transition for
        // the launch just made.
        this.activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }
}
