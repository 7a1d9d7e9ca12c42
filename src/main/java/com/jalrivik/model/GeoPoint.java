package com.jalrivik.model;

public class GeoPoint {

    private String latitude;
    private String longitude;

    public GeoPoint() {
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
