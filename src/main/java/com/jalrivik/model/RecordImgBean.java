/*
 * Plain holder for one image record whose nine values, captureCount included, are all kept as
 * strings; with no constructor declared, each stays null until its setter runs, and the getters
 * return exactly what was set.
 */
package com.jalrivik.model;

public class RecordImgBean {

    String filets;
    String fileurl;
    String imgtype;
    String compare;
    String lockpacketName;
    String roomName;
    String stranger;
    String userName;
    /**
     * Held as text, so any numeric use needs parsing by the reader, with null handled first.
     */
    String captureCount;

    public String getFilets() {
        return filets;
    }

    public void setFilets(String filets) {
        this.filets = filets;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public String getImgtype() {
        return imgtype;
    }

    public void setImgtype(String imgtype) {
        this.imgtype = imgtype;
    }

    public void setCompare(String compare) {
        this.compare = compare;
    }

    public String getCompare() {
        return compare;
    }

    public void setLockpacketName(String lockpacketName) {
        this.lockpacketName = lockpacketName;
    }

    public String getLockpacketName() {
        return lockpacketName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setStranger(String stranger) {
        this.stranger = stranger;
    }

    public String getStranger() {
        return stranger;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns null until setCaptureCount has been called.
     */
    public String getCaptureCount() {
        return captureCount;
    }

    public void setCaptureCount(String captureCount) {
        this.captureCount = captureCount;
    }
}
