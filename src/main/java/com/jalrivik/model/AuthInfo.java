package com.jalrivik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthInfo implements Serializable {

    private int changeState;
    private String lockGrantId;
    private int ifMjkGrant;
    private String conflictUserId;
    private String conflictUserMobile;
    private String conflictUserName;
    private String lockPackageName;
    private String roomName;
    private int cardType;
    private int status;
    private String message;
    private String userId;
    private int dr;
    private String id;
    private String lockPackageId;
    private String username;
    private String orgName;
    private String orgId;
    private String validTime;
    private int validNum;
    private int lockStatus;
    private String lockTime;
    private int payType;
    private int isPay;
    private int limitTimeVal;
    private String lastModifyTime;
    private String grantAcceptDate;
    private String grantTime;
    private ArrayList<ShopInfo> lockList;
    private String name;
    private String time;
    private String address;
    private String addressDetail;
    private int needRealname;
    private String checkInfo;
    private String checkData;
    private String addressPrefix;
    private int checkStatus;
    private int checkType;
    private String fastCheckImage;
    private String fastCheckInfo;
    private int payStatus;
    private int payEndTime;
    private String lockEndTime;
    private String headImages;
    private String endTime;
    private String groupName;
    private String subgroupName;
    private String memberName;
    private int authState;
    private int grantState;
    private int opentype;
    private int limittime;
    private double monthfee;
    private String userphotourl;
    private String certnosix;
    private int needreal;
    private String detail;
    private String useraccount;
    private int grantway;
    private String contactway;
    private String vaildTime;
    private int vaildnum;
    private String masteruserId;
    private int activestatus;
    private String unactivetime;
    private int roomuser;
    private String roomid;
    private ArrayList<ShopInfo> shopList;
    private String photourl;
    private String locks;

    public AuthInfo() {
    }

    public AuthInfo(String lockGrantId, String lockPackageId, String userId, String useraccount, String username, int grantway, int cardType, String roomName, String lockPackageName, String orgName, String orgId, String contactway, String grantTime, String vaildTime, int vaildnum, String masteruserId, int status, int activestatus, String unactivetime, int lockStatus, String lockTime, int opentype, int roomuser, int payType, int isPay, int limittime, double monthfee, String roomid, String userphotourl, String certnosix, int needreal, String photourl, ArrayList<ShopInfo> shopList) {
        this.lockGrantId = lockGrantId;
        this.lockPackageId = lockPackageId;
        this.userId = userId;
        this.useraccount = useraccount;
        this.username = username;
        this.grantway = grantway;
        this.cardType = cardType;
        this.roomName = roomName;
        this.lockPackageName = lockPackageName;
        this.orgName = orgName;
        this.orgId = orgId;
        this.contactway = contactway;
        this.grantTime = grantTime;
        this.vaildTime = vaildTime;
        this.vaildnum = vaildnum;
        this.masteruserId = masteruserId;
        this.status = status;
        this.activestatus = activestatus;
        this.unactivetime = unactivetime;
        this.lockStatus = lockStatus;
        this.lockTime = lockTime;
        this.opentype = opentype;
        this.roomuser = roomuser;
        this.payType = payType;
        this.isPay = isPay;
        this.limittime = limittime;
        this.monthfee = monthfee;
        this.roomid = roomid;
        this.userphotourl = userphotourl;
        this.certnosix = certnosix;
        this.needreal = needreal;
        this.photourl = photourl;
        this.shopList = shopList;
    }

    public AuthInfo(String lockGrantId, String lockPackageId, int cardType, String roomName, String lockPackageName, String orgId, String orgName, int roomuser, String grantTime, String vaildTime, int status, int activestatus, String unactivetime, int lockStatus, String lockTime, int opentype, int payType, int isPay, int limittime, double monthfee, String roomid, String userphotourl, String certnosix, int needreal, String photourl, String p25, String locks) {
        this.lockGrantId = lockGrantId;
        this.lockPackageId = lockPackageId;
        this.cardType = cardType;
        this.roomName = roomName;
        this.lockPackageName = lockPackageName;
        this.orgId = orgId;
        this.orgName = orgName;
        this.roomuser = roomuser;
        this.grantTime = grantTime;
        this.vaildTime = vaildTime;
        this.status = status;
        this.activestatus = activestatus;
        this.unactivetime = unactivetime;
        this.lockStatus = lockStatus;
        this.lockTime = lockTime;
        this.opentype = opentype;
        this.payType = payType;
        this.isPay = isPay;
        this.limittime = limittime;
        this.monthfee = monthfee;
        this.roomid = roomid;
        this.userphotourl = userphotourl;
        this.certnosix = certnosix;
        this.needreal = needreal;
        this.photourl = photourl;
        this.locks = locks;
    }

    public void setChangeState(int changeState) {
        this.changeState = changeState;
    }

    public String getLockgrantId() {
        return lockGrantId;
    }

    public void setLockGrantId(String lockGrantId) {
        this.lockGrantId = lockGrantId;
    }

    public void setIfMjkGrant(int ifMjkGrant) {
        this.ifMjkGrant = ifMjkGrant;
    }

    public void setConflictUserId(String conflictUserId) {
        this.conflictUserId = conflictUserId;
    }

    public void setConflictUserMobile(String conflictUserMobile) {
        this.conflictUserMobile = conflictUserMobile;
    }

    public String getConflictUserName() {
        return conflictUserName;
    }

    public void setConflictUserName(String conflictUserName) {
        this.conflictUserName = conflictUserName;
    }

    public String getLockpackagename() {
        return lockPackageName;
    }

    public void setLockPackageName(String lockPackageName) {
        this.lockPackageName = lockPackageName;
    }

    public String getRoomname() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDr(int dr) {
        this.dr = dr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLockpackageId() {
        return lockPackageId;
    }

    public void setLockPackageId(String lockPackageId) {
        this.lockPackageId = lockPackageId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public void setValidNum(int validNum) {
        this.validNum = validNum;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public int getLockstatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setLockTime(String lockTime) {
        this.lockTime = lockTime;
    }

    public int getPayType() {
        return payType;
    }

    public int getPaytype() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getIspay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public void setLimitTimeVal(int limitTimeVal) {
        this.limitTimeVal = limitTimeVal;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setGrantAcceptDate(String grantAcceptDate) {
        this.grantAcceptDate = grantAcceptDate;
    }

    public void setGrantTime(String grantTime) {
        this.grantTime = grantTime;
    }

    public void setLockList(ArrayList<ShopInfo> lockList) {
        this.lockList = lockList;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public int getNeedRealname() {
        return needRealname;
    }

    public String getCheckInfo() {
        return checkInfo;
    }

    public String getCheckData() {
        return checkData;
    }

    public String getAddressPrefix() {
        return addressPrefix;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public int getCheckType() {
        return checkType;
    }

    public String getFastCheckImage() {
        return fastCheckImage;
    }

    public String getFastCheckInfo() {
        return fastCheckInfo;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getPayEndTime() {
        return payEndTime;
    }

    public String getLockEndTime() {
        return lockEndTime;
    }

    public String getHeadImages() {
        return headImages;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getSubgroupName() {
        return subgroupName;
    }

    public String getMemberName() {
        return memberName;
    }

    /** The grant's id (lockgrantId). */
    public String getGrantId() {
        return lockGrantId;
    }

    public int getAuthState() {
        return authState;
    }

    public int getGrantState() {
        return grantState;
    }

    public int getOpentype() {
        return opentype;
    }

    public int getLimittime() {
        return limittime;
    }

    public double getMonthfee() {
        return monthfee;
    }

    public String getUserphotourl() {
        return userphotourl;
    }

    public String getCertnosix() {
        return certnosix;
    }

    public int getNeedreal() {
        return needreal;
    }

    public String getDetail() {
        return detail;
    }
}
