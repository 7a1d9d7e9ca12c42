package com.jalrivik.model;

import java.io.Serializable;

public class AuthPerson implements Serializable {

    private String id;
    private String username;
    private String userAccount;
    private String contactWay;
    private String userImage;
    private String grantTime;
    private int grantWay;
    private int cardType;
    private String validTime;
    private int validNum;
    private String masterUserId;
    private String userId;
    private int status;
    private int lockStatus;
    private String lockTime;
    private int activeStatus;
    private String unactiveTime;
    private String orgId;
    private int certStatus;
    private String orgName;
    private String lockPackageName;
    private String roomName;
    private int roomUser;
    private int delType;
    private String delReason;
    private String trueName;
    private String authUserId;
    private String cardUrl3;
    private String mobile;
    private String cardNo;
    private int createTime;
    private int kfApprStatus;
    private String cardImg;
    private String lockgrantId;
    private int state;
    private String phone;
    private int authStatus;
    private String name;
    private String roomNum;
    private String floorName;
    private String authId;
    private ItemDetail itemDetail;
    private int realnameStatus;
    private int followFlag;
    private int logFlag;
    private int lockFlag;
    private String lockEndTime;
    private String cardEndTime;
    private String headImage;
    private int jhFlag;
    private String jhEndTime;
    private int freeFlag;
    private int payFlag;
    private int payEndTime;
    private int authState;
    private String recordTime;
    private int realNameState;
    private int subGrantNum;
    private String fastOpenKey;
    private String fastOpenCode;
    private String lockInfo;
    private int lockState;
    private int recordnum;
    private int sortnum;
    private int roomuse;
    private int roomstate;
    private String roomuseother;
    private String roomno;
    private int followcnt;
    private int isfollow;
    private int signcnt;
    private int issign;
    private String certnosix;
    private String userphotourl;
    private String grantAcceptDate;
    private String vaildTime;
    private int vaildnum;
    private int paytype;
    private int ispay;
    private int limittimeval;
    private double monthfee;
    private String lockpackageId;
    private String roomid;
    private String floor;
    private int unactivenum;

    public AuthPerson() {
    }

    public AuthPerson(String authId, String username, String userAccount, String roomName, String lockPackageName, String contactWay, String userImage, int status, int activeStatus, int unactivenum, int lockStatus, String lockTime, int subGrantNum, int recordnum, int sortnum, int roomuse, int roomUser, int roomstate, String roomuseother, String roomno, String userId, int certStatus, String grantTime, int followcnt, int isfollow, int signcnt, int issign, String certnosix, String userphotourl) {
        this.authId = authId;
        this.username = username;
        this.userAccount = userAccount;
        this.unactivenum = unactivenum;
        this.roomName = roomName;
        this.lockPackageName = lockPackageName;
        this.contactWay = contactWay;
        this.userImage = userImage;
        this.status = status;
        this.activeStatus = activeStatus;
        this.lockStatus = lockStatus;
        this.lockTime = lockTime;
        this.subGrantNum = subGrantNum;
        this.recordnum = recordnum;
        this.sortnum = sortnum;
        this.roomuse = roomuse;
        this.roomUser = roomUser;
        this.roomstate = roomstate;
        this.roomuseother = roomuseother;
        this.roomno = roomno;
        this.userId = userId;
        this.certStatus = certStatus;
        this.grantTime = grantTime;
        this.followcnt = followcnt;
        this.isfollow = isfollow;
        this.signcnt = signcnt;
        this.issign = issign;
        this.certnosix = certnosix;
        this.userphotourl = userphotourl;
    }

    public AuthPerson(String id, String username, String userAccount, String contactWay, String userImage, String grantAcceptDate, int grantWay, int cardType, String vaildTime, int vaildnum, String masterUserId, String userId, int status, int lockStatus, String lockTime, int activeStatus, String unactiveTime, String orgId, int certStatus, int isfollow, int issign, int paytype, int ispay, int limittimeval, double monthfee, String orgName, String lockPackageName, String lockpackageId, String roomName, String roomid, String floor, String trueName) {
        this.id = id;
        this.username = username;
        this.userAccount = userAccount;
        this.contactWay = contactWay;
        this.userImage = userImage;
        this.grantAcceptDate = grantAcceptDate;
        this.grantWay = grantWay;
        this.cardType = cardType;
        this.vaildTime = vaildTime;
        this.vaildnum = vaildnum;
        this.masterUserId = masterUserId;
        this.userId = userId;
        this.status = status;
        this.lockStatus = lockStatus;
        this.lockTime = lockTime;
        this.activeStatus = activeStatus;
        this.unactiveTime = unactiveTime;
        this.orgId = orgId;
        this.certStatus = certStatus;
        this.isfollow = isfollow;
        this.issign = issign;
        this.paytype = paytype;
        this.ispay = ispay;
        this.limittimeval = limittimeval;
        this.monthfee = monthfee;
        this.orgName = orgName;
        this.lockPackageName = lockPackageName;
        this.lockpackageId = lockpackageId;
        this.roomName = roomName;
        this.roomid = roomid;
        this.floor = floor;
        this.trueName = trueName;
    }

