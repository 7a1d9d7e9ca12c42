/*
 * Handles menu picks from AuthListManageDialog for an AuthListActivity: item 0 opens
 * AddAuth2Activity for a result, and items 1 and 2 open AnalyAuthActivity on tab 1 or 2. Each
 * passes the activity's lockpackageId and applies the slide-in transition.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.ui.dialogs.AuthListManageDialog;

class AuthListManageListener implements AuthListManageDialog.OnManageClickListener {

    /**
     * mContext and lockpackageId are read from the activity at click time, so onCreate and
     * initData must have run before the dialog is used.
     */
    final AuthListActivity activity;

    AuthListManageListener(AuthListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getText(String text, int menuId) {
        if (menuId == 0) {//添加
            Intent intent = new Intent(this.activity.mContext, AddAuth2Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("lockpackageId", this.activity.lockpackageId);
            intent.putExtras(bundle);
            // The result returns to AuthListActivity.onActivityResult, which reloads the current
            // tab when the result code is 200 and does not check this request code.
            this.activity.startActivityForResult(intent, 200);
            ((Activity) this.activity.mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }else if(menuId == 1){
            // Items 1 and 2 differ only in the tab extra and are started without waiting for a
            // result.
            Intent intent = new Intent(this.activity.mContext, AnalyAuthActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("tab", 1);
            bundle.putString("lockpackageId", this.activity.lockpackageId);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
            ((Activity) this.activity.mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }else if(menuId == 2){
            Intent intent = new Intent(this.activity.mContext, AnalyAuthActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("tab", 2);
            bundle.putString("lockpackageId", this.activity.lockpackageId);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
            ((Activity)this.activity.mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }
}
