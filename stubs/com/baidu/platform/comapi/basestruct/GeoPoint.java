// Stand-in for the Baidu Map SDK internals: a point in map (Mercator) coordinates.
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
    private final double latitude;
    private final double longitude;

    /** latitude is the Mercator y, longitude the Mercator x, in metres. */
    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
