/*
 * Holds one lock-grant record as a plain Serializable data object. Three constructors fill
 * different subsets of fields, and getters and setters read and write the rest one at a time. No
 * method checks, converts or relates values. Any field a constructor skips keeps its Java default
 * (null, 0 or 0.0) until a setter or same-package code assigns it.
 */
package com.jalrivik.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 开锁权限单个实体定义
 */
public class CSBean implements Serializable {
    /**
     * Fields have package access, so any class in com.jalrivik.model can read or write them
     * without going through the accessors.
     */
    String lockgrantId;
    /**
     * The constructors and setter store this list by reference, and the getter returns that same
     * list, so a change made through either side shows up in the other. It is null whenever no
     * constructor or setter has supplied it.
     */
    ArrayList<String> lockpackageIds;
    String orgId;
    String orgname;
    String useraccount;
    String username;
    String usermemo;
    String userimage;
    String userId;
    /**
     * grantway and grantfun are plain ints with no range check, so any int is accepted, including
     * the 0 an unset field reads as.
     */
    int grantway;
    int grantfun;
    /**
     * grantTime and vaildTime are kept as Strings and never parsed, so their format is whatever
     * the caller supplies.
     */
    String grantTime;
    String vaildTime;
    String masteruserId;
    String masterusername;
    String masteruserimage;
    int isopenlink;
    int locknum;
    int masternum;
    int usernum;
    int recordnum;
    int waitconfirmnum;
    int locktasknum;
    String contactway;
    int kflevel;
    /**
     * hasgrantin/grantin and hasadpin/adpin are paired by name only. Nothing keeps the int flag
     * and the double amount consistent, so setting one never changes the other.
     */
    int hasgrantin;
    double grantin;
    int hasadpin;
    double adpin;
    /**
     * Held as a double, so fractional amounts carry binary floating-point rounding; for example,
     * storing 0.1 + 0.2 gives 0.30000000000000004.
     */
    double redpacket;
    int findtppe;//查询类型
    /**
     * None of the constructors assign these two counts, nor findtppe, kflevel, contactway or
     * useretcode. They change only through setters or direct field access.
     */
    int mjkusercount;
    int mjkunactivecount;
    public int getMjkusercount() {
        return mjkusercount;
    }

    public void setMjkusercount(int mjkusercount) {
        this.mjkusercount = mjkusercount;
    }

    public int getMjkunactivecount() {
        return mjkunactivecount;
    }

    public void setMjkunactivecount(int mjkunactivecount) {
        this.mjkunactivecount = mjkunactivecount;
    }

    public int getFindtppe() {
        return findtppe;
    }

    public void setFindtppe(int findtppe) {
        this.findtppe = findtppe;
    }
    /**
     * Declared among the methods but still an ordinary instance field. No constructor sets it, so
     * it stays null until setUseretcode is called.
     */
    String useretcode;

    public int getKflevel() {
        return kflevel;
    }

    public void setKflevel(int kflevel) {
        this.kflevel = kflevel;
    }

    public String getContactway() {
        return contactway;
    }

    public void setContactway(String contactway) {
        this.contactway = contactway;
    }


    /**
     * Leaves every field at its default; callers then fill it through setters.
     */
    public CSBean() {
    }

    /**
     * Sets 28 fields in the listed order; contactway, kflevel, findtppe, mjkusercount,
     * mjkunactivecount and useretcode stay at their defaults. Many adjacent parameters share a
     * type, so swapped arguments compile without error.
     */
    public CSBean(String lockgrantId, ArrayList<String> lockpackageIds,
                  String orgId, String orgname, String useraccount, String username,
                  String usermemo, String userimage, String userId, int grantway,
                  int grantfun, String grantTime, String vaildTime,
                  String masteruserId, String masterusername, String masteruserimage, int isopenlink,
                  int locknum, int masternum, int usernum, int recordnum, int waitconfirmnum, int locktasknum,
                  int hasgrantin, double grantin, int hasadpin, double adpin, double redpacket) {
        this.lockgrantId = lockgrantId;
        this.lockpackageIds = lockpackageIds;
        this.orgId = orgId;
        this.orgname = orgname;
        this.useraccount = useraccount;
        this.username = username;
        this.usermemo = usermemo;
        this.userimage = userimage;
        this.userId = userId;
        this.grantway = grantway;
        this.grantfun = grantfun;
        this.grantTime = grantTime;
        this.vaildTime = vaildTime;
        this.masteruserId = masteruserId;
        this.masterusername = masterusername;
        this.masteruserimage = masteruserimage;
        this.isopenlink = isopenlink;
        this.locknum = locknum;
        this.masternum = masternum;
        this.usernum = usernum;
        this.recordnum = recordnum;
        this.waitconfirmnum = waitconfirmnum;
        this.locktasknum = locktasknum;
        this.hasgrantin = hasgrantin;
        this.grantin = grantin;
        this.hasadpin = hasadpin;
        this.adpin = adpin;
        this.redpacket = redpacket;
    }

