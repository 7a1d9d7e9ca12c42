package com.jalrivik.model;

import java.io.Serializable;

public class CsInfo implements Serializable {

    private String id;
    private String userId;
    private String username;
    private String userAccount;
    private String userEtCode;
    private String userMemo;
    private String userImage;
    private String grantTime;
    private int grantWay;
    private String validTime;
    private String masterUserId;
    private String orgId;
    private String orgName;
    private String contactWay;
    private int kfLevel;
    private String lockgrantId;
    private int canChat;
    private int waitConfirmNum;
    private String card3Num;
    private int userNum;
    private int recordNum;
    private String groupName;
    private String memberName;
    private int grantfun;
    private String grantId;
    private String vaildTime;
    private String masterusername;
    private String masteruserimage;
    private int isopenlink;
    private int locknum;
    private int masternum;
    private int ismonthfee;
    private double monthfee;
    private int isadfee;
    private double adfee;
    private double redfee;

    public CsInfo() {
    }

    public CsInfo(String lockgrantId, String p1, String orgId, String orgName, String userAccount, String username, String userMemo, String userImage, String userId, int grantWay, int grantfun, String grantTime, String vaildTime, String masterUserId, String masterusername, String masteruserimage, int isopenlink, int locknum, int masternum, int userNum, int recordNum, int waitConfirmNum, int p22, int ismonthfee, double monthfee, int isadfee, double adfee, double redfee) {
        this.lockgrantId = lockgrantId;
        this.orgId = orgId;
        this.orgName = orgName;
        this.userAccount = userAccount;
        this.username = username;
        this.userMemo = userMemo;
        this.userImage = userImage;
        this.userId = userId;
        this.grantWay = grantWay;
        this.grantfun = grantfun;
        this.grantTime = grantTime;
        this.vaildTime = vaildTime;
        this.masterUserId = masterUserId;
        this.masterusername = masterusername;
        this.masteruserimage = masteruserimage;
        this.isopenlink = isopenlink;
        this.locknum = locknum;
        this.masternum = masternum;
        this.userNum = userNum;
        this.recordNum = recordNum;
        this.waitConfirmNum = waitConfirmNum;
        this.ismonthfee = ismonthfee;
        this.monthfee = monthfee;
        this.isadfee = isadfee;
        this.adfee = adfee;
        this.redfee = redfee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserEtCode(String userEtCode) {
        this.userEtCode = userEtCode;
    }

    public String getUsermemo() {
        return userMemo;
    }

    public void setUserMemo(String userMemo) {
        this.userMemo = userMemo;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setGrantTime(String grantTime) {
        this.grantTime = grantTime;
    }

    public void setGrantWay(int grantWay) {
        this.grantWay = grantWay;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public void setMasterUserId(String masterUserId) {
        this.masterUserId = masterUserId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public void setKfLevel(int kfLevel) {
        this.kfLevel = kfLevel;
    }

    public String getContactPhone() {
        return contactWay;
    }

    public String getPhone() {
        return userAccount;
    }

    public String getAccount() {
        return userAccount;
    }

    public String getPhotourl() {
        return userImage;
    }

    public String getLockgrantId() {
        return lockgrantId;
    }

    public int getCanChat() {
        return canChat;
    }

    public void setCanChat(int canChat) {
        this.canChat = canChat;
    }

    public int getWaitConfirmNum() {
        return waitConfirmNum;
    }

    public String getCard3Num() {
        return card3Num;
    }

    public int getUserNum() {
        return userNum;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getMemberName() {
        return memberName;
    }

    public int getGrantfun() {
        return grantfun;
    }

    public String getGrantId() {
        return grantId;
    }
}
