/*
 * Holds one authorization record for a lock package as a plain Serializable bean whose
 * package-private fields are filled by one of three positional constructors or by the no-argument
 * constructor plus setters. No method calls another. Each getter returns its field as stored,
 * except the face, remote and child-type getters, which replace a null or empty value with a fixed
 * default. The positional constructors fill different sets of fields, and any field a constructor
 * skips stays null or 0, so what a reader sees depends on how the instance was built.
 */
package com.jalrivik.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The class implements Serializable and declares no transient fields, so default Java
 * serialization writes every field, including the locks list. That list serializes only if each
 * LockInfoBean in it is serializable too. Fields have package access, so classes in the same
 * package can read or write them directly and skip the defaults the flag getters apply.
 */
public class AuthInfoBean implements Serializable{

    String id;/*授权包id*/
    String lockpackageId;/*开锁包id*/
    String userId;
    String useraccount;/*用户账号*/
    String username;/*用户名称*/
    int grantway;/*授权类型：1授权 2租借 3共享*/
    int cardtype;    /*卡类型： 1 即时卡    2 固定卡*/
    String lockpackagename;/*包名称*/
    String orgname;/*门锁组织架构*/
    String roomname;/*房间号*/
    String contactway;/*联系方式*/
    String grantTime;/*授权开始时间*/
    String vaildTime;/*授权截至时间*/
    int vaildnum;/*授权次数*/
    String masteruserId;/*授权者用户id*/
    int status;/*授权状态 1有效 2失效*/
    /**
     * Every constructor that takes arguments writes 1 here, whatever it is passed. Only the
     * no-argument constructor leaves it at 0, and setActivestatus is the one way to change it
     * later.
     */
    int activestatus;//激活状态 1激活 2未激活
    String locktime;
    int lockstatus;//门锁状态1有效 2失效 3不在有效期 4未到生效时间
    int opentype;

    //用于显示多个或者单个锁
    int roomuse;//1dtw  2jd
    int roomuser;   /*房间使用者0房东 1租户*/
    /**
     * No constructor sets roomstate, roomuse or roomuseother, so they hold 0 or null until their
     * setters run; 0 is not one of the listed states.
     */
    int roomstate;   /*房间状态1出租 2闲置*/
    String roomuseother;

    //地址信息
    String roomno;/*房间号*/
    //未激活次数
    int unactivenum;
    /**
     * Filled by every constructor that takes arguments, while the unactivenum count above stays 0
     * and changes only through setUnactivenum.
     */
    String unactivetime;
    //门锁组织架构id
    String orgId;

    /*是否是批量授权*/
    int changestate=0;//0批量授权  1已激活修改有效期   2重新授权

    //房间是否收费、支付方式 00免费 10预 20后   添加锁包参数，1.限时开锁 2月租 3免费 ，月租费用、锁包id
    int paytype;
    /**
     * paytype, ispay, limittime and monthfee are copied straight from constructor arguments with
     * no range check, so codes other than those listed above are kept as given; monthfee is stored
     * without rounding.
     */
    int ispay;
    int limittime;
    double monthfee;
    String roomid;
    String userphotourl;

    //身份证号后6位
    String certnosix;
    //0:未认证， 1：门禁已打开，但未认证 2：门禁已打开且已认证 默认1，不进行人脸判断, 3:等待认证标志
    int needreal;

    String photourl;
    /**
     * Set only by setDr, so a newly built bean holds 0, which its comment reads as not deleted;
     * lastModifyTime likewise stays null until its setter runs.
     */
    int dr;//0未删除
    String lastModifyTime;

    /**
     * grantAcceptDate and ifmjkgrant are never touched by a constructor and start as null and 0.
     */
    String grantAcceptDate;//租客接受租借时间
    int ifmjkgrant;//M境考门锁授权 0不是    1是
    /**
     * Read back through getFaceFlag, which turns null or empty into "1"; only the constructor with
     * faceFlag and farFlag parameters, or the setters, store a caller's value.
     */
    String faceFlag;//0 开启远程验证   1：不开启
    String farFlag;//0 是否开启远程  0不开启  1开启

    /**
     * The four conflict fields have no constructor parameters and stay null until their setters
     * run.
     */
    String conflictuserid;
    String conflictusermobile;
    String conflictusername;
    String useReason;

