/*
 * Turns a distance in metres into display text, with -1 meaning unknown.
 */
package com.jalrivik.util;

@SuppressWarnings("all")
public class DistanceFormatter {
	
	/**
	 * 格式化距离显示
	 */
	public static String formatDistance(double distance) {
		if (distance == -1.0D) {
			return "未知";
		} else if (distance < 1000.0D) {
			return (int) distance + "m";
		} else if (distance < 10000000.0D) {
			// Keeps two decimals by truncation: 1234.0 gives 234 / 10 = 23, so "1.23km"; 1050.0
			// gives 5, padded to "1.05km".
			int hundredths = ((int) distance % 1000) / 10;
			return (int) (distance / 1000.0D) + "."
					+ (hundredths < 10 ? "0" : "") + hundredths + "km";
		}
		return ">1000km";
	}

}
