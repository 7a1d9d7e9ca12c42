package com.jalrivik.ui.views;

import android.content.Context;

/**
 * The month card of the household registration list: opens on the given "yyyy-MM-dd" date (today
 * when empty) and marks it.
 */
public class RegisterMyCalendar extends CalendarCard {

	public RegisterMyCalendar(Context context, OnCellClickListener listener, String date) {
		super(context, listener, date);
	}
}