    /**
     * isauthorize and waitcount are kept as strings, and only the second and third constructors
     * fill them; the first leaves them null.
     */
    String isauthorize;
    String waitcount;
    /**
     * locklist is "" after the second or third constructor but null after the first or the
     * no-argument one, so callers that accept both kinds should test for null and empty alike.
     */
    String locklist;
    /**
     * Filled only by the first constructor or setLocks; the list is stored as given, not copied,
     * so later changes the caller makes to it show up here.
     */
    ArrayList<LockInfoBean> locks;

    /**
     * Read through getChildType, which reports null as an empty string.
     */
    String childType;//为1.df传入

    /**
     * Builds a full record including the user, the grant and the lock list. Many neighbouring
     * parameters share a type, such as roomname then lockpackagename, so swapping two arguments
     * still compiles and fills the wrong fields. Here orgname comes before orgId, while the
     * shorter constructors take orgId first. changestate is not a parameter and stays 0 from its
     * declaration, because field initializers run before any constructor body.
     */
    public AuthInfoBean(String id, String lockpackageId, String userId, String useraccount, String username, int grantway, int cardtype, String roomname, String lockpackagename, String orgname, String orgId, String contactway,
                        String grantTime, String vaildTime, int vaildnum, String masteruserId, int status, int activestatus, String unactivetime,
                        int lockstatus, String locktime,int opentype, int roomuser, int paytype,int ispay,int limittime,double monthfee,String roomid,String userphotourl,String certnosix,int needreal,String photourl,ArrayList<LockInfoBean> locks) {
        this.id = id;
        this.lockpackageId = lockpackageId;
        this.userId = userId;
        this.useraccount = useraccount;
        this.username = username;
        this.grantway = grantway;
        this.cardtype = cardtype;
        this.roomname = roomname;
        this.lockpackagename = lockpackagename;
        this.orgname = orgname;
        this.orgId = orgId;
        this.contactway = contactway;
        this.grantTime = grantTime;
        this.vaildTime = vaildTime;
        this.vaildnum = vaildnum;
        this.masteruserId = masteruserId;
        this.status = status;
        this.roomuser = roomuser;

        // the activestatus argument is ignored; new authorizations always start active
        this.activestatus=1;
        this.opentype=opentype;
        this.unactivetime=unactivetime;
        this.lockstatus=lockstatus;
        this.locktime=locktime;
        this.paytype=paytype;
        this.ispay=ispay;
        this.limittime=limittime;
        this.monthfee=monthfee;
        this.roomid=roomid;
        this.userphotourl=userphotourl;
        this.certnosix=certnosix;
        this.needreal=needreal;
        this.photourl=photourl;


        this.locks=locks;

    }

    /**
     * Builds a record for one lock package with no user, grant type, count, contact or lock list.
     * userId, useraccount, grantway, vaildnum, masteruserId, contactway and locks stay null or 0.
     * It stores the face and remote flags as given, and the getters later read them as "1" when
     * empty.
     */
    public AuthInfoBean(String id, String lockpackageId,int cardtype, String roomname, String lockpackagename, String orgId,String orgname,int roomuser,
                        String grantTime, String vaildTime, int status,String unactivetime,int lockstatus, String locktime,int opentype,
                         int paytype,int ispay,int limittime,double monthfee,String roomid,String userphotourl,String certnosix,int needreal,String photourl,String username
                        ,String isauthorize,String waitcount,String faceFlag,String farFlag) {
        this.id = id;
        this.lockpackageId = lockpackageId;
        this.cardtype = cardtype;
        this.roomname = roomname;
        this.lockpackagename = lockpackagename;
        this.orgId=orgId;
        this.orgname = orgname;
        this.roomuser=roomuser;
        this.grantTime = grantTime;
        this.vaildTime = vaildTime;
        this.status = status;
        this.activestatus=1;
        this.opentype=opentype;
        this.unactivetime=unactivetime;
        this.lockstatus=lockstatus;
        this.locktime=locktime;
        this.paytype=paytype;
        this.ispay=ispay;
        this.limittime=limittime;
        this.monthfee=monthfee;
        this.roomid=roomid;
        this.userphotourl=userphotourl;
        this.certnosix=certnosix;
        this.needreal=needreal;
        this.photourl=photourl;
        this.username=username;
        // Starts locklist as an empty string rather than null.
        this.locklist="";
        this.isauthorize=isauthorize;
        this.waitcount=waitcount;
        this.farFlag=farFlag;
        this.faceFlag=faceFlag;
    }

