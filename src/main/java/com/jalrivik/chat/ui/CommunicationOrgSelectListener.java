/*
 * Applies a community choice made in ChooseAuthTypeDialog for CommunicationUserActivity. It saves
 * the chosen org's id and name as neworgId and neworgname, updates the label, refreshes the lock
 * group state, and sends the "action.update_cl" and "action.update" broadcasts.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.jalrivik.model.OrgInfo;
import com.jalrivik.ui.ChooseAuthTypeDialog;

import java.util.ArrayList;

class CommunicationOrgSelectListener implements ChooseAuthTypeDialog.OnAuthTypePickListener {
    final CommunicationUserActivity activity;
    /**
     * Raw list whose items are cast to OrgInfo and indexed by the picked position.
     */
    final ArrayList orgList;

    CommunicationOrgSelectListener(CommunicationUserActivity chatActivity, ArrayList list) {
        activity = chatActivity;
        orgList = list;
    }

    @Override
    public void onAuthTypePicked(int authType, int selected) {
        // Only selected == 2 applies the pick; any other value does nothing. authType is the index
        // into orgList, so authType 0 picks the first org.
        if (selected == 2) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putString("neworgId", ((OrgInfo) orgList.get(authType)).getId());
            editor.putString("neworgname", ((OrgInfo) orgList.get(authType)).getName());
            // commit() writes synchronously, so the new org is already stored when
            // refreshLockGroupState runs and the broadcasts go out.
            editor.commit();
            activity.orgText.setText("您当前小区为：" + ((OrgInfo) orgList.get(authType)).getName());
            activity.refreshLockGroupState();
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
        }
    }
}
