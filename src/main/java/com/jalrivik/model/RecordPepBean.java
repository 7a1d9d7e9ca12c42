/*
 * Carries one access-record row: user ids, names and images, the lock, grant, room, package and
 * org it concerns, device mac and imei, a record type, a memo and an int time. Four constructors
 * fill different subsets of the fields. Any String a constructor does not set stays null, except
 * pname, cname and photo, which start as "". time stays 0 only when the no-arg constructor is
 * used. Every field has a plain getter and setter that read or replace it with no checks.
 */
package com.jalrivik.model;

import java.io.Serializable;

/**
 * One record row carried between screens as a whole. It implements Serializable, so every field
 * type must stay serializable. Fields are package-private, so code in com.jalrivik.model can read
 * them without the getters.
 */
public class RecordPepBean implements Serializable {


    String id;

    String userId;

    String installdate;

    String installtime;

    String lockId;

    String lockname;

    String lockgrantId;

    String roomname;

    String lockpackagename;

    String orgname;

    String username;

    String userimage;

    String image;





    /**
     * An int, unlike the other fields, so it reads 0 rather than null when unset; every
     * constructor except the no-arg one sets it.
     */
    int time;

    String usermemo;

    String truename;

    String recordType;

    String mac;

    String imei;

    /**
     * No constructor sets pname or cname, so they read "" rather than null until setPname or
     * setCname is called.
     */
    String pname = "" ;
    String cname = "" ;
	/**
	 * photo likewise reads "" until setPhoto is called, because no constructor touches it.
	 */
	String photo = "" ;

        /**
         * The only constructor that sets id and usermemo; it leaves lockname null. The parameter
         * order differs from the field order: mac and imei come after image and before time. All
         * but one argument are Strings, so swapped arguments still compile.
         */
        public RecordPepBean(String id, String userId, String installdate, String installtime, String lockId, String lockgrantId, String roomname,
                         String lockpackagename, String orgname, String username, String userimage, String image, String mac, String imei, int time, String recordType, String usermemo, String truename) {
        this.id = id;
        this.userId = userId;
        this.installdate = installdate;
        this.installtime = installtime;
        this.lockId = lockId;
        this.lockgrantId = lockgrantId;
        this.roomname = roomname;
        this.lockpackagename = lockpackagename;
        this.orgname = orgname;
        this.username = username;
        this.userimage = userimage;
        this.image = image;
        this.mac = mac ;
        this.imei = imei ;
        this.time = time;
        this.recordType= recordType;
        this.usermemo = usermemo ;
        this.truename = truename ;
    }

    /**
     * Leaves every String null (photo, pname and cname stay "") and time at 0, for callers that
     * fill the record through setters.
     */
    public RecordPepBean() {
    }

    /**
     * Sets fourteen fields; id, lockname, recordType, usermemo and truename stay null.
     */
    public RecordPepBean(String userId, String installdate, String installtime, String lockId,String lockgrantId, String roomname, String lockpackagename, String orgname, String username, String userimage,String image,String mac,String imei, int time) {
        this.userId = userId;
        this.installdate = installdate;
        this.installtime = installtime;
        this.lockId = lockId;
        this.lockgrantId = lockgrantId;
        this.roomname = roomname;
        this.lockpackagename = lockpackagename;
        this.orgname = orgname;
        this.username = username;
        this.userimage = userimage;
        this.image = image;
        this.mac = mac ;
        this.imei = imei ;
        this.time = time;
    }

    /**
     * A smaller subset: userimage, image, mac, imei, id, lockname, recordType, usermemo and
     * truename all stay null.
     */
    public RecordPepBean(String userId, String installdate, String installtime, String lockId,String lockgrantId, String roomname, String lockpackagename, String orgname, String username, int time) {
        this.userId = userId;
        this.installdate = installdate;
        this.installtime = installtime;
        this.lockId = lockId;
        this.lockgrantId = lockgrantId;
        this.roomname = roomname;
        this.lockpackagename = lockpackagename;
        this.orgname = orgname;
        this.username = username;
        this.time = time;
    }


    /**
     * Parameter names differ from the fields they fill: installdate1 goes to installtime,
     * imagephotodir to userimage, imagedir to image, nums to time and opentype to recordType. This
     * is the only constructor that sets lockname; id, mac, imei and usermemo stay null. Callers
     * must pass installdate before installtime, since both are Strings and a swap compiles
     * silently.
     */
    public RecordPepBean(String  userId, String installdate, String installdate1, String lockid, String lockname, String lockgrantid, String roomname, String lockpackagename, String orgname, String username, String imagephotodir, String imagedir, int nums, String opentype, String truename) {
        this.userId = userId;
        this.installdate = installdate;
        this.installtime = installdate1;
        this.lockId = lockid;
        this.lockname = lockname;
        this.lockgrantId = lockgrantid;
        this.roomname = roomname;
        this.lockpackagename = lockpackagename;
        this.orgname = orgname;
        this.username = username;
        this.userimage = imagephotodir;
        this.image = imagedir;
        this.time = nums;
        this.recordType = opentype;
        this.truename = truename ;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getInstalldate() {
        return installdate;
    }

    public void setInstalldate(String installdate) {
        this.installdate = installdate;
    }

    public String getInstalltime() {
        return installtime;
    }

    public void setInstalltime(String installtime) {
        this.installtime = installtime;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getLockgrantId() {
        return lockgrantId;
    }

    public void setLockgrantId(String lockgrantId) {
        this.lockgrantId = lockgrantId;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getLockpackagename() {
        return lockpackagename;
    }

    public void setLockpackagename(String lockpackagename) {
        this.lockpackagename = lockpackagename;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }


    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the int the constructor received as time or nums, or the last value given to
     * setTime.
     */
    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getLockname() {
        return lockname;
    }

    public void setLockname(String lockname) {
        this.lockname = lockname;
    }


    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }



    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getUsermemo() {
        return usermemo;
    }

    public void setUsermemo(String usermemo) {
        this.usermemo = usermemo;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }


    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
