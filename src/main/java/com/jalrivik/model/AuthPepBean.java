/*
 * Holds one record of over sixty fields (ids, names, phone, status flags, counts, room, lock
 * package and organisation data, payment values) as a plain serializable value object. Callers
 * fill it either through the no-argument constructor and setters, or through one of ten
 * constructors with arguments. Each of those fills a different subset of fields and leaves the
 * rest at their Java defaults. Getters return fields as stored, except getVaildTime, getLocktime
 * and getUnactivetime, which turn the literal text "null" into an empty string and write that
 * back. So the first such getter call changes what later direct field reads see.
 */
package com.jalrivik.model;

import java.io.Serializable;

/**
 * Default Java serialization writes every non-static field here, cardBean included, so serializing
 * throws NotSerializableException if cardBean holds an object whose class is not serializable.
 */
public class AuthPepBean implements Serializable {
    /**
     * The fields are package-private, so other classes in com.jalrivik.model can read them
     * directly. That skips the "null"-text clean-up done in getVaildTime, getLocktime and
     * getUnactivetime.
     */
    String id, username, phone, qq, headIcon,  vaildTime, userId, name ;
    /**
     * roomNum and roomno are separate fields. The name/userNum constructors fill both, the
     * username constructor that also takes orgname and lockpackagename fills only roomNum, and the
     * one that takes roomname and roomid fills neither.
     */
    String userNum, roomNum;
    /**
     * Every int field a constructor does not set stays 0, so a 0 read back cannot tell an unset
     * value from a real zero.
     */
    int grantway, cardtype, vaildnum, status, lockstatus, recordnum, activestatus,
        certstatus;
    int unactivenum, subgrantnum, sortnum, roomuse, roomstate, roomuser;
    /**
     * locktime and unactivetime, like vaildTime above, may arrive holding the text "null" rather
     * than a Java null; their getters clean that up, the setters and constructors do not.
     */
    String masteruserId, locktime,  unactivetime, roomuseother, roomno;
    String grantTime;
    String orgId, orgname;
    String lockpackagename, lockpackageId, truename;
    /**
     * opentime is not set by any constructor; only setOpentime writes it.
     */
    int followcnt, signcnt, isfollow, issign, paytype, ispay, limittime, opentime;
    String certnosix, userphotourl ;
    /**
     * Only the two constructors that take monthfee set it; everywhere else it stays 0.0.
     */
    double monthfee;
    String roomname, roomid, floorname;// 房间名称
    /**
     * None of these four ints is set by any constructor; they change only through their setters.
     */
    int deltype, createtime,kfapprstatus,needreal;
    /**
     * These three strings are likewise filled only through setters and stay null otherwise.
     */
    String auth_user_id,delreason,promotionid;
     /**
      * Set only through setCardBean; the getter hands back the same reference, so changes made
      * through it are seen by this bean.
      */
     CardBean cardBean;
    /**
     * photo, pname and cname start as "" rather than null, so their getters return "" until a
     * setter runs; a setter can still store null.
     */
    String photo = "";
    String pname = "";
    String cname = "";

    public int getNeedreal() {
        return needreal;
    }

    public void setNeedreal(int needreal) {
        this.needreal = needreal;
    }

    public String getPromotionid() {
        return promotionid;
    }

    public void setPromotionid(String promotionid) {
        this.promotionid = promotionid;
    }

    /**
     * Filled only through setCardimg; no constructor takes it.
     */
    String cardimg;//图片




    public String getCardimg() {
        return cardimg;
    }

    public void setCardimg(String cardimg) {
        this.cardimg = cardimg;
    }

    /**
     * Leaves every String null except photo, pname and cname (""), every int 0, monthfee 0.0 and
     * cardBean null.
     */
    public AuthPepBean() {

    }

    public CardBean getCardBean() {
        return cardBean;
    }

    public void setCardBean(CardBean cardBean) {
        this.cardBean = cardBean;
    }

