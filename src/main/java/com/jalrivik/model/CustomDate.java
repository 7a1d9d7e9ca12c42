package com.jalrivik.model;

/**
 * A date picked in the record calendars: a CalendarDate (year, month 1-12, day); the
 * no-argument form is today.
 */
public class CustomDate extends CalendarDate {

	public CustomDate() {
		super();
	}

	public CustomDate(int year, int month, int day) {
		super(year, month, day);
	}
}
