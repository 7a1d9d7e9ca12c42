/*
 * Opens AuthFastCheckActivity for a tapped row in AuthListActivity, but only when three things
 * hold: the person's status is 0, StringUtils.isValidString accepts either certNo or certNoSix,
 * and the static lockType carries flag2. Other taps do nothing beyond saving the position in
 * scrollOffset and the status in scrollTotal.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.R;
import com.jalrivik.util.PermissionFlags;
import com.jalrivik.util.StringUtils;

import java.io.Serializable;

class AuthListItemClickListener implements AdapterView.OnItemClickListener {
    final AuthListActivity activity;

    AuthListItemClickListener(AuthListActivity act) {
        activity = act;
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        activity.scrollOffset = position;
        activity.scrollTotal = activity.people.get(position).getStatus();
        // scrollTotal holds the row's status at this point, so the test is status 0 together with
        // at least one certificate number set.
        if (activity.scrollTotal == 0 && (StringUtils.isValidString(activity.people.get(position).getCertNo())
                || StringUtils.isValidString(activity.people.get(position).getCertNoSix()))) {
            if (PermissionFlags.hasFlags(AuthListActivity.lockType, PermissionFlags.flag2)) {
                Intent intent = new Intent(activity, AuthFastCheckActivity.class);
                Bundle bundle = new Bundle();
                // The whole AuthPerson is passed under authPepBean through the Serializable cast.
                bundle.putSerializable("authPepBean", (Serializable) activity.people.get(position));
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        }
    }
}
