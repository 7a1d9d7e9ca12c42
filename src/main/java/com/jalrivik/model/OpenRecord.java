package com.jalrivik.model;

public class OpenRecord implements java.io.Serializable {

    private long timestamp;
    private String date;
    private String time;
    private String recordDate;
    private long openTime;
    private String headUrlPath;
    private String dateGroup;
    private String place;
    private String userName;
    private String userId;
    private String recordType;
    private String period;
    private String imageUrl;
    private String phone;
    private String lockName;
    private String grantId;
    private String cardNo;
    private int sortKey;
    private String id;
    private String installdate;
    private String installtime;
    private String lockId;
    private String lockgrantId;
    private String roomname;
    private String lockpackagename;
    private String orgname;
    private String userimage;
    private String imgPath;
    private String mac;
    private String imei;
    private String usermemo;
    private String truename;

    public OpenRecord() {
    }

    public OpenRecord(String id, String userId, String installdate, String installtime, String lockId, String lockgrantId, String roomname, String lockpackagename, String orgname, String userName, String userimage, String imgPath, String mac, String imei, int p14, String recordType, String usermemo, String truename) {
        this.id = id;
        this.userId = userId;
        this.installdate = installdate;
        this.installtime = installtime;
        this.lockId = lockId;
        this.lockgrantId = lockgrantId;
        this.roomname = roomname;
        this.lockpackagename = lockpackagename;
        this.orgname = orgname;
        this.userName = userName;
        this.userimage = userimage;
        this.imgPath = imgPath;
        this.mac = mac;
        this.imei = imei;
        this.timestamp = this.openTime = this.sortKey = p14;
        this.date = this.recordDate = this.dateGroup = installdate;
        this.time = installtime;
        this.headUrlPath = userimage;
        this.imageUrl = imgPath;
        this.grantId = lockgrantId;
        this.recordType = recordType;
        this.usermemo = usermemo;
        this.truename = truename;
    }

    public OpenRecord(String userId, String installdate, String installtime, String lockId, String lockName, String lockgrantId, String roomname, String lockpackagename, String orgname, String userName, String userimage, String imgPath, int p12, String recordType, String truename) {
        this.userId = userId;
        this.installdate = installdate;
        this.installtime = installtime;
        this.lockId = lockId;
        this.lockName = lockName;
        this.lockgrantId = lockgrantId;
        this.roomname = roomname;
        this.lockpackagename = lockpackagename;
        this.orgname = orgname;
        this.userName = userName;
        this.userimage = userimage;
        this.imgPath = imgPath;
        this.timestamp = this.openTime = this.sortKey = p12;
        this.place = lockName;
        this.date = this.recordDate = this.dateGroup = installdate;
        this.time = installtime;
        this.headUrlPath = userimage;
        this.imageUrl = imgPath;
        this.grantId = lockgrantId;
        this.recordType = recordType;
        this.truename = truename;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public long getOpenTime() {
        return openTime;
    }

    public String getHeadUrlPath() {
        return headUrlPath;
    }

    public String getDateGroup() {
        return dateGroup;
    }

    public String getPlace() {
        return place;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getRecordType() {
        return recordType;
    }

    public String getPeriod() {
        return period;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getLockName() {
        return lockName;
    }

    public String getGrantId() {
        return grantId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getSortKey() {
        return sortKey;
    }
}
