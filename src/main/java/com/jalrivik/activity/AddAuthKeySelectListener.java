/*
 * Applies a pick from ChooseEcDialog to AddAuthKeyActivity, acting only when group_child is 2. For
 * example, group 0 and child 1 select ecList[0].getConfigList()[1]. That config's email is stored
 * in ecIds, and "name address" (group name, space, config address) is shown in pwdText.
 */
package com.jalrivik.activity;

import com.jalrivik.model.Config;
import com.jalrivik.model.EcInfo;
import com.jalrivik.ui.ChooseEcDialog;

class AddAuthKeySelectListener implements ChooseEcDialog.OnEcChosenListener {
    final AddAuthKeyActivity activity;

    AddAuthKeySelectListener(AddAuthKeyActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onEcChosen(int group, int child, int group_child) {
        if (group_child == 2) {
            this.activity.ecIds = ((Config) ((EcInfo) this.activity.ecList.get(group)).getConfigList().get(child)).getEmail();
            this.activity.pwdText.setText(new StringBuilder(String.valueOf(((EcInfo) this.activity.ecList.get(group)).getName())).append(" ").append(((Config) ((EcInfo) this.activity.ecList.get(group)).getConfigList().get(child)).getAddress()).toString());
        }
    }
}
