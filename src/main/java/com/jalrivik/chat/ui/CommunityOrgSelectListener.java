/*
 * Applies a community choice made in ChooseAuthTypeDialog for CommunityListActivity. It stores the
 * chosen org's id and name as neworgId and neworgname, updates the label, and sends the
 * "action.update_cl" and "action.update" broadcasts.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.jalrivik.model.OrgInfo;
import com.jalrivik.ui.ChooseAuthTypeDialog;

import java.util.ArrayList;

class CommunityOrgSelectListener implements ChooseAuthTypeDialog.OnAuthTypePickListener {
    final CommunityListActivity activity;
    final ArrayList orgList;

    CommunityOrgSelectListener(CommunityListActivity listActivity, ArrayList list) {
        activity = listActivity;
        orgList = list;
    }

    @Override
    public void onAuthTypePicked(int authType, int selected) {
        // Only selected == 2 applies the pick, and authType indexes orgList. After the synchronous
        // commit and both broadcasts, queryKfInfo reloads data for the new org.
        if (selected == 2) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putString("neworgId", ((OrgInfo) orgList.get(authType)).getId());
            editor.putString("neworgname", ((OrgInfo) orgList.get(authType)).getName());
            editor.commit();
            activity.orgText.setText("您当前小区为：" + ((OrgInfo) orgList.get(authType)).getName());
            Intent broadcast = new Intent();
            broadcast.setAction("action.update_cl");
            Bundle data = new Bundle();
            data.putString("update", "");
            broadcast.putExtras(data);
            activity.context.sendBroadcast(broadcast);
            Intent update = new Intent();
            update.setAction("action.update");
            Bundle bundle = new Bundle();
            bundle.putString("updateOrg", "");
            update.putExtras(bundle);
            activity.context.sendBroadcast(update);
            activity.queryKfInfo();
        }
    }
}
