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
    private String elockLocation;
    private String elockAdress;
    private double latitude;
    private double longitude;
    private String gb2312;

    public DeviceInfo() {
    }

    public DeviceInfo(int elockID, String elockLocation, String elockAdress, double latitude, double longitude, int p5) {
        this.elockID = elockID;
        this.elockLocation = elockLocation;
        this.elockAdress = elockAdress;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public DeviceInfo(String gb2312, String p1, double latitude, double longitude, int p4) {
        this.gb2312 = gb2312;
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
