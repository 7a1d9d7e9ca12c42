package com.jalrivik.model;

public class AuthorizeBean implements java.io.Serializable {

    private String id;
    private String createTime;
    private String approvetime;
    private int approvestatus;
    private String orgId;
    private String orgname;
    private String lockpackageId;
    private String lockpackagename;
    private String roomname;
    private String roomid;
    private String mastergrantid;
    private String masteruserid;
    private String masteruseraccount;
    private String masterusername;
    private String grantid;
    private String userid;
    private String useraccount;
    private String username;
    private String cardtype;
    private String photourl;

    public AuthorizeBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setApprovetime(String approvetime) {
        this.approvetime = approvetime;
    }

    public void setApprovestatus(int approvestatus) {
        this.approvestatus = approvestatus;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public void setLockpackageId(String lockpackageId) {
        this.lockpackageId = lockpackageId;
    }

    public String getLockpackagename() {
        return lockpackagename;
    }

    public void setLockpackagename(String lockpackagename) {
        this.lockpackagename = lockpackagename;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setMastergrantid(String mastergrantid) {
        this.mastergrantid = mastergrantid;
    }

    public void setMasteruserid(String masteruserid) {
        this.masteruserid = masteruserid;
    }

    public void setMasteruseraccount(String masteruseraccount) {
        this.masteruseraccount = masteruseraccount;
    }

    public String getMasterusername() {
        return masterusername;
    }

    public void setMasterusername(String masterusername) {
        this.masterusername = masterusername;
    }

    public void setGrantid(String grantid) {
        this.grantid = grantid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }
}
