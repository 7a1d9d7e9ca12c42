package com.jalrivik.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A day of the calendar card: year, month (1-12), day of month and the column (weekday) it is
 * drawn in. The no-argument form is today.
 */
public class CalendarDate implements Serializable {
	public int year;
	public int month;
	public int day;
	public int weekday;

	public CalendarDate(int year, int month, int day) {
		// A month stepped past either end of the year rolls into the next or previous year.
		if (month > 12) {
			month = 1;
			year++;
		} else if (month < 1) {
			month = 12;
			year--;
		}
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public CalendarDate() {
		Calendar c = Calendar.getInstance();
		this.year = c.get(Calendar.YEAR);
		this.month = c.get(Calendar.MONTH) + 1;
		this.day = c.get(Calendar.DAY_OF_MONTH);
	}

	/** The same year and month as date, on another day. */
	public static CalendarDate withDay(CalendarDate date, int day) {
		return new CalendarDate(date.year, date.month, day);
	}

	public int getYear() {
		return year;
	}

	public int getDay() {
		return day;
	}

	public int getMonth() {
		return month;
	}

	@Override
	public String toString() {
		return year + "-" + month + "-" + day;
	}
}
