package com.jalrivik.util;

import com.jalrivik.model.AddressInfo;

/**
 * 百度坐标（BD-09）转国测局坐标（GCJ-02），腾讯、高德地图导航用。
 */
public class MapUtil {

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	public static AddressInfo bd_decrypt(String bdLat, String bdLng) {
		double x = Double.parseDouble(bdLng) - 0.0065;
		double y = Double.parseDouble(bdLat) - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new Point(String.valueOf(z * Math.sin(theta)), String.valueOf(z * Math.cos(theta)));
	}

	/** An address with its coordinates given (AddressInfo itself has no setters). */
	public static class Point extends AddressInfo {
		private final String lat;
		private final String lng;

		public Point(String lat, String lng) {
			this.lat = lat;
			this.lng = lng;
		}

		@Override
		public String getLat() {
			return lat;
		}

		@Override
		public String getLng() {
			return lng;
		}
	}
}
