/*
 * Opens AuthListActivity for the tapped lock group in AuthGroupActivity. It passes the group's
 * lockpackageId, name and unAuthNum, plus the activity's cs object, through a Bundle. It then
 * plays a slide transition.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.R;
import com.jalrivik.util.LogUtil;

class AuthGroupItemClickListener implements AdapterView.OnItemClickListener {
    final AuthGroupActivity activity;

    AuthGroupItemClickListener(AuthGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        LogUtil.log("AuthGroupActivity", "position = " + position);
        Intent intent = new Intent(activity, AuthListActivity.class);
        Bundle bundle = new Bundle();
        // position is used as a direct index into records, so records must match the rows shown.
        bundle.putString("lockpackageId", activity.lockGroups.get(position)
                .getLockpackageId());
        bundle.putString("lockpackageName", activity.lockGroups.get(position)
                .getName());
        // cs is stored with putSerializable, so it travels to AuthListActivity inside the intent
        // extras along with the group fields.
        bundle.putSerializable("cs", activity.cs);
        bundle.putInt("unAuthNum", activity.lockGroups.get(position)
                .getUnAuthNum());
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // This is called right after startActivity so that the given enter and exit animations
        // apply to this transition.
        activity.overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
    }
}
