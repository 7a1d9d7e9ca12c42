/*
 * Holds version data on top of ActivePacket: base, password and time versions as longs, a device
 * version, a connect id, two yz version strings and a network flag. Three constructors fill
 * different subsets, and the fields they skip stay 0 or null. getConnectId and getTimestampHex
 * both return ConnectID, the same field that getConnectID returns.
 */
package com.jalrivik.model;

public class VersionBean extends ActivePacket {

    /**
     * The fields start with a capital letter, so the setters assign them without this. For
     * example, setBaseVersion(baseVersion) writes BaseVersion = baseVersion. That only works while
     * the parameter name differs in case from the field.
     */
    long BaseVersion;

    long PwdVersion;

    long TimeVersion;

    String DevVersion;

    String ConnectID;

    String yzversion;

    String yzminversion;
    /**
     * A String, not a boolean, so it keeps whatever text was given and is null unless the
     * three-argument constructor or setIsNetwork set it.
     */
    String isNetwork;

    public VersionBean() {
    }

    /**
     * Leaves yzversion, yzminversion and isNetwork null.
     */
    public VersionBean(long BaseVersion, long PwdVersion, long TimeVersion, String DevVersion, String ConnectID) {
        this.BaseVersion = BaseVersion;
        this.PwdVersion = PwdVersion;
        this.TimeVersion = TimeVersion;
        this.DevVersion = DevVersion;
        this.ConnectID = ConnectID;
    }

    /**
     * Leaves the three long versions at 0 and DevVersion and ConnectID null, so getConnectId and
     * getTimestampHex return null for this form.
     */
    public VersionBean(String yzversion, String yzminversion) {
        this.yzversion = yzversion;
        this.yzminversion = yzminversion;
    }

    /**
     * Leaves the three long versions at 0 and the yz versions null.
     */
    public VersionBean(String DevVersion, String ConnectID, String isNetwork) {
        this.isNetwork = isNetwork;
        this.DevVersion = DevVersion;
        this.ConnectID = ConnectID;
    }

    public long getBaseVersion() {
        return BaseVersion;
    }

    public void setBaseVersion(long baseVersion) {
        BaseVersion = baseVersion;
    }

    public long getPwdVersion() {
        return PwdVersion;
    }

    public void setPwdVersion(long pwdVersion) {
        PwdVersion = pwdVersion;
    }

    public long getTimeVersion() {
        return TimeVersion;
    }

    public void setTimeVersion(long timeVersion) {
        TimeVersion = timeVersion;
    }

    public String getDevVersion() {
        return DevVersion;
    }

    public void setDevVersion(String devVersion) {
        DevVersion = devVersion;
    }

    public String getConnectID() {
        return ConnectID;
    }

    public void setConnectID(String connectID) {
        ConnectID = connectID;
    }

    public String getYzversion() {
        return yzversion;
    }

    public void setYzversion(String yzversion) {
        this.yzversion = yzversion;
    }

    public String getYzminversion() {
        return yzminversion;
    }

    public void setYzminversion(String yzminversion) {
        this.yzminversion = yzminversion;
    }

    public String getIsNetwork() {
        return isNetwork;
    }

    public void setIsNetwork(String isNetwork) {
        this.isNetwork = isNetwork;
    }

    /** ConnectID is the lock clock in hex seconds, as in ActivePacket. */
    @Override
    public String getConnectId() {
        return ConnectID;
    }

    /**
     * Returns the same field as getConnectId, so both overrides always agree and both change on
     * setConnectID.
     */
    @Override
    public String getTimestampHex() {
        return ConnectID;
    }
}
