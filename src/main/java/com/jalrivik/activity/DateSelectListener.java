/*
 * Stores a date picked in DateTimePicker on RealNameOutActivity and shows it in the matching
 * field, chosen by the selectType given at construction.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.DateTimePicker;

class DateSelectListener implements DateTimePicker.OnDateSetListener {

    final RealNameOutActivity activity;
    final int selectType;

    DateSelectListener(RealNameOutActivity activity, int selectType) {
        this.activity = activity;
        this.selectType = selectType;
    }

    @Override
    public void onDateSet(String date, int day) {

        // 0 fills the birth date and 1 the validity date; any other value, and the day argument,
        // are ignored.
        if (selectType == 0) {//出生日期
            activity.birthdate = date;
            activity.edit_birthdate.setText(activity.birthdate);
        } else if (selectType == 1) {//有效期
            activity.validdate = date;
            activity.edit_validdate.setText(activity.validdate);
        }
    }
}
