package com.jalrivik.model;

public class ContactBean {

    private String userid;
    private String account;
    private String photourl;
    private String username;
    private String mobile;
    private int userstate;
    private String userSign;
    private int certStatus;
    private String lockPackageName;
    private String roomName;

    public ContactBean() {
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserstate(int userstate) {
        this.userstate = userstate;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public void setCertStatus(int certStatus) {
        this.certStatus = certStatus;
    }

    public void setLockPackageName(String lockPackageName) {
        this.lockPackageName = lockPackageName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
