package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.model.KeyBean;
import com.jalrivik.ui.KeyOptionDialog;

/**
 * Acts on the option chosen in the key bottom sheet. Option 1 asks the activity to delete the
 * account, passing the bean and its list position. Options 2, 3 and 4 open KeyAuthActivity,
 * AddKeyActivity and UploadKeyActivity with the KeyBean as the serializable "key" extra and a
 * slide-in transition. Any other value does nothing.
 */
class SetKeyDialogListener implements KeyOptionDialog.KeyOptionListener {
    final SetKeyItemClickListener outer;
    final KeyBean item;
    final int position;

    SetKeyDialogListener(SetKeyItemClickListener outer, KeyBean item, int position) {
        this.outer = outer;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onSelected(String sValue, int iValue) {
        if (iValue == 1) {
            outer.activity.deleteaccount(item, position);

        } else if (iValue == 2) {
            // mContext is cast to Activity for the transition, so it must be an Activity instance.
            Intent intent = new Intent(outer.activity.mContext, KeyAuthActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("key", item);
            intent.putExtras(bundle);
            outer.activity.startActivity(intent);
            ((Activity) outer.activity.mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (iValue == 3) {
            Intent intent = new Intent(outer.activity.mContext, AddKeyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("key", item);
            intent.putExtras(bundle);
            outer.activity.startActivity(intent);
            ((Activity) outer.activity.mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (iValue == 4) {
            Intent intent = new Intent(outer.activity.mContext, UploadKeyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("key", item);
            intent.putExtras(bundle);
            outer.activity.startActivity(intent);
            ((Activity) outer.activity.mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }

    }
}