    /**
     * Fills the grant-related fields only; id, userId, status and the other fields keep their
     * defaults.
     */
    public AuthPepBean(String username, String phone, String qq, String headIcon, int grantway, int cardtype, String vaildTime, int vaildnum, String masteruserId) {
        this.username = username;
        this.phone = phone;
        this.qq = qq;
        this.headIcon = headIcon;
        this.grantway = grantway;
        this.cardtype = cardtype;
        this.vaildTime = vaildTime;
        this.vaildnum = vaildnum;
        this.masteruserId = masteruserId;
    }

    /**
     * Smallest filled form: the name, userNum, roomNum, phone, headIcon and status fields, with
     * username and every other field left at defaults.
     */
    public AuthPepBean(String name, String userNum, String roomNum, String phone, String headIcon, int status) {
        this.name = name;
        this.userNum = userNum;
        this.roomNum = roomNum;
        this.phone = phone;
        this.headIcon = headIcon;
        this.status = status;
    }


    /**
     * Name/userNum form with status, lock, room and certification fields; follow/sign counts,
     * certnosix and userphotourl stay unset.
     */
    public AuthPepBean(String id, String name, String userNum, String roomNum, String phone, String headIcon, int status, int activestatus, int unactivenum, int lockstatus, String locktime, int subgrantnum, int recordnum, int sortnum, int roomuse, int roomuser, int roomstate, String roomuseother, String roomno, String userId, int certstatus, String grantTime) {
        this.id = id;
        this.name = name;
        this.userNum = userNum;
        this.roomNum = roomNum;
        this.phone = phone;
        this.headIcon = headIcon;
        this.status = status;
        this.activestatus = activestatus;
        this.unactivenum = unactivenum;
        this.lockstatus = lockstatus;
        this.locktime = locktime;
        this.subgrantnum = subgrantnum;
        this.recordnum = recordnum;
        this.sortnum = sortnum;
        this.roomuse = roomuse;
        this.roomuser = roomuser;
        this.roomstate = roomstate;
        this.roomuseother = roomuseother;
        this.roomno = roomno;
        this.userId = userId;
        this.certstatus = certstatus;
        this.grantTime = grantTime;
    }

    /**
     * Takes the trailing ints in the order followcnt, isfollow, signcnt, issign, which differs
     * from their declaration order; since all four are int, swapping them at a call site still
     * compiles.
     */
    public AuthPepBean(String id, String name, String userNum, String roomNum, String phone, String headIcon, int status, int activestatus, int unactivenum, int lockstatus, String locktime, int subgrantnum, int recordnum, int sortnum, int roomuse, int roomuser, int roomstate, String roomuseother, String roomno, String userId, int certstatus, String grantTime, int followcnt, int isfollow, int signcnt, int issign) {
        this.id = id;
        this.name = name;
        this.userNum = userNum;
        this.roomNum = roomNum;
        this.phone = phone;
        this.headIcon = headIcon;
        this.status = status;
        this.activestatus = activestatus;
        this.unactivenum = unactivenum;
        this.lockstatus = lockstatus;
        this.locktime = locktime;
        this.subgrantnum = subgrantnum;
        this.recordnum = recordnum;
        this.sortnum = sortnum;
        this.roomuse = roomuse;
        this.roomuser = roomuser;
        this.roomstate = roomstate;
        this.roomuseother = roomuseother;
        this.roomno = roomno;
        this.userId = userId;
        this.certstatus = certstatus;
        this.grantTime = grantTime;
        this.followcnt = followcnt;
        this.isfollow = isfollow;
        this.signcnt = signcnt;
        this.issign = issign;
    }

    /**
     * Same as the previous form plus certnosix and userphotourl at the end.
     */
    public AuthPepBean(String id, String name, String userNum, String roomNum, String phone, String headIcon, int status, int activestatus, int unactivenum, int lockstatus, String locktime, int subgrantnum, int recordnum, int sortnum, int roomuse, int roomuser, int roomstate, String roomuseother, String roomno, String userId, int certstatus, String grantTime, int followcnt, int isfollow, int signcnt, int issign, String certnosix, String userphotourl) {
        this.id = id;
        this.name = name;
        this.userNum = userNum;
        this.roomNum = roomNum;
        this.phone = phone;
        this.headIcon = headIcon;
        this.status = status;
        this.activestatus = activestatus;
        this.unactivenum = unactivenum;
        this.lockstatus = lockstatus;
        this.locktime = locktime;
        this.subgrantnum = subgrantnum;
        this.recordnum = recordnum;
        this.sortnum = sortnum;
        this.roomuse = roomuse;
        this.roomuser = roomuser;
        this.roomstate = roomstate;
        this.roomuseother = roomuseother;
        this.roomno = roomno;
        this.userId = userId;
        this.certstatus = certstatus;
        this.grantTime = grantTime;
        this.followcnt = followcnt;
        this.isfollow = isfollow;
        this.signcnt = signcnt;
        this.issign = issign;
        this.certnosix = certnosix;
        this.userphotourl = userphotourl;
    }