    public AuthPerson(String id, String username, String userAccount, String contactWay, String userImage, String grantTime, int grantWay, int cardType, String vaildTime, int vaildnum, String masterUserId, String userId, int status, int lockStatus, String lockTime, int activeStatus, String unactiveTime, String orgId, int certStatus) {
        this.id = id;
        this.username = username;
        this.userAccount = userAccount;
        this.contactWay = contactWay;
        this.userImage = userImage;
        this.grantTime = grantTime;
        this.grantWay = grantWay;
        this.cardType = cardType;
        this.vaildTime = vaildTime;
        this.vaildnum = vaildnum;
        this.masterUserId = masterUserId;
        this.userId = userId;
        this.status = status;
        this.lockStatus = lockStatus;
        this.lockTime = lockTime;
        this.activeStatus = activeStatus;
        this.unactiveTime = unactiveTime;
        this.orgId = orgId;
        this.certStatus = certStatus;
    }

    public AuthPerson(String id, String username, String userAccount, String roomName, String contactWay, String userImage, int status, int activeStatus, int unactivenum, int lockStatus, String lockTime, int subGrantNum, int recordnum, int sortnum, int roomuse, int roomUser, int roomstate, String roomuseother, String roomno, String userId, int certStatus, String grantTime, int followcnt, int isfollow, int signcnt, int issign, String certnosix, String userphotourl) {
        this.id = id;
        this.username = username;
        this.userAccount = userAccount;
        this.roomName = roomName;
        this.contactWay = contactWay;
        this.userImage = userImage;
        this.status = status;
        this.activeStatus = activeStatus;
        this.unactivenum = unactivenum;
        this.lockStatus = lockStatus;
        this.lockTime = lockTime;
        this.subGrantNum = subGrantNum;
        this.recordnum = recordnum;
        this.sortnum = sortnum;
        this.roomuse = roomuse;
        this.roomUser = roomUser;
        this.roomstate = roomstate;
        this.roomuseother = roomuseother;
        this.roomno = roomno;
        this.userId = userId;
        this.certStatus = certStatus;
        this.grantTime = grantTime;
        this.followcnt = followcnt;
        this.isfollow = isfollow;
        this.signcnt = signcnt;
        this.issign = issign;
        this.certnosix = certnosix;
        this.userphotourl = userphotourl;
    }

    public AuthPerson(String id, String username, String userAccount, String contactWay, String userImage, String grantTime, int grantWay, int cardType, String vaildTime, int vaildnum, String masterUserId, String userId, int status, int lockStatus, String lockTime, int activeStatus, String unactiveTime, String orgId, int certStatus, String orgName, String lockPackageName, String roomName) {
        this.id = id;
        this.username = username;
        this.userAccount = userAccount;
        this.contactWay = contactWay;
        this.userImage = userImage;
        this.grantTime = grantTime;
        this.grantWay = grantWay;
        this.cardType = cardType;
        this.vaildTime = vaildTime;
        this.vaildnum = vaildnum;
        this.masterUserId = masterUserId;
        this.userId = userId;
        this.status = status;
        this.lockStatus = lockStatus;
        this.lockTime = lockTime;
        this.activeStatus = activeStatus;
        this.unactiveTime = unactiveTime;
        this.orgId = orgId;
        this.certStatus = certStatus;
        this.orgName = orgName;
        this.lockPackageName = lockPackageName;
        this.roomName = roomName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setGrantTime(String grantTime) {
        this.grantTime = grantTime;
    }

    public int getGrantWay() {
        return grantWay;
    }

    public void setGrantWay(int grantWay) {
        this.grantWay = grantWay;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public void setValidNum(int validNum) {
        this.validNum = validNum;
    }

    public void setMasterUserId(String masterUserId) {
        this.masterUserId = masterUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setLockTime(String lockTime) {
        this.lockTime = lockTime;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setUnactiveTime(String unactiveTime) {
        this.unactiveTime = unactiveTime;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setCertStatus(int certStatus) {
        this.certStatus = certStatus;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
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

    public void setRoomUser(int roomUser) {
        this.roomUser = roomUser;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public void setDelReason(String delReason) {
        this.delReason = delReason;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setAuthUserId(String authUserId) {
        this.authUserId = authUserId;
    }

    public void setCardUrl3(String cardUrl3) {
        this.cardUrl3 = cardUrl3;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setKfApprStatus(int kfApprStatus) {
        this.kfApprStatus = kfApprStatus;
    }

    public void setCardImg(String cardImg) {
        this.cardImg = cardImg;
    }

    public String getLockgrantId() {
        return lockgrantId;
    }

    public int getState() {
        return state;
    }

    public String getPhone() {
        return phone;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public String getName() {
        return name;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getAuthId() {
        return authId;
    }

    public ItemDetail getItemDetail() {
        return itemDetail;
    }

    public int getRealnameStatus() {
        return realnameStatus;
    }

    public int getFollowFlag() {
        return followFlag;
    }

    public int getLogFlag() {
        return logFlag;
    }

    public int getLockFlag() {
        return lockFlag;
    }

    public String getLockEndTime() {
        return lockEndTime;
    }

    public String getCardEndTime() {
        return cardEndTime;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getJhFlag() {
        return jhFlag;
    }

    public String getJhEndTime() {
        return jhEndTime;
    }

    public int getFreeFlag() {
        return freeFlag;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public int getPayEndTime() {
        return payEndTime;
    }

    public int getAuthState() {
        return authState;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public int getRealNameState() {
        return realNameState;
    }

    public int getSubGrantNum() {
        return subGrantNum;
    }

    public String getFastOpenKey() {
        return fastOpenKey;
    }

    public String getFastOpenCode() {
        return fastOpenCode;
    }

    public String getLockInfo() {
        return lockInfo;
    }

    public int getLockState() {
        return lockState;
    }
}
