/*
 * Serializable record for one followed user: name, package and room names, image, lock grant id,
 * follow user id, mobile and certification fields. It must be built with all nine values at once,
 * after which each value can still be replaced through its setter.
 */
package com.jalrivik.model;

import java.io.Serializable;

public class FollowBean implements Serializable {
    String   username;
    String   packagename;
    String   roomname;
    String   userimg;
    String   lockgrantId;
    String   followuserid;
    String    mobile;
    String    certtype;
    int     certstatus;

    /**
     * Declaring this constructor removes Java's implicit no-arg one, so callers must pass all nine
     * values; arguments are stored without null or format checks, and their order must follow the
     * parameter list because most are Strings.
     */
    public FollowBean(String username, String packagename, String roomname, String userimg, String lockgrantId, String followuserid, String mobile, String certtype, int certstatus) {
        this.username = username;
        this.packagename = packagename;
        this.roomname = roomname;
        this.userimg = userimg;
        this.lockgrantId = lockgrantId;
        this.followuserid = followuserid;
        this.mobile = mobile;
        this.certtype = certtype;
        this.certstatus = certstatus;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    /**
     * lockgrantId uses the same spelling as ECBean.lockgrantId.
     */
    public String getLockgrantId() {
        return lockgrantId;
    }

    public void setLockgrantId(String lockgrantId) {
        this.lockgrantId = lockgrantId;
    }

    public String getFollowuserid() {
        return followuserid;
    }

    public void setFollowuserid(String followuserid) {
        this.followuserid = followuserid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCerttype() {
        return certtype;
    }

    public void setCerttype(String certtype) {
        this.certtype = certtype;
    }

    /**
     * certstatus is an int while certtype is a String, the same types ECManageBean uses for these
     * names.
     */
    public int getCertstatus() {
        return certstatus;
    }

    public void setCertstatus(int certstatus) {
        this.certstatus = certstatus;
    }
}
