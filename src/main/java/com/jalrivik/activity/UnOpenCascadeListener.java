/*
 * Callback for a two-level picker in UnOpenActivity that acts only on level 2 picks. The first
 * index selects an OrgInfo in lockList and the second selects a ShopInfo in that org's lock list.
 * Both are kept on the activity, and chooseLockText shows the org name and lock id joined by a
 * space, for example "A 7".
 */
package com.jalrivik.activity;

import com.jalrivik.model.OrgInfo;
import com.jalrivik.model.ShopInfo;
import com.jalrivik.ui.ChooseEcProvinceDialog;

class UnOpenCascadeListener implements ChooseEcProvinceDialog.OnEcPickListener {

    final UnOpenActivity activity;

    UnOpenCascadeListener(UnOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEcPicked(int pickedFirstIndex, int pickedSecondIndex, int level) {
        if (level == 2) {

            activity.currentLock = (OrgInfo) activity.lockList.get(pickedFirstIndex);
            activity.lockInfo = (ShopInfo) ((OrgInfo) activity.lockList.get(pickedFirstIndex))
                    .getLockList()
                    .get(pickedSecondIndex);

            activity.chooseLockText.setText(
                    activity.currentLock.getName() + " " + activity.lockInfo.getId()
            );
        }
    }
}
