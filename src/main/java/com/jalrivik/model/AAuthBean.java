/*
 * Mutable, Serializable record of an unlock task between an authorizer (operator) and a grantee
 * (userid), holding task mode, organization, lock package, room, outcome and customer-service
 * contact fields. Three constructors each fill a different subset and leave the rest at Java
 * defaults: null for strings and 0 for ints, so an unset int reads as the 0 case named in the
 * field comments. Fields are package-private, so other classes in com.jalrivik.model can read or
 * write them without the accessors. The accessors only get and set, with no checks.
 */
package com.jalrivik.model;

import java.io.Serializable;

/**
 * 手机端解锁-被授权人
 */
public class AAuthBean implements Serializable{

    String taskId;
    String optime;
    int exectype;// 执行类型 0:非场景 1:场景
    int tasktype;// 任务类型 0:即时任务 1:定时任务
    int scope;// 作用域 0:个人 1:机构
    /**
     * Ids and display names for organization, lock package and room are kept side by side, and
     * nothing here checks that a name matches its id.
     */
    String orgId;
    String orgname;
    String lockpackageId;
    String lockpackageName;
    String roomname;
    /**
     * Every constructor sets this field along with exectype, tasktype, scope, orgId,
     * lockpackageId, roomname, finishtype, reason, reasonother and userid; whether the other
     * fields are set depends on which constructor is used.
     */
    String lockgrantId;
    int state;// 任务状态   0 待执行 1:执行中 2:已执行
    int finishtype;   // 执行结果  0 :未执行 1:执行完成 2：执行失败 3：执行超期
    int reason; // 失败原因 0 :超时 1:被授权人或授权人点击暂停  2：系统被清理
    /**
     * This free text is stored next to the numeric reason code, and the two are set independently
     * of each other.
     */
    String reasonother; // 失败原因
    String userid;  // 被授权方id
    String username; // 被授权方
    String userimage;  //被授权方的头像
    String image;  //授权人头像
    String operator; // 授权人id
    String operatorname;   // 授权人
    /**
     * Only the first two constructors set this field; it is null when the short constructor is
     * used.
     */
    String groupno;
    /**
     * Only the second constructor and setFinishtime assign this field, so beans built with the
     * first or third constructor return null from getFinishtime.
     */
    String finishtime;
    /**
     * Only the first constructor or the matching setters assign the four customer-service fields;
     * otherwise they stay null.
     */
    String kfusermemo; //备注
    String kfusername; //客服名
    String kfcontactway; //联系方式
    String kfmobile; //电话

    /**
     * This full constructor does not set finishtime. The last four parameters are all Strings, in
     * the order memo, name, contact way, mobile, so passing them out of order compiles and
     * silently swaps the fields.
     */
    public AAuthBean(String taskId, String optime, int exectype, int tasktype,
                     int scope, String orgId, String orgname, String lockpackageId, String lockpackageName, String roomname,
                     String lockgrantId, int state, int finishtype, int reason, String reasonother, String userid,
                     String username, String userimage, String image, String operator, String operatorname, String groupno,
                     String kfusermemo,String kfusername,String kfcontactway,String kfmobile) {
        this.taskId = taskId;
        this.optime = optime;
        this.exectype = exectype;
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
        this.userid = userid;
        this.username = username;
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

    /**
     * The first 22 parameters match the constructor above, and the overloads differ only by their
     * trailing arguments: one finishtime String here against four customer-service Strings there.
     * A call with 23 arguments therefore lands here, and the kf fields stay null.
     */
    public AAuthBean(String taskId, String optime, int exectype, int tasktype,
                     int scope, String orgId, String orgname, String lockpackageId, String lockpackageName, String roomname,
                     String lockgrantId, int state, int finishtype, int reason, String reasonother, String userid,
                     String username, String userimage, String image, String operator, String operatorname, String groupno, String finishtime) {
        this.taskId = taskId;
        this.optime = optime;
        this.exectype = exectype;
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
        this.userid = userid;
        this.username = username;
        this.userimage = userimage;
        this.image = image;
        this.operator = operator;
        this.operatorname = operatorname;
        this.groupno = groupno;
        this.finishtime = finishtime;
    }


    /**
     * This short form takes 11 arguments. taskId, optime, orgname, lockpackageName, username,
     * userimage, image, operator, operatorname and groupno stay null. state stays 0, the value its
     * field comment labels pending, while finishtype and reason still come from the caller.
     */
    public AAuthBean(int exectype, int tasktype,
                     int scope, String orgId, String lockpackageId, String roomname,
                     String lockgrantId, int finishtype, int reason, String reasonother,
                     String userid) {
        this.exectype = exectype;
        this.tasktype = tasktype;
        this.scope = scope;
        this.orgId = orgId;
        this.lockpackageId = lockpackageId;
        this.roomname = roomname;
        this.lockgrantId = lockgrantId;
        this.finishtype = finishtype;
        this.reason = reason;
        this.reasonother = reasonother;
        this.userid = userid;
    }


    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getOptime() {
        return optime;
    }

    public void setOptime(String optime) {
        this.optime = optime;
    }

    public int getExectype() {
        return exectype;
    }

    public void setExectype(int exectype) {
        this.exectype = exectype;
    }

    public int getTasktype() {
        return tasktype;
    }

    public void setTasktype(int tasktype) {
        this.tasktype = tasktype;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getLockpackageId() {
        return lockpackageId;
    }

    public void setLockpackageId(String lockpackageId) {
        this.lockpackageId = lockpackageId;
    }

    public String getLockpackageName() {
        return lockpackageName;
    }

    public void setLockpackageName(String lockpackageName) {
        this.lockpackageName = lockpackageName;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getLockgrantId() {
        return lockgrantId;
    }

    public void setLockgrantId(String lockgrantId) {
        this.lockgrantId = lockgrantId;
    }

    public int getState() {
        return state;
    }

    /**
     * This setter, like setFinishtype and setReason, stores any int unchanged. The meanings of the
     * codes come only from the field comments, and out-of-range values are not rejected.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getFinishtype() {
        return finishtype;
    }

    public void setFinishtype(int finishtype) {
        this.finishtype = finishtype;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getReasonother() {
        return reasonother;
    }

    public void setReasonother(String reasonother) {
        this.reasonother = reasonother;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperatorname() {
        return operatorname;
    }

    public void setOperatorname(String operatorname) {
        this.operatorname = operatorname;
    }

    public String getGroupno() {
        return groupno;
    }

    public void setGroupno(String groupno) {
        this.groupno = groupno;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public void setFinishtime(String finishtime) {
        this.finishtime = finishtime;
    }

    public String getKfusermemo() {
        return kfusermemo;
    }

    public void setKfusermemo(String kfusermemo) {
        this.kfusermemo = kfusermemo;
    }

    public String getKfusername() {
        return kfusername;
    }

    public void setKfusername(String kfusername) {
        this.kfusername = kfusername;
    }

    public String getKfcontactway() {
        return kfcontactway;
    }

    public void setKfcontactway(String kfcontactway) {
        this.kfcontactway = kfcontactway;
    }

    public String getKfmobile() {
        return kfmobile;
    }

    public void setKfmobile(String kfmobile) {
        this.kfmobile = kfmobile;
    }
}
