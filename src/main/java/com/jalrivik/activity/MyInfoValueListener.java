/*
 * Date picker callback: it passes the chosen date string to SetMyInfoActivity.updateBirthday and
 * does not read the index argument.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.DateTimePicker;

class MyInfoValueListener implements DateTimePicker.OnDateSetListener {
    final SetMyInfoActivity activity;

    MyInfoValueListener(SetMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(String date, int index) {
        activity.updateBirthday(date);
    }
}