    /**
     * Username-based form carrying qq, grant way, card type, vaildTime, vaildnum, masteruserId,
     * unactivetime and orgId; name, userNum and the room fields stay null or 0.
     */
    public AuthPepBean(String id, String username, String phone, String qq, String headIcon, String grantTime, int grantway, int cardtype, String vaildTime, int vaildnum, String masteruserId, String userId, int status, int lockstatus, String locktime, int activestatus, String unactivetime, String orgId, int certstatus) {
        this.id = id;
        this.username = username;
        this.phone = phone;
        this.qq = qq;
        this.headIcon = headIcon;
        this.grantTime = grantTime;
        this.grantway = grantway;
        this.cardtype = cardtype;
        this.vaildTime = vaildTime;
        this.vaildnum = vaildnum;
        this.masteruserId = masteruserId;
        this.userId = userId;
        this.status = status;
        this.lockstatus = lockstatus;
        this.locktime = locktime;
        this.activestatus = activestatus;
        this.unactivetime = unactivetime;
        this.orgId = orgId;
        this.certstatus = certstatus;
    }


    /**
     * Extends the username form with isfollow, issign, paytype, ispay, limittime and monthfee;
     * followcnt and signcnt are not taken here and stay 0.
     */
    public AuthPepBean(String id, String username, String phone, String qq, String headIcon, String grantTime, int grantway, int cardtype, String vaildTime, int vaildnum, String masteruserId, String userId, int status, int lockstatus, String locktime, int activestatus, String unactivetime, String orgId, int certstatus, int isfollow, int issign, int paytype, int ispay, int limittime, double monthfee) {
        this.id = id;
        this.username = username;
        this.phone = phone;
        this.qq = qq;
        this.headIcon = headIcon;
        this.grantTime = grantTime;
        this.grantway = grantway;
        this.cardtype = cardtype;
        this.vaildTime = vaildTime;
        this.vaildnum = vaildnum;
        this.masteruserId = masteruserId;
        this.userId = userId;
        this.status = status;
        this.lockstatus = lockstatus;
        this.locktime = locktime;
        this.activestatus = activestatus;
        this.unactivetime = unactivetime;
        this.orgId = orgId;
        this.certstatus = certstatus;
        this.isfollow = isfollow;
        this.issign = issign;
        this.paytype = paytype;
        this.ispay = ispay;
        this.limittime = limittime;
        this.monthfee = monthfee;
    }

    /**
     * Widest username form: adds orgname, lockpackagename, lockpackageId, roomname, roomid,
     * floorname and truename, but leaves roomNum and roomno unset.
     */
    public AuthPepBean(String id, String username, String phone, String qq, String headIcon, String grantTime, int grantway, int cardtype, String vaildTime, int vaildnum, String masteruserId, String userId, int status, int lockstatus, String locktime, int activestatus, String unactivetime, String orgId, int certstatus, int isfollow, int issign, int paytype, int ispay, int limittime, double monthfee, String orgname, String lockpackagename, String lockpackageId, String roomname, String roomid, String floorname, String truename) {
        this.id = id;
        this.username = username;
        this.phone = phone;
        this.qq = qq;
        this.headIcon = headIcon;
        this.grantTime = grantTime;
        this.grantway = grantway;
        this.cardtype = cardtype;
        this.vaildTime = vaildTime;
        this.vaildnum = vaildnum;
        this.masteruserId = masteruserId;
        this.userId = userId;
        this.status = status;
        this.lockstatus = lockstatus;
        this.locktime = locktime;
        this.activestatus = activestatus;
        this.unactivetime = unactivetime;
        this.orgId = orgId;
        this.certstatus = certstatus;
        this.isfollow = isfollow;
        this.issign = issign;
        this.paytype = paytype;
        this.ispay = ispay;
        this.limittime = limittime;
        this.monthfee = monthfee;
        this.orgname = orgname;
        this.lockpackagename = lockpackagename;
        this.lockpackageId = lockpackageId;
        this.roomname = roomname;
        this.roomid = roomid;
        this.floorname = floorname;
        this.truename = truename;
    }

