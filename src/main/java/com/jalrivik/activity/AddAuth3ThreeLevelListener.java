/*
 * Handles a door pick in the door dialog. Only index 2 acts: it stores the email of the chosen
 * entry in the chosen reader's list as the screen's ecIds, and shows the reader's name with that
 * entry's address.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.ChooseEcDialog;

/**
 * 选择门监听
 * 
 */
class AddAuth3ThreeLevelListener implements ChooseEcDialog.OnEcChosenListener_Location {
    
    final AddAuth3Activity activity;
    
    AddAuth3ThreeLevelListener(AddAuth3Activity context) {
        this.activity = context;
    }
    
    @Override
    public void onEcChosen(int pro, int city, int index) {
        if (index == 2) {
            // pro indexes readerList and city indexes that reader's EcList, so both must be in
            // range for the lists shown in the dialog.
            activity.ecIds = activity.readerList.get(pro).getEcList().get(city)
                            .getEmail();
            activity.pwdText.setText(activity.readerList.get(pro).getName() + " "
                    + activity.readerList.get(pro).getEcList().get(city).getAddress());
        }
    }
    
}
