package com.jalrivik.model;

public class ActivationAuthInfo {

    private String userName;
    private String phone;
    private String lockName;
    private String grantId;
    private String orgId;
    private String userId;
    private String taskId;
    private String optime;
    private int type;
    private int tasktype;
    private int scope;
    private String orgname;
    private String lockpackageId;
    private String lockpackageName;
    private String roomname;
    private String lockgrantId;
    private int state;
    private int finishtype;
    private int reason;
    private String reasonother;
    private String userimage;
    private String image;
    private String operator;
    private String operatorname;
    private String groupno;
    private String finishtime;
    private int execType;
    private String kfusermemo;
    private String kfusername;
    private String kfcontactway;
    private String kfmobile;

    public ActivationAuthInfo() {
    }

    public ActivationAuthInfo(String taskId, String optime, int type, int tasktype, int scope, String orgId, String orgname, String lockpackageId, String lockpackageName, String roomname, String lockgrantId, int state, int finishtype, int reason, String reasonother, String userId, String userName, String userimage, String image, String operator, String operatorname, String groupno, String finishtime) {
        this.taskId = taskId;
        this.optime = optime;
        this.type = type;
        this.tasktype = tasktype;
        this.scope = scope;
        this.orgId = orgId;
        this.orgname = orgname;
        this.lockpackageId = lockpackageId;
        this.lockpackageName = lockpackageName;
        this.roomname = roomname;
        this.lockgrantId = lockgrantId;
        this.state = state;
        this.finishtype = finishtype;
        this.reason = reason;
        this.reasonother = reasonother;
        this.userId = userId;
        this.userName = userName;
        this.userimage = userimage;
        this.image = image;
        this.operator = operator;
        this.operatorname = operatorname;
        this.groupno = groupno;
        this.finishtime = finishtime;
    }

    public ActivationAuthInfo(String taskId, String optime, int execType, int tasktype, int scope, String orgId, String orgname, String lockpackageId, String lockpackageName, String roomname, String lockgrantId, int state, int finishtype, int reason, String reasonother, String userId, String userName, String userimage, String image, String operator, String operatorname, String groupno, String kfusermemo, String kfusername, String kfcontactway, String kfmobile) {
        this.taskId = taskId;
        this.optime = optime;
        this.execType = execType;
        this.tasktype = tasktype;
        this.scope = scope;
        this.orgId = orgId;
        this.orgname = orgname;
        this.lockpackageId = lockpackageId;
        this.lockpackageName = lockpackageName;
        this.roomname = roomname;
        this.lockgrantId = lockgrantId;
        this.state = state;
        this.finishtype = finishtype;
        this.reason = reason;
        this.reasonother = reasonother;
        this.userId = userId;
        this.userName = userName;
        this.userimage = userimage;
        this.image = image;
        this.operator = operator;
        this.operatorname = operatorname;
        this.groupno = groupno;
        this.kfusermemo = kfusermemo;
        this.kfusername = kfusername;
        this.kfcontactway = kfcontactway;
        this.kfmobile = kfmobile;
    }

    public String getUserName() {
        return userName;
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

    public String getOrgId() {
        return orgId;
    }

    public String getUserId() {
        return userId;
    }
}
