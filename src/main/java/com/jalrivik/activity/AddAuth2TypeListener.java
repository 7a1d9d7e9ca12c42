/*
 * Reacts to a card type picked in the auth card dialog by writing its label and number into the
 * add-auth activity. For types 7 and 8 it also shows the valid-time row and prefills it by adding
 * grantMode days to the current Unix time in seconds, then formatting that with DateUtil.
 */
package com.jalrivik.activity;

import android.view.View;

import com.jalrivik.ui.AuthCardDialog;
import com.jalrivik.util.DateUtil;

class AddAuth2TypeListener implements AuthCardDialog.OnAuthCardSelectedListener{
    final AddAuth2Activity activity;

    AddAuth2TypeListener(AddAuth2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String sValue , int iValue) {

        activity.statusEdit.setText(sValue);
        activity.cardType=iValue;

        // Type 7 sets grantMode from dialogType: 7 days for 3 or 4, and 3 days for 5. Any other
        // dialogType shows the row but leaves grantMode and the field unchanged.
        if (iValue==7) {
            activity.validTimeLayout.setVisibility(View.VISIBLE);
            if (activity.dialogType==3 || activity.dialogType ==4) {
                activity.grantMode=7;
                // Example: grantMode 7 adds 7*24*3600 = 604800 seconds to the current time before
                // formatting.
                String validTime = DateUtil.formatDateTime((int)(System.currentTimeMillis()/1000)+activity.grantMode*24*3600);
                activity.validTimeEdit.setText(validTime);
            }
            else if (activity.dialogType==5) {
                activity.grantMode=3;
                String validTime = DateUtil.formatDateTime((int)(System.currentTimeMillis()/1000)+activity.grantMode*24*3600);
                activity.validTimeEdit.setText(validTime);

            }

        }
        else if (iValue==8) {
            activity.validTimeLayout.setVisibility(View.VISIBLE);
            activity.grantMode = 1;
            String validTime = DateUtil.formatDateTime((int)(System.currentTimeMillis()/1000)+activity.grantMode*24*3600);
            activity.validTimeEdit.setText(validTime);
        }
        else {
            // Every other type hides the row, and grantMode keeps whatever value it had.
            activity.validTimeLayout.setVisibility(View.GONE);
        }

    }
}
