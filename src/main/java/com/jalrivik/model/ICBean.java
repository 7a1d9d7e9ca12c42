package com.jalrivik.model;

import java.io.Serializable;

public class ICBean implements Serializable {

    private String uuid;
    private String cardtype;
    private String id;
    private String truename;
    private String parentid;
    private String relation;
    private int lockcount;
    private int opencount;
    private String createTime;
    private String linkway;

    public ICBean() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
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

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getLockcount() {
        return lockcount;
    }

    public void setLockcount(int lockcount) {
        this.lockcount = lockcount;
    }

    public int getOpencount() {
        return opencount;
    }

    public void setOpencount(int opencount) {
        this.opencount = opencount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLinkway() {
        return linkway;
    }

    public void setLinkway(String linkway) {
        this.linkway = linkway;
    }
}
