/*
 * Handles a pick in the authorization dialog. Only type 2 acts: it copies the chosen key's grant
 * way, room, package and key index into the add-authorization screen and shows the package and
 * room names in its text view.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.ChooseAuthDialog;

/**
 * 资源选择监听
 * 
 */
class AddAuth3ItemSelectListener implements ChooseAuthDialog.OnAuthChosenListener {
    
    final AddAuth3Activity activity;
    
    AddAuth3ItemSelectListener(AddAuth3Activity context) {
        this.activity = context;
    }
    
    @Override
    public void onAuthChosen(int position, int type) {
        // Other type values are ignored, so the screen keeps its earlier selection and the values
        // derived from it.
        if (type == 2) {
            activity.selectedKey = activity.keyList.get(position);
            activity.grantWay = activity.selectedKey.getGrantWay();
            activity.roomId = activity.selectedKey.getRoomId();
            activity.packageId = activity.selectedKey.getPackageId();
            activity.selectedKeyIndex = activity.selectedKey.getKeyIndex();
            activity.packageText.setText(activity.selectedKey.getPackageName() + " "
                    + activity.selectedKey.getRoomName());
        }
    }
    
}
