/*
 * Holds a user profile: name, id, room address, certificate status and type, mobile, etnum, image,
 * package name and room name. Several methods are aliases that read or write the same fields as
 * the plain accessors. getPhotoUrl and setPhotoUrl use userimg, getAccount and setAccount use
 * etnum, getUserName uses username, and setCertType and setCertStatus use certtype and certstatus.
 * Writing through either name therefore changes what both return. It is Serializable, and all its
 * fields are Strings or an int.
 */
package com.jalrivik.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

    String username;

    String userId;

    String roomAddress;

    /**
     * An int, so it reads 0 after the no-arg constructor until a setter fills it.
     */
    int certstatus;

    String certtype;

    String mobile;

    /**
     * Also returned by getAccount, so it holds whichever of setEtnum or setAccount ran last.
     */
    String etnum;//使用次数

    /**
     * Neither constructor sets it; only setUserimg or setPhotoUrl fill it, and both write this
     * same field.
     */
    String userimg;

    String lockPackageName;

    String roomName;



    public UserInfo() {
    }

    /**
     * The parameter order differs from the field order: etnum comes second. userimg,
     * lockPackageName and roomName stay null.
     */
    public UserInfo(String username, String etnum, String userId, String roomAddress, int certstatus, String certtype, String mobile) {
        this.username = username;
        this.etnum = etnum;
        this.userId = userId;
        this.roomAddress = roomAddress;
        this.certstatus = certstatus;
        this.certtype = certtype;
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public void setRoomAddress(String roomAddress) {
        this.roomAddress = roomAddress;
    }

    public int getCertstatus() {
        return certstatus;
    }

    public void setCertstatus(int certstatus) {
        this.certstatus = certstatus;
    }

    public String getCerttype() {
        return certtype;
    }

    public void setCerttype(String certtype) {
        this.certtype = certtype;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEtnum() {
        return etnum;
    }

    public void setEtnum(String etnum) {
        this.etnum = etnum;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getLockPackageName() {
        return lockPackageName;
    }

    public void setLockPackageName(String lockPackageName) {
        this.lockPackageName = lockPackageName;
    }


    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /** The photo path lives in userimg, as HeadInfoUtil stores it. */
    public String getPhotoUrl() {
        return userimg;
    }

    /**
     * Overwrites userimg, so getUserimg returns the new value afterward.
     */
    public void setPhotoUrl(String photoUrl) {
        this.userimg = photoUrl;
    }

    /** The account lives in etnum, as HeadInfoUtil stores it. */
    public String getAccount() {
        return etnum;
    }

    /**
     * Overwrites etnum, so getEtnum returns the new value afterward.
     */
    public void setAccount(String account) {
        this.etnum = account;
    }

    /**
     * Returns the same field as getUsername.
     */
    public String getUserName() {
        return username;
    }

    /**
     * Writes the same field as setCerttype; setCertStatus below likewise writes certstatus.
     */
    public void setCertType(String certType) {
        this.certtype = certType;
    }

    public void setCertStatus(int certStatus) {
        this.certstatus = certStatus;
    }
}