    /**
     * Takes the same arguments, in the same order, as the constructor above, minus the two
     * trailing flag parameters; a bean built here reads "1" from both flag getters.
     */
    public AuthInfoBean(String id, String lockpackageId,int cardtype, String roomname, String lockpackagename, String orgId,String orgname,int roomuser,
                        String grantTime, String vaildTime, int status,String unactivetime,int lockstatus, String locktime,int opentype,
                        int paytype,int ispay,int limittime,double monthfee,String roomid,String userphotourl,String certnosix,int needreal,String photourl,String username
            ,String isauthorize,String waitcount) {
        this.id = id;
        this.lockpackageId = lockpackageId;
        this.cardtype = cardtype;
        this.roomname = roomname;
        this.lockpackagename = lockpackagename;
        this.orgId=orgId;
        this.orgname = orgname;
        this.roomuser=roomuser;
        this.grantTime = grantTime;
        this.vaildTime = vaildTime;
        this.status = status;
        this.activestatus=1;
        this.opentype=opentype;
        this.unactivetime=unactivetime;
        this.lockstatus=lockstatus;
        this.locktime=locktime;
        this.paytype=paytype;
        this.ispay=ispay;
        this.limittime=limittime;
        this.monthfee=monthfee;
        this.roomid=roomid;
        this.userphotourl=userphotourl;
        this.certnosix=certnosix;
        this.needreal=needreal;
        this.photourl=photourl;
        this.username=username;
        this.locklist="";
        this.isauthorize=isauthorize;
        this.waitcount=waitcount;
        this.farFlag=farFlag;
        this.faceFlag=faceFlag;
    }

    /**
     * Leaves every field at its default: strings null, numbers 0 and changestate 0. Unlike the
     * other constructors it also leaves activestatus at 0, so call setActivestatus when an active
     * record is needed.
     */
    public AuthInfoBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLockpackageId() {
        return lockpackageId;
    }

