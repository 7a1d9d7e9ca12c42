package com.jalrivik.util;

import com.jalrivik.model.GeoPoint;

/**
 * 国测局坐标（GCJ-02）转百度坐标（BD-09）。
 */
public class CoordinateConverter {

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	public static GeoPoint gcjToBd09(String lat, String lng) {
		double x = Double.parseDouble(lng);
		double y = Double.parseDouble(lat);
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		return new Point(String.valueOf(z * Math.sin(theta) + 0.006), String.valueOf(z * Math.cos(theta) + 0.0065));
	}

	/** A point with its coordinates given (GeoPoint itself has no setters). */
	public static class Point extends GeoPoint {
		private final String latitude;
		private final String longitude;

		public Point(String latitude, String longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}

		@Override
		public String getLatitude() {
			return latitude;
		}

		@Override
		public String getLongitude() {
			return longitude;
		}
	}
}
