/*
 * Reacts to a password-type pick by storing the option text and index on the screen. For indexes 7
 * and 8 it also shows the validity-time row and fills it with a deadline counted from now. For
 * index 7 the day count depends on grantWay, which AddAuth3ItemSelectListener sets, so the key
 * should be chosen first. Any other index hides the row.
 */
package com.jalrivik.activity;

import android.view.View;

import com.jalrivik.util.DateUtil;
import com.jalrivik.ui.CardDialog;

/**
 * 选择密码类型监听
 * 
 */
class AddAuth3OptionListener implements CardDialog.OnCardSelectedListener {

    final AddAuth3Activity activity;
    
    AddAuth3OptionListener(AddAuth3Activity context) {
        this.activity = context;
    }
    
    @Override
    public void onSelected(String option, int index) {
        activity.statusEdit.setText(option);
        activity.cardType = index ;
        System.out.println("*************" + index + "," + activity.grantWay);
        // Index 7 gives 7 days for grant way 3 or 4 and 3 days for grant way 5. Any other grant
        // way shows the row but leaves validDays and the time text unchanged.
        if (index == 7) {
            activity.validTimeRelative.setVisibility(View.VISIBLE);
            if (activity.grantWay == 3 || activity.grantWay == 4) {
                activity.validDays = 7;
                // The deadline is the current epoch seconds plus days times 86400. For example, 7
                // days adds 604800 seconds. The sum is cast to int before formatting.
                String validTime = DateUtil
                        .formatDateTime((int) (System.currentTimeMillis() / 1000 + activity.validDays
                                * 24 * 3600));
                activity.validTimeEdit.setText(validTime);
            } else if (activity.grantWay == 5) {
                activity.validDays = 3;
                String validTime = DateUtil
                        .formatDateTime((int) (System.currentTimeMillis() / 1000 + activity.validDays
                                * 24 * 3600));
                activity.validTimeEdit.setText(validTime);
            }
        } else if (index == 8) {
            activity.validTimeRelative.setVisibility(View.VISIBLE);
            // Index 8 always uses 1 day, whatever the grant way.
            activity.validDays = 1;
            String validTime = DateUtil
                    .formatDateTime((int) (System.currentTimeMillis() / 1000 + activity.validDays
                            * 24 * 3600));
            activity.validTimeEdit.setText(validTime);
        } else {
            activity.validTimeRelative.setVisibility(View.GONE);
        }
    }
}
