/*
 * Opens AuthDetailsActivity for a tapped room in AuthListActivity's expandable list. It reads the
 * item at groupedItems[groupPosition][childPosition] and passes its lockgrantId, roomId and
 * roomUser, a display room name, the static lockType as num, and the activity's lockpackageName.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.jalrivik.R;

class AuthListChildClickListener implements ExpandableListView.OnChildClickListener {
    final AuthListActivity activity;

    AuthListChildClickListener(AuthListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                long id) {
        Intent intent = new Intent(activity, AuthDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("lockgrantId", activity.groupedItems.get(groupPosition).get(childPosition).getLockgrantId());
        // When the floor value is "@@@@", the name shown is the prefix 其他- (other) followed by the
        // room number. Otherwise the floor and room number are joined, so floor "A" and room "101"
        // give "A101".
        if (activity.groupedItems.get(groupPosition).get(childPosition).getFloor().equals("@@@@")) {
            bundle.putString("roomname", "其他-" + activity.groupedItems.get(groupPosition).get(childPosition).getRoomNo());
        } else {
            bundle.putString("roomname", activity.groupedItems.get(groupPosition).get(childPosition).getFloor() +
                    activity.groupedItems.get(groupPosition).get(childPosition).getRoomNo());
        }
        bundle.putInt("num", AuthListActivity.lockType);
        bundle.putInt("roomuser", activity.groupedItems.get(groupPosition).get(childPosition).getRoomUser());
        bundle.putString("lockpackageName", activity.lockpackageName);
        bundle.putString("roomid", activity.groupedItems.get(groupPosition).get(childPosition).getRoomId());
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        // Returning false tells the ExpandableListView that the click was not consumed.
        return false;
    }
}
