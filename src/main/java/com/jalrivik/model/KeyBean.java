/*
 * Holds one record with an account, ids, names, activation text, parent id, relation, three
 * counts, creation and validity-end times, a validity status, a photo URL and a mobile number. The
 * only constructor fills all fifteen fields. Plain getters and setters then read or replace each
 * field one at a time, with no checks between fields. Being Serializable, an instance can go
 * through Java serialization with every field.
 */
package com.jalrivik.model;

import java.io.Serializable;

public class KeyBean implements Serializable {

    String account ;
    String id ;
    String truename ;
    String topicname;
    /**
     * Kept as a String rather than a boolean; nothing here limits which values it may hold.
     */
    String isactivated;
    String parentid ;
    String relation ;
    /**
     * authnum, locknum and recordnum are plain ints set from the constructor; nothing here keeps
     * them non-negative or consistent with each other.
     */
    int authnum;
    int locknum ;
    int recordnum ;
    /**
     * Both times are kept as text and never parsed here, so comparing them means comparing
     * strings.
     */
    String createtime ;
    String validendtime ;
    int validstatus;
    String photourl ;
    String mobile ;

    /**
     * Arguments are assigned in the same order as the fields are declared. Several neighbouring
     * parameters share a type, such as createtime and validendtime, or authnum, locknum and
     * recordnum. Swapping any of them still compiles and silently stores values in the wrong
     * fields.
     */
    public KeyBean(String account, String id, String truename, String topicname, String isactivated, String parentid, String relation, int authnum, int locknum, int recordnum, String createtime, String validendtime, int validstatus, String photourl, String mobile) {
        this.account = account;
        this.id = id;
        this.truename = truename;
        this.topicname = topicname;
        this.isactivated = isactivated;
        this.parentid = parentid;
        this.relation = relation;
        this.authnum = authnum;
        this.locknum = locknum;
        this.recordnum = recordnum;
        this.createtime = createtime;
        this.validendtime = validendtime;
        this.validstatus = validstatus;
        this.photourl = photourl;
        this.mobile = mobile;
    }

    /**
     * Each accessor only returns or replaces its field; there is no validation and no copying.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getTopicname() {
        return topicname;
    }

    public void setTopicname(String topicname) {
        this.topicname = topicname;
    }

    public String getIsactivated() {
        return isactivated;
    }

    public void setIsactivated(String isactivated) {
        this.isactivated = isactivated;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getAuthnum() {
        return authnum;
    }

    public void setAuthnum(int authnum) {
        this.authnum = authnum;
    }

    public int getLocknum() {
        return locknum;
    }

    public void setLocknum(int locknum) {
        this.locknum = locknum;
    }

    public int getRecordnum() {
        return recordnum;
    }

    public void setRecordnum(int recordnum) {
        this.recordnum = recordnum;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getValidendtime() {
        return validendtime;
    }

    public void setValidendtime(String validendtime) {
        this.validendtime = validendtime;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * validstatus accessors sit last but work like the rest, reading and writing the int field
     * directly.
     */
    public int getValidstatus() {
        return validstatus;
    }

    public void setValidstatus(int validstatus) {
        this.validstatus = validstatus;
    }



}
