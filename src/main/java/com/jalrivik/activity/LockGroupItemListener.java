package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.ui.GridDialog;


/**
 * Handles a choice from the grid menu opened for one lock group; index is that group's position in
 * activity.lgs, fixed when the menu opened.
 */
class LockGroupItemListener implements GridDialog.GridSelectListener {
    final LockGroupActivity activity;
    final int index;

    LockGroupItemListener(LockGroupActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onItemSelected(String name, int type) {
        // type selects the target screen, 1 to 5; any other value does nothing.
        if (type == 1) {
            Intent intent = new Intent(activity.mContext,
                    MonthlyActivity.class);
            Bundle bundle = new Bundle();
            // Every branch reads lgs at the captured index, so the list must not have shrunk
            // since the menu opened, or get throws IndexOutOfBoundsException.
            bundle.putString("lockpackageId",
                    activity.lgs.get(index)
                            .getLockpackageId());
            intent.putExtras(bundle);
            // overridePendingTransition must follow startActivity to apply to this transition, and
            // activity.mContext must be an Activity or the cast throws.
            activity.startActivity(intent);
            ((Activity) activity.mContext).overridePendingTransition(
                    R.anim.base_slide_right_in, R.anim.base_slide_remain);

        } else if (type == 2) {
            Intent intent = new Intent(activity.mContext,
                    AdvertisementActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("lockpackageId",
                    activity.lgs.get(index)
                            .getLockpackageId());
            intent.putExtras(bundle);
            activity.startActivity(intent);
            ((Activity) activity.mContext).overridePendingTransition(
                    R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (type == 3) {
            Intent intent = new Intent(activity.mContext,
                    RoomActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("lockpackageId",
                    activity.lgs.get(index)
                            .getLockpackageId());
            // The room and add-group screens also get the group name along with its id.
            bundle.putString("name",
                    activity.lgs.get(index).getName());
            intent.putExtras(bundle);
            activity.startActivity(intent);
            ((Activity) activity.mContext).overridePendingTransition(
                    R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (type == 4) {
            Intent intent = new Intent(activity.mContext,
                    AddGroupActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("lockpackageId",
                    activity.lgs.get(index)
                            .getLockpackageId());
            bundle.putString("name",
                    activity.lgs.get(index).getName());
            intent.putExtras(bundle);
            activity.startActivity(intent);
            ((Activity) activity.mContext).overridePendingTransition(
                    R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (type == 5) {
            Intent intent = new Intent(activity.mContext,
                    GroupSetActivity.class);
            Bundle bundle = new Bundle();
            // The settings screen gets the whole group object rather than its id, so the list
            // element must be Serializable.
            bundle.putSerializable("lgb",
                    activity.lgs.get(index));
            bundle.putString("name",
                    activity.lgs.get(index).getName());
            intent.putExtras(bundle);
            activity.startActivity(intent);
            ((Activity) activity.mContext).overridePendingTransition(
                    R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }

    }
}
