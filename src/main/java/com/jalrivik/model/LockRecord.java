package com.jalrivik.model;

public class LockRecord {

    private String cardTime;
    private String status;
    private String cardNo;
    private String time;
    private String mac;
    private String name;
    private String lockId;
    private String detail;
    private String extra;
    private String note;
    private String lockgrantId;
    private int installtime;
    private String imei;
    private String etId;
    private String recordType;
    private String usermemo;
    private String devversion;
    private String uuid;
    private String cardtype;

    public LockRecord() {
    }

    public LockRecord(String lockgrantId, String lockId, int installtime, String imei, String mac, String etId, String recordType, String usermemo, String devversion) {
        this.lockgrantId = lockgrantId;
        this.lockId = lockId;
        this.installtime = installtime;
        this.imei = imei;
        this.mac = mac;
        this.etId = etId;
        this.recordType = recordType;
        this.usermemo = usermemo;
        this.devversion = devversion;
    }

    public LockRecord(String uuid, String lockId, int installtime, String cardtype, String recordType, String devversion) {
        this.uuid = uuid;
        this.lockId = lockId;
        this.installtime = installtime;
        this.cardtype = cardtype;
        this.recordType = recordType;
        this.devversion = devversion;
    }

    public String getCardTime() {
        return cardTime;
    }

    public String getStatus() {
        return status;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getTime() {
        return time;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getLockId() {
        return lockId;
    }

    public String getDetail() {
        return detail;
    }

    public String getExtra() {
        return extra;
    }

    public String getNote() {
        return note;
    }
}
