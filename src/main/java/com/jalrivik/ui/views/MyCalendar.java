package com.jalrivik.ui.views;

import android.content.Context;

/**
 * The month card of the record date dialog: opens on the given "yyyy-MM-dd" date and marks it.
 */
public class MyCalendar extends CalendarCard {

	public MyCalendar(Context context, OnCellClickListener listener, String date) {
		super(context, listener, date);
	}
}