    public void setLockpackageId(String lockpackageId) {
        this.lockpackageId = lockpackageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUseraccount() {
        return useraccount;
    }

    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getGrantway() {
        return grantway;
    }

    public void setGrantway(int grantway) {
        this.grantway = grantway;
    }

    public int getCardtype() {
        return cardtype;
    }

    public void setCardtype(int cardtype) {
        this.cardtype = cardtype;
    }

    public String getLockpackagename() {
        return lockpackagename;
    }

    public void setLockpackagename(String lockpackagename) {
        this.lockpackagename = lockpackagename;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getContactway() {
        return contactway;
    }

    public void setContactway(String contactway) {
        this.contactway = contactway;
    }

    public String getGrantTime() {
        return grantTime;
    }

    public void setGrantTime(String grantTime) {
        this.grantTime = grantTime;
    }

    public String getVaildTime() {
        return vaildTime;
    }

    public void setVaildTime(String vaildTime) {
        this.vaildTime = vaildTime;
    }
    public int getVaildnum() {
        return vaildnum;
    }

    public void setVaildnum(int vaildnum) {
        this.vaildnum = vaildnum;
    }

    public String getMasteruserId() {
        return masteruserId;
    }

    public void setMasteruserId(String masteruserId) {
        this.masteruserId = masteruserId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, which is null unless the first constructor or setLocks
     * supplied one.
     */
    public ArrayList<LockInfoBean> getLocks() {
        return locks;
    }

    public void setLocks(ArrayList<LockInfoBean> locks) {
        this.locks = locks;
    }

    public String getLocklist() {
        return locklist;
    }

    public void setLocklist(String locklist) {
        this.locklist = locklist;
    }

    public int getActivestatus() {
        return activestatus;
    }

    public void setActivestatus(int activestatus) {
        this.activestatus = activestatus;
    }

    public int getLockstatus() {
        return lockstatus;
    }

    public void setLockstatus(int lockstatus) {
        this.lockstatus = lockstatus;
    }

    public int getRoomuse() {
        return roomuse;
    }

    public void setRoomuse(int roomuse) {
        this.roomuse = roomuse;
    }

    public int getRoomuser() {
        return roomuser;
    }

    public void setRoomuser(int roomuser) {
        this.roomuser = roomuser;
    }

    public int getRoomstate() {
        return roomstate;
    }

    public void setRoomstate(int roomstate) {
        this.roomstate = roomstate;
    }

    public String getRoomuseother() {
        return roomuseother;
    }

    public void setRoomuseother(String roomuseother) {
        this.roomuseother = roomuseother;
    }

    public String getRoomno() {
        return roomno;
    }

    public void setRoomno(String roomno) {
        this.roomno = roomno;
    }

    public String getLocktime() {
        return locktime;
    }

    public void setLocktime(String locktime) {
        this.locktime = locktime;
    }

    public int getOpentype() {
        return opentype;
    }

    public void setOpentype(int opentype) {
        this.opentype = opentype;
    }

    public int getUnactivenum() {
        return unactivenum;
    }

    public void setUnactivenum(int unactivenum) {
        this.unactivenum = unactivenum;
    }

    public String getUnactivetime() {
        return unactivetime;
    }

    public void setUnactivetime(String unactivetime) {
        this.unactivetime = unactivetime;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public int getChangestate() {
        return changestate;
    }

    public void setChangestate(int changestate) {
        this.changestate = changestate;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public int getIspay() {
        return ispay;
    }

    public void setIspay(int ispay) {
        this.ispay = ispay;
    }

    public int getLimittime() {
        return limittime;
    }

    public void setLimittime(int limittime) {
        this.limittime = limittime;
    }

    public double getMonthfee() {
        return monthfee;
    }

    public void setMonthfee(double monthfee) {
        this.monthfee = monthfee;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getUserphotourl() {
        return userphotourl;
    }

    public void setUserphotourl(String userphotourl) {
        this.userphotourl = userphotourl;
    }

    public String getCertnosix() {
        return certnosix;
    }

    public void setCertnosix(String certnosix) {
        this.certnosix = certnosix;
    }

    public int getNeedreal() {
        return needreal;
    }

    public void setNeedreal(int needreal) {
        this.needreal = needreal;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public int getDr() {
        return dr;
    }

    public void setDr(int dr) {
        this.dr = dr;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getGrantAcceptDate() {
        return grantAcceptDate;
    }

    public void setGrantAcceptDate(String grantAcceptDate) {
        this.grantAcceptDate = grantAcceptDate;
    }

    public int getIfmjkgrant() {
        return ifmjkgrant;
    }

    public void setIfmjkgrant(int ifmjkgrant) {
        this.ifmjkgrant = ifmjkgrant;
    }

    /**
     * TextUtils.isEmpty is true for null or a zero-length string, so both come back as "1". For
     * example, a bean from the no-argument constructor returns "1", and after setFaceFlag("0") it
     * returns "0". A string of spaces is not empty and is returned unchanged.
     */
    public String getFaceFlag() {
        return TextUtils.isEmpty(faceFlag) ? "1" : faceFlag;
    }

    public void setFaceFlag(String faceFlag) {
        this.faceFlag = faceFlag;
    }

    /**
     * Uses the same default as getFaceFlag: a null or "" farFlag reads as "1", so a caller testing
     * for "0" sees an unset flag as not "0".
     */
    public String getFarFlag() {
        return TextUtils.isEmpty(farFlag) ? "1" : farFlag;
    }

    public void setFarFlag(String farFlag) {
        this.farFlag = farFlag;
    }

    public String getConflictuserid() {
        return conflictuserid;
    }

    public void setConflictuserid(String conflictuserid) {
        this.conflictuserid = conflictuserid;
    }

    public String getConflictusermobile() {
        return conflictusermobile;
    }

    public void setConflictusermobile(String conflictusermobile) {
        this.conflictusermobile = conflictusermobile;
    }

    public String getConflictusername() {
        return conflictusername;
    }

    public void setConflictusername(String conflictusername) {
        this.conflictusername = conflictusername;
    }

    public String getUseReason() {
        return useReason;
    }

    public void setUseReason(String useReason) {
        this.useReason = useReason;
    }

    public String getIsauthorize() {
        return isauthorize;
    }

    public void setIsauthorize(String isauthorize) {
        this.isauthorize = isauthorize;
    }

    public String getWaitcount() {
        return waitcount;
    }

    public void setWaitcount(String waitcount) {
        this.waitcount = waitcount;
    }

    /**
     * Maps both null and "" to "", so the result is never null and callers can compare it with
     * equals directly; for example, after setChildType(null) this returns "".
     */
    public String getChildType() {
        return TextUtils.isEmpty(childType) ? "" : childType;
    }

    /**
     * Stores the value as given, null included; only the getter applies the empty-string default.
     */
    public void setChildType(String childType) {
        this.childType = childType;
    }
}
