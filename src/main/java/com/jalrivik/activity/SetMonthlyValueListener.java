package com.jalrivik.activity;

import com.jalrivik.ui.MonthlyFeeDialog;

/**
 * Stores the chosen monthly fee.
 */
class SetMonthlyValueListener implements MonthlyFeeDialog.MonthlyFeeListener{
    final SetMonthlyActivity activity;

    SetMonthlyValueListener(SetMonthlyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFeeSelected(String szValue, int iValue) {
        // monthfee keeps the plain number as a string. The field shows it with the unit, so 30
        // displays as "30元".
        activity.monthfee=String.valueOf(iValue);
        activity.edit_fee.setText(activity.monthfee+"元");
    }

}