    /**
     * Username form that sets orgname, lockpackagename and roomNum; lockpackageId, monthfee and
     * the payment flags keep their defaults.
     */
    public AuthPepBean(String id, String username, String phone, String qq, String headIcon, String grantTime, int grantway, int cardtype, String vaildTime, int vaildnum, String masteruserId, String userId, int status, int lockstatus, String locktime, int activestatus, String unactivetime, String orgId, int certstatus, String orgname, String lockpackagename, String roomNum) {
        this.id = id;
        this.username = username;
        this.phone = phone;
        this.qq = qq;
        this.headIcon = headIcon;
        this.grantTime = grantTime;
        this.grantway = grantway;
        this.cardtype = cardtype;
        this.vaildTime = vaildTime;
        this.vaildnum = vaildnum;
        this.masteruserId = masteruserId;
        this.userId = userId;
        this.status = status;
        this.lockstatus = lockstatus;
        this.locktime = locktime;
        this.activestatus = activestatus;
        this.unactivetime = unactivetime;
        this.orgId = orgId;
        this.certstatus = certstatus;
        this.orgname = orgname;
        this.lockpackagename = lockpackagename;
        this.roomNum = roomNum;
    }

    /**
     * Matches the certnosix/userphotourl form except that lockpackagename sits right after
     * roomNum; both are String, so a call written for one order against the other compiles and
     * silently shifts values.
     */
    public AuthPepBean(String id, String name, String userNum, String roomNum,String lockpackagename, String phone, String headIcon, int status, int activestatus, int unactivenum, int lockstatus, String locktime, int subgrantnum, int recordnum, int sortnum, int roomuse, int roomuser, int roomstate, String roomuseother, String roomno, String userId, int certstatus, String grantTime, int followcnt, int isfollow, int signcnt, int issign, String certnosix, String userphotourl) {
        this.id = id;
        this.name = name;
        this.userNum = userNum;
        this.roomNum = roomNum;
        this.lockpackagename = lockpackagename;
        this.phone = phone;
        this.headIcon = headIcon;
        this.status = status;
        this.activestatus = activestatus;
        this.unactivenum = unactivenum;
        this.lockstatus = lockstatus;
        this.locktime = locktime;
        this.subgrantnum = subgrantnum;
        this.recordnum = recordnum;
        this.sortnum = sortnum;
        this.roomuse = roomuse;
        this.roomuser = roomuser;
        this.roomstate = roomstate;
        this.roomuseother = roomuseother;
        this.roomno = roomno;
        this.userId = userId;
        this.certstatus = certstatus;
        this.grantTime = grantTime;
        this.followcnt = followcnt;
        this.isfollow = isfollow;
        this.signcnt = signcnt;
        this.issign = issign;
        this.certnosix = certnosix;
        this.userphotourl = userphotourl;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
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

    public String getVaildTime() {
        // | binds tighter than &&, so this reads as vaildTime != null && (equals("null") |
        // equals("NULL")): the null check guards both comparisons. Rewriting | as || would change
        // the grouping and throw NullPointerException on a null field.
        if (vaildTime!=null && vaildTime.equals("null")|this.vaildTime.equals("NULL")) {
            // Writes back into the field, so "NULL" becomes "" for every later read. A null field
            // is returned as null, " null" (untrimmed) and "Null" come back unchanged.
            vaildTime = "";
        }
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getLockstatus() {
        return lockstatus;
    }

    public void setLockstatus(int lockstatus) {
        this.lockstatus = lockstatus;
    }

    public int getActivestatus() {
        return activestatus;
    }

    public void setActivestatus(int activestatus) {
        this.activestatus = activestatus;
    }

    public String getLocktime() {
        // Only the exact lowercase "null" is cleared here, with no trim: "NULL" or " null" are
        // returned as stored.
        if (locktime != null && locktime.equals("null")) {
            locktime = "";
        }
        return locktime;
    }

    public void setLocktime(String locktime) {
        this.locktime = locktime;
    }

    public String getGrantTime() {
        return grantTime;
    }

    public void setGrantTime(String grantTime) {
        this.grantTime = grantTime;
    }

    public int getUnactivenum() {
        return unactivenum;
    }

    public void setUnactivenum(int unactivenum) {
        this.unactivenum = unactivenum;
    }

    public String getUnactivetime() {
        // Same grouping as in getVaildTime, but both tests trim first: " NULL " matches and the
        // field becomes "". Text that does not match is returned with its padding, because the
        // trim is used only for the test.
        if (unactivetime != null && unactivetime.trim().equals("null")|this.unactivetime.trim().equals("NULL")) {
            unactivetime = "";
        }
        return unactivetime;
    }

    public void setUnactivetime(String unactivetime) {
        this.unactivetime = unactivetime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public int getSubgrantnum() {
        return subgrantnum;
    }

    public void setSubgrantnum(int subgrantnum) {
        this.subgrantnum = subgrantnum;
    }

    public int getRecordnum() {
        return recordnum;
    }

    public void setRecordnum(int recordnum) {
        this.recordnum = recordnum;
    }

    public int getSortnum() {
        return sortnum;
    }

    public void setSortnum(int sortnum) {
        this.sortnum = sortnum;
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

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public int getCertstatus() {
        return certstatus;
    }

    public void setCertstatus(int certstatus) {
        this.certstatus = certstatus;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getLockpackagename() {
        return lockpackagename;
    }

    public void setLockpackagename(String lockpackagename) {
        this.lockpackagename = lockpackagename;
    }

    public int getOpentime() {
        return opentime;
    }

    public void setOpentime(int opentime) {
        this.opentime = opentime;
    }

    public int getFollowcnt() {
        return followcnt;
    }

    public void setFollowcnt(int followcnt) {
        this.followcnt = followcnt;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    public int getSigncnt() {
        return signcnt;
    }

    public void setSigncnt(int signcnt) {
        this.signcnt = signcnt;
    }

    public int getIssign() {
        return issign;
    }

    public void setIssign(int issign) {
        this.issign = issign;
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

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getFloorname() {
        return floorname;
    }

    public void setFloorname(String floorname) {
        this.floorname = floorname;
    }

    public String getLockpackageId() {
        return lockpackageId;
    }

    public void setLockpackageId(String lockpackageId) {
        this.lockpackageId = lockpackageId;
    }

    public String getCertnosix() {
        return certnosix;
    }

    public void setCertnosix(String certnosix) {
        this.certnosix = certnosix;
    }

    public String getUserphotourl() {
        return userphotourl;
    }

    public void setUserphotourl(String userphotourl) {
        this.userphotourl = userphotourl;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public int getDeltype() {
        return deltype;
    }

    public void setDeltype(int deltype) {
        this.deltype = deltype;
    }

    public String getDelreason() {
        return delreason;
    }

    public void setDelreason(String delreason) {
        this.delreason = delreason;
    }

    public String getAuth_user_id() {
        return auth_user_id;
    }

    public void setAuth_user_id(String auth_user_id) {
        this.auth_user_id = auth_user_id;
    }

    public String getCardurl3() {
        return cardurl3;
    }

    public void setCardurl3(String cardurl3) {
        this.cardurl3 = cardurl3;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }




    /**
     * Declared after the accessors that use them, which Java allows for fields read inside method
     * bodies. Only the setters fill them; mobile is separate from phone, so setting one leaves the
     * other unchanged.
     */
    String cardurl3,mobile;

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public int getKfapprstatus() {
        return kfapprstatus;
    }

    public void setKfapprstatus(int kfapprstatus) {
        this.kfapprstatus = kfapprstatus;
    }

    /**
     * Like cardurl3 and mobile, cardno is filled only by its setter and is null until then.
     */
    String cardno;

    /**
     * Returns "" rather than null when setPhoto was never called; pname and cname work the same
     * way.
     */
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
