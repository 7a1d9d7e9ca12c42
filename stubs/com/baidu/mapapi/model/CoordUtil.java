// Stand-in for the Baidu Map SDK: conversion between latitude/longitude and map coordinates. The SDK
// uses its own Mercator variant; this stand-in uses spherical Web Mercator (metres).
package com.baidu.mapapi.model;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CoordUtil {
    private static final double R = 6378137.0;

    public static GeoPoint ll2mc(LatLng point) {
        double lat = Math.max(-85.0, Math.min(85.0, point.latitude));
        double x = Math.toRadians(point.longitude) * R;
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * R;
        return new GeoPoint(y, x);
    }

    public static LatLng mc2ll(GeoPoint point) {
        double lng = Math.toDegrees(point.getLongitude() / R);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(point.getLatitude() / R)) - Math.PI / 2);
        return new LatLng(lat, lng);
    }
}
