package com.jalrivik.ui.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Converts between millisecond timestamps and "yyyy-MM-dd" (or "yyyy-MM-dd HH:mm" with time).
 */
public class DateFormatUtils {

	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

	public static String long2Str(long timestamp, boolean isPreciseTime) {
		return new SimpleDateFormat(isPreciseTime ? DATE_TIME_PATTERN : DATE_PATTERN, Locale.CHINA).format(timestamp);
	}

	/** -1 when the text does not parse. */
	public static long str2Long(String dateStr, boolean isPreciseTime) {
		try {
			return new SimpleDateFormat(isPreciseTime ? DATE_TIME_PATTERN : DATE_PATTERN, Locale.CHINA)
					.parse(dateStr).getTime();
		} catch (ParseException | NullPointerException e) {
			return -1;
		}
	}
}
