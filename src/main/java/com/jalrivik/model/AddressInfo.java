package com.jalrivik.model;

public class AddressInfo {

    private String lat;
    private String lng;

    public AddressInfo() {
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
