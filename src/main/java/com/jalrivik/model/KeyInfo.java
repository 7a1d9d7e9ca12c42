package com.jalrivik.model;

import java.io.Serializable;

public class KeyInfo implements Serializable {

    private String account;
    private String id;
    private String truename;
    private String topicname;
    private String isactivated;
    private String parentid;
    private String relation;
    private int grantcount;
    private int lockcount;
    private int opencount;
    private String createTime;
    private String validendtime;
    private int validstatus;
    private String photourl;
    private String mobile;

    public KeyInfo() {
    }

    public KeyInfo(String account, String id, String truename, String topicname, String isactivated, String parentid, String relation, int grantcount, int lockcount, int opencount, String createTime, String validendtime, int validstatus, String photourl, String mobile) {
        this.account = account;
        this.id = id;
        this.truename = truename;
        this.topicname = topicname;
        this.isactivated = isactivated;
        this.parentid = parentid;
        this.relation = relation;
        this.grantcount = grantcount;
        this.lockcount = lockcount;
        this.opencount = opencount;
        this.createTime = createTime;
        this.validendtime = validendtime;
        this.validstatus = validstatus;
        this.photourl = photourl;
        this.mobile = mobile;
    }
}
