/*
 * A group click scrolls to the bottom when the group already has children; otherwise it records
 * the position and passes that group to selectGroup.
 */
package com.jalrivik.activity;

import android.view.View;
import android.widget.ExpandableListView;

class AuthGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final ECAuthOpenActivity activity;

	AuthGroupClickListener(ECAuthOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView arg0, View arg1,
								int groupPosition, long arg3) {
		// A null item list is treated the same as an empty one.
		if (activity.groupList.get(groupPosition).getItems() != null
				&& activity.groupList.get(groupPosition).getItems().size() != 0) {
			activity.handler.post(new ScrollToBottomRunnable(this));
		} else {
			activity.groupPosition = groupPosition;
			activity.selectGroup(activity.groupList.get(groupPosition));
		}
		// False leaves the click unconsumed, so the list still expands or collapses the group.
		return false;
	}
}