    /**
     * Sets 14 fields. orgname, masterusername, masteruserimage, every count, and the
     * grantin/adpin/redpacket values stay at null, 0 or 0.0. This list has no orgname, so
     * useraccount directly follows orgId, unlike in the full constructor, and every later argument
     * position shifts accordingly.
     */
    public CSBean(String lockgrantId, ArrayList<String> lockpackageIds,
                  String orgId, String useraccount, String username, String usermemo,
                  String userimage, String userId, int grantway, int grantfun,
                  String grantTime, String vaildTime, String masteruserId, int isopenlink) {
        this.lockgrantId = lockgrantId;
        this.lockpackageIds = lockpackageIds;
        this.orgId = orgId;
        this.useraccount = useraccount;
        this.username = username;
        this.usermemo = usermemo;
        this.userimage = userimage;
        this.userId = userId;
        this.grantway = grantway;
        this.grantfun = grantfun;
        this.grantTime = grantTime;
        this.vaildTime = vaildTime;
        this.masteruserId = masteruserId;
        this.isopenlink = isopenlink;
    }

    /**
     * Fills only the two identifiers; every other field keeps its default.
     */
    public CSBean(String lockgrantId, String orgId) {
        this.lockgrantId = lockgrantId;
        this.orgId = orgId;
    }

    public String getLockgrantId() {
        return lockgrantId;
    }

    public void setLockgrantId(String lockgrantId) {
        this.lockgrantId = lockgrantId;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<String> getLockpackageIds() {
        return lockpackageIds;
    }

    public void setLockpackageIds(ArrayList<String> lockpackageIds) {
        this.lockpackageIds = lockpackageIds;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getUseraccount() {
        return useraccount;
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

    public String getUsermemo() {
        return usermemo;
    }

    public void setUsermemo(String usermemo) {
        this.usermemo = usermemo;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }


    public int getGrantway() {
        return grantway;
    }

    public void setGrantway(int grantway) {
        this.grantway = grantway;
    }

    public int getGrantfun() {
        return grantfun;
    }

    public void setGrantfun(int grantfun) {
        this.grantfun = grantfun;
    }

    public String getGrantTime() {
        return grantTime;
    }

    public void setGrantTime(String grantTime) {
        this.grantTime = grantTime;
    }

    public String getVaildTime() {
        return vaildTime;
    }

    public void setVaildTime(String vaildTime) {
        this.vaildTime = vaildTime;
    }

    public String getMasteruserId() {
        return masteruserId;
    }

    public void setMasteruserId(String masteruserId) {
        this.masteruserId = masteruserId;
    }

    public int getIsopenlink() {
        return isopenlink;
    }

    public void setIsopenlink(int isopenlink) {
        this.isopenlink = isopenlink;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMasterusername() {
        return masterusername;
    }

    public void setMasterusername(String masterusername) {
        this.masterusername = masterusername;
    }

    public String getMasteruserimage() {
        return masteruserimage;
    }

    public void setMasteruserimage(String masteruserimage) {
        this.masteruserimage = masteruserimage;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public int getLocknum() {
        return locknum;
    }

    public void setLocknum(int locknum) {
        this.locknum = locknum;
    }

    public int getMasternum() {
        return masternum;
    }

    public void setMasternum(int masternum) {
        this.masternum = masternum;
    }

    public int getUsernum() {
        return usernum;
    }

    public void setUsernum(int usernum) {
        this.usernum = usernum;
    }

    public int getRecordnum() {
        return recordnum;
    }

    public void setRecordnum(int recordnum) {
        this.recordnum = recordnum;
    }

    public int getWaitconfirmnum() {
        return waitconfirmnum;
    }

    public void setWaitconfirmnum(int waitconfirmnum) {
        this.waitconfirmnum = waitconfirmnum;
    }

    public int getLocktasknum() {
        return locktasknum;
    }

    public void setLocktasknum(int locktasknum) {
        this.locktasknum = locktasknum;
    }

    public int getHasgrantin() {
        return hasgrantin;
    }

    public void setHasgrantin(int hasgrantin) {
        this.hasgrantin = hasgrantin;
    }

    public double getGrantin() {
        return grantin;
    }

    public void setGrantin(double grantin) {
        this.grantin = grantin;
    }

    public int getHasadpin() {
        return hasadpin;
    }

    public void setHasadpin(int hasadpin) {
        this.hasadpin = hasadpin;
    }

    public double getAdpin() {
        return adpin;
    }

    public void setAdpin(double adpin) {
        this.adpin = adpin;
    }

    public double getRedpacket() {
        return redpacket;
    }

    public void setRedpacket(double redpacket) {
        this.redpacket = redpacket;
    }

    public String getUseretcode() {
        return useretcode;
    }

    public void setUseretcode(String useretcode) {
        this.useretcode = useretcode;
    }
}
