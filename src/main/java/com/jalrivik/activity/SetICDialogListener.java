package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.model.OrderInfo;
import com.jalrivik.ui.PicOptionDialog;

/**
 * Acts on the option picked in the bottom sheet for one IC order. Options 1, 2 and 3 open
 * ICLockActivity, ICRActivity and AddICActivity with the OrderInfo as the serializable "icBean"
 * extra and a slide-in transition. Option 4 hands the order number and list position to
 * showDeleteDialog instead of opening a screen. Other values do nothing.
 */
class SetICDialogListener implements PicOptionDialog.PicOptionListener {
    final SetICItemClickListener outer;
    final OrderInfo item;
    final int position;

    SetICDialogListener(SetICItemClickListener outer, OrderInfo item, int position) {
        this.outer = outer;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onSelected(String sValue, int iValue) {
        System.out.println("**********************&&&&&&&&" + iValue);
        if (iValue == 1) {
            // outer.activity.context is cast to Activity for the transition, so it must be an
            // Activity instance.
            Intent intent = new Intent(outer.activity.context, ICLockActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("icBean", item);
            intent.putExtras(bundle);
            outer.activity.startActivity(intent);
            ((Activity) outer.activity.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (iValue == 2) {
            Intent intent = new Intent(outer.activity.context, ICRActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("icBean", item);
            intent.putExtras(bundle);
            outer.activity.startActivity(intent);
            ((Activity) outer.activity.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (iValue == 3) {
            Intent intent = new Intent(outer.activity.context, AddICActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("icBean", item);
            intent.putExtras(bundle);
            outer.activity.startActivity(intent);
            ((Activity) outer.activity.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (iValue == 4) {
            // The position passed here is the row index captured when the sheet was opened.
            outer.activity.showDeleteDialog(item.getOrderNo(), position);
        }
    }
}
