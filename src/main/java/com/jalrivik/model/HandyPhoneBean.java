/*
 * Holds one record with an organization id, btelId, an add type, company name, detail and keyword
 * descriptions, contact phone, picture URL, lock grant id, vaildtime and creation time. Every
 * field except addtype is a String, so the two times stay as unparsed text. Values arrive all at
 * once through the constructor and are then read or replaced one by one through plain accessors.
 * Being Serializable, an instance can go through Java serialization with all eleven fields.
 */
package com.jalrivik.model;

import java.io.Serializable;

public class HandyPhoneBean implements Serializable {

    /**
     * Fields are package-private, so code in com.jalrivik.model can change them without the
     * setters.
     */
    String orgId;
    String btelId;
    /**
     * The only numeric field; it reads 0 only if the constructor was given 0, since every instance
     * is built through that constructor.
     */
    int addtype;
    String corpname;
    String detaildesc;
    String keyworddesc;
    String linktel;
    String picurl;
    String lockgrantId;
    /**
     * Stored exactly as given; nothing here checks its format or compares it with the current
     * time.
     */
    String vaildtime;
    String createTime;

    /**
     * The accessors only read or replace the field; none validates, trims or copies the value.
     */
    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getBtelId() {
        return btelId;
    }

    public void setBtelId(String btelId) {
        this.btelId = btelId;
    }

    public int getAddtype() {
        return addtype;
    }

    public void setAddtype(int addtype) {
        this.addtype = addtype;
    }

    public String getCorpname() {
        return corpname;
    }

    public void setCorpname(String corpname) {
        this.corpname = corpname;
    }

    public String getDetaildesc() {
        return detaildesc;
    }

    public void setDetaildesc(String detaildesc) {
        this.detaildesc = detaildesc;
    }

    public String getKeyworddesc() {
        return keyworddesc;
    }

    public void setKeyworddesc(String keyworddesc) {
        this.keyworddesc = keyworddesc;
    }

    public String getLinktel() {
        return linktel;
    }

    public void setLinktel(String linktel) {
        this.linktel = linktel;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getLockgrantId() {
        return lockgrantId;
    }

    public void setLockgrantId(String lockgrantId) {
        this.lockgrantId = lockgrantId;
    }

    public String getVaildtime() {
        return vaildtime;
    }

    public void setVaildtime(String vaildtime) {
        this.vaildtime = vaildtime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The only constructor, so Java adds no no-argument one, and every instance starts with all
     * eleven fields taken from the arguments in field order. Adjacent String parameters such as
     * corpname, detaildesc and keyworddesc can be swapped without a compile error, so callers must
     * keep this order.
     */
    public HandyPhoneBean(String orgId, String btelId, int addtype, String corpname, String detaildesc, String keyworddesc, String linktel, String picurl, String lockgrantId, String vaildtime, String createTime) {
        this.orgId = orgId;
        this.btelId = btelId;
        this.addtype = addtype;
        this.corpname = corpname;
        this.detaildesc = detaildesc;
        this.keyworddesc = keyworddesc;
        this.linktel = linktel;
        this.picurl = picurl;
        this.lockgrantId = lockgrantId;
        this.vaildtime = vaildtime;
        this.createTime = createTime;
    }
}
