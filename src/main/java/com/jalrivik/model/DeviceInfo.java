package com.jalrivik.model;

public class DeviceInfo {

    private String name;
    private String address;
    private String firmwareVersion;
    private String hardwareVersion;
    private String timestamp;
    private String major;
    private String uuid;
    private String power;
    private String minor;
    private int elockID;
    private double latitude;
    private double longitude;

    public DeviceInfo() {
    }

    public DeviceInfo(int elockID, String elockLocation, String elockAdress, double latitude, double longitude, int p5) {
        this.elockID = elockID;
        this.name = elockLocation;
        this.address = elockAdress;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public DeviceInfo(String elockLocation, String elockAdress, double latitude, double longitude, int p4) {
        this.name = elockLocation;
        this.address = elockAdress;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getMajor() {
        return major;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPower() {
        return power;
    }

    public String getMinor() {
        return minor;
    }
}
