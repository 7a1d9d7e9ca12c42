/*
 * Opens ChooseGroupActivity from an add-group dialog choice, passing a tab value and the
 * activity's cs field in the extras. Option 0 sends tab 2, option 1 sends tab 3, and any other
 * index does nothing.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.ui.AddGroupDialog;

class GroupChooseCallback implements AddGroupDialog.AddGroupListener {
    final LockGroupActivity activity;

    GroupChooseCallback(LockGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupOptionSelected(String name, int idx) {
        // The two branches differ only in the tab value put into the bundle.
        if (idx == 0) {
            Intent intent = new Intent(this.activity.mContext, ChooseGroupActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("tab", 2);
            bundle.putSerializable("cs", this.activity.cs);
            intent.putExtras(bundle);
            // After this call, the transition on the next line casts mContext to Activity, so a
            // context that is not an Activity would throw ClassCastException.
            this.activity.startActivity(intent);
            ((Activity) this.activity.mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (idx == 1) {
            Intent intent = new Intent(this.activity.mContext, ChooseGroupActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("tab", 3);
            bundle.putSerializable("cs", this.activity.cs);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
            ((Activity) this.activity.mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }

    }
}
