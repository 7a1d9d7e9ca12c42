/*
 * Builds an AlertDialog around a DatePicker and reports the chosen day as a yyyy-MM-dd string.
 * showDialog stores the listener, inflates the layout, seeds the picker from initDateTime or
 * today, shows the dialog, then calls onDateChanged once so selectedDate and the title are set
 * before any change. onDateChanged ignores its arguments and reads the picker's own fields, so it
 * can be called with nulls and zeros. The confirm button's listener reads selectedDate and
 * listener straight from this object.
 */
package com.jalrivik.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.jalrivik.activity.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePicker implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    private DatePicker datePicker;

    private Activity activity;

    private AlertDialog dialog;

    private String initDateTime;

    String selectedDate;

    OnDateSetListener listener;

    public interface OnDateSetListener {
        void onDateSet(String date, int type);
    }

    public DateTimePicker(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public void initPicker(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();

        // A null or empty start falls back to today; the title then shows that unpadded Y-M-D text
        // until onDateChanged replaces it.
        if (initDateTime == null || "".equals(initDateTime)) {
            // 如果没有初始化的时间
            initDateTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            calendar = this.parseDate(initDateTime);
        }
        // Registers this object so each user change recomputes selectedDate.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    public AlertDialog showDialog(OnDateSetListener onDateSetListener) {

        this.listener = onDateSetListener;

        LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_datetime, null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        initPicker(datePicker);

        dialog = new AlertDialog.Builder(activity).setTitle(initDateTime).setView(dateTimeLayout)
                .setPositiveButton("确定", new DateConfirmListener(DateTimePicker.this)).setNegativeButton("取消", new DateCancelListener(DateTimePicker.this)).show();

        // Must run after show() assigns dialog, because onDateChanged sets its title.
        onDateChanged(null, 0, 0, 0);

        return dialog;
    }

    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        onDateChanged(null, 0, 0, 0);
    }

    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        selectedDate = sdf.format(calendar.getTime());
        dialog.setTitle(selectedDate);
    }

    private Calendar parseDate(String strDate) {

        Calendar calendar = Calendar.getInstance();

        String[] date = strDate.split("-");

        // Expects three dash-separated integers with a 1-based month, so month 3 becomes Calendar
        // index 2; any other shape throws.
        calendar.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));

        return calendar;
    }
}
