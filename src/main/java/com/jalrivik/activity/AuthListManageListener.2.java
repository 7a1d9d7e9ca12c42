package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.R;
import com.jalrivik.ui.dialogs.AuthListManageDialog;

/**
 * 授权列表管理对话框点击事件
 */
class AuthListManageListener implements AuthListManageDialog.OnManageClickListener {

    /**
     * Reads lockpackageId and mContext directly from the activity, so these fields must stay
     * visible within the package.
     */
    final AuthListActivity002 activity;

    AuthListManageListener(AuthListActivity002 activity) {
        this.activity = activity;
    }

    @Override
    public void getText(String text, int position) {
        // Request code 200 matches the activity's result handler, which reloads on result code
        // 200.
        if (position == 0) {// 新增授权
            Intent intent = new Intent(activity.mContext, AddAuth2Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("lockpackageId", activity.lockpackageId);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 200);
            ((Activity) activity.mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (position == 1) {
            Intent intent = new Intent(activity.mContext, AnalyAuthActivity.class);
            Bundle bundle = new Bundle();
            // Positions 1 and 2 open the same screen, told apart only by the tab extra.
            bundle.putInt("tab", 1);
            bundle.putString("lockpackageId", activity.lockpackageId);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            ((Activity) activity.mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (position == 2) {
            Intent intent = new Intent(activity.mContext, AnalyAuthActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("tab", 2);
            bundle.putString("lockpackageId", activity.lockpackageId);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            ((Activity) activity.mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }

}
