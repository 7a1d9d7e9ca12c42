/*
 * Holds a device name, organization name, position, a time delay and an optional BaseVersion. It
 * offers two constructors that differ only in whether BaseVersion is given, plus one getter and
 * one setter per field.
 */
package com.jalrivik.model;

public class LockBLEInfoBean {

    /**
     * The capitalized fields are assigned without this. because the constructor and setter
     * parameters start lower-case. If a parameter were renamed to match a field exactly, the
     * assignment would target the parameter and leave the field unchanged.
     */
    long BaseVersion;
    String DevName ;
    String OrgName ;
    int timedelay;
    double lat;
    double lng;

    /**
     * Parameter order puts lat and lng before timedelay, which differs from the field order; two
     * doubles then an int catches some mix-ups at compile time, but swapping lat with lng does
     * not.
     */
    public LockBLEInfoBean(long baseVersion, String devName, String orgName, double lat, double lng, int timedelay) {
        BaseVersion = baseVersion;
        DevName = devName;
        OrgName = orgName;
        this.timedelay = timedelay;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Leaves BaseVersion at its default of 0, so a later getBaseVersion returns 0 until
     * setBaseVersion is called.
     */
    public LockBLEInfoBean(String devName, String orgName, double lat, double lng, int timedelay) {
        DevName = devName;
        OrgName = orgName;
        this.timedelay = timedelay;
        this.lat = lat;
        this.lng = lng;
    }

    public long getBaseVersion() {
        return BaseVersion;
    }

    public void setBaseVersion(long baseVersion) {
        BaseVersion = baseVersion;
    }

    public String getDevName() {
        return DevName;
    }

    public void setDevName(String devName) {
        DevName = devName;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public int getTimedelay() {
        return timedelay;
    }

    public void setTimedelay(int timedelay) {
        this.timedelay = timedelay;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
