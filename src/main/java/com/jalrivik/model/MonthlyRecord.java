package com.jalrivik.model;

public class MonthlyRecord {

    private String isNew;
    private String headIcon;
    private String name;
    private String startTime;
    private String endTime;
    private String beneficiary;
    private String beneficmobile;
    private String beneficaccount;
    private String beneficphoto;
    private String benefictime;
    private String lastflag;
    private String kfgrantid;
    private String kfuserid;
    private String kfusermemo;
    private String kfusername;
    private int paytype;
    private int year;
    private int month;
    private int paymethod;
    private int paytime;
    private double payfee;
    private String beneficname;
    private String beneficendtime;
    private double monthfee;

    public MonthlyRecord() {
    }

    public MonthlyRecord(String beneficiary, String beneficmobile, String beneficaccount, String name, String beneficphoto, String benefictime, String endTime, String lastflag, String kfgrantid, String kfuserid, String kfusermemo, String kfusername) {
        this.beneficiary = beneficiary;
        this.beneficmobile = beneficmobile;
        this.beneficaccount = beneficaccount;
        this.name = name;
        this.beneficphoto = beneficphoto;
        this.benefictime = benefictime;
        this.endTime = endTime;
        this.lastflag = lastflag;
        this.kfgrantid = kfgrantid;
        this.kfuserid = kfuserid;
        this.kfusermemo = kfusermemo;
        this.kfusername = kfusername;
    }

    public MonthlyRecord(int paytype, int year, int month, int paymethod, int paytime, double payfee) {
        this.paytype = paytype;
        this.year = year;
        this.month = month;
        this.paymethod = paymethod;
        this.paytime = paytime;
        this.payfee = payfee;
    }

    public MonthlyRecord(String beneficiary, String beneficmobile, String beneficaccount, String beneficname, String beneficphoto, String benefictime, String beneficendtime, String lastflag, int paytype, double monthfee, String kfgrantid, String kfuserid, String kfusermemo, String kfusername) {
        this.beneficiary = beneficiary;
        this.beneficmobile = beneficmobile;
        this.beneficaccount = beneficaccount;
        this.beneficname = beneficname;
        this.beneficphoto = beneficphoto;
        this.benefictime = benefictime;
        this.beneficendtime = beneficendtime;
        this.lastflag = lastflag;
        this.paytype = paytype;
        this.monthfee = monthfee;
        this.kfgrantid = kfgrantid;
        this.kfuserid = kfuserid;
        this.kfusermemo = kfusermemo;
        this.kfusername = kfusername;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
