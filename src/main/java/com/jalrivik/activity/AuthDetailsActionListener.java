/*
 * Turns the index picked in a GridDialog of actions on one authorized person into the matching
 * step. Some indices open dialogs on AuthDetailsActivity. Others start another activity, passing a
 * Bundle of ids, and slide it in from the right. The ids come partly from the fields captured at
 * construction and partly from authPep and the activity's own fields. Only indices 0 to 8 are
 * handled; any other index does nothing.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.model.AuthPerson;
import com.jalrivik.ui.GridDialog;

class AuthDetailsActionListener implements GridDialog.GridSelectListener {
    final AuthDetailsActivity activity;
    final String userId;
    final String userName;
    final String lockgrantId;
    final AuthPerson authPep;

    AuthDetailsActionListener(AuthDetailsActivity activity, String userId, String userName,
            String lockgrantId, AuthPerson authPep) {
        this.activity = activity;
        this.userId = userId;
        this.userName = userName;
        this.lockgrantId = lockgrantId;
        this.authPep = authPep;
    }

    @Override
    public void onItemSelected(String content, int index) {
        // Index 0 passes the captured userId, userName and lockgrantId to showAuthDialog.
        if (index == 0) {
            activity.showAuthDialog(this.userId, this.userName, this.lockgrantId);
        } else if (index == 1) {
            Intent intent = new Intent(activity, MonthlyGiveActivity.class);
            Bundle bundle = new Bundle();
            // Both extras for MonthlyGiveActivity are read from authPep, not from the userId and
            // lockgrantId fields captured in the constructor.
            bundle.putString("userid", this.authPep.getUserId());
            bundle.putString("lockgrantId", this.authPep.getLockgrantId());
            intent.putExtras(bundle);
            activity.startActivity(intent);
            // Every branch that starts an activity uses the same slide-in-from-right enter
            // animation and the same base_slide_remain exit animation.
            activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (index == 2) {
            Intent intent = new Intent(activity, AddLogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("lockgrantId", this.lockgrantId);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (index == 4) {
            // Index 4 is tested before 3, but each branch matches exactly one value, so this order
            // does not change which branch runs.
            activity.showConfirmDialog();
        } else if (index == 3) {
            Intent intent = new Intent(activity, AddLogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("lockgrantId", this.lockgrantId);
            // Index 3 starts the same AddLogActivity as index 2, with the same lockgrantId and an
            // extra int "tab" of 2.
            bundle.putInt("tab", 2);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (index == 5) {
            Intent intent = new Intent(activity, AuthRefuseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("lockgrantId", this.authPep.getLockgrantId());
            // orgId comes from the activity's field, while lockgrantId and username come from
            // authPep.
            bundle.putString("orgId", activity.orgId);
            bundle.putString("username", this.authPep.getUsername());
            bundle.putInt("tab", 2);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (index == 6) {
            Intent intent = new Intent(activity, ChangeRoomActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("lockgrantId", this.lockgrantId);
            // The whole AuthPerson goes in as a Serializable extra, so AuthPerson has to stay
            // Serializable for this bundle to compile.
            bundle.putSerializable("authPep", this.authPep);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (index == 7) {
            // Index 7 opens no new screen; it passes authPep's grant way, account, username and
            // the captured lockgrantId to showGrantDialog.
            activity.showGrantDialog(this.authPep.getGrantWay(),
                    this.authPep.getUserAccount(), this.authPep.getUsername(), this.lockgrantId);
        } else if (index == 8) {
            Intent intent = new Intent(activity, AuthCSGiveActivity.class);
            Bundle bundle = new Bundle();
            // groupAuths.get(0) needs at least one group to be loaded. Otherwise it throws
            // IndexOutOfBoundsException before the activity starts.
            bundle.putSerializable("myAuthPep", activity.groupAuths.get(0));
            bundle.putSerializable("authPep", authPep);
            bundle.putInt("roomuser", activity.roomuser);
            bundle.putString("lockpackageName", activity.lockpackageName);
            bundle.putString("roomname", activity.roomname);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }

    }
}
