/*
 * Holds, in one flat record, card identifiers like those in CardBean together with user, grant,
 * lock, payment, room, lock-package and organization values. It has only the implicit no-arg
 * constructor and plain accessors, so each field starts as null or 0 and changes only through its
 * setter or same-package code. Nothing validates or links the fields. Unlike CardBean, it does not
 * implement Serializable.
 */
package com.jalrivik.model;

public class CardBindBean {
    String auth_user_id;
    /**
     * mobile, kfusermobile and grantusermobile are three independent Strings; setting one never
     * updates the others.
     */
    String mobile;
    String truename;
    int certstatus;
    /**
     * add_type is a String, while most other type-like fields here are ints.
     */
    String add_type;
    /**
     * The kf-prefixed fields form a second set of user and grant values beside userId,
     * useraccount, username and grant_id. They are separate fields, so filling one set leaves the
     * other null.
     */
    String kfuserid;
    String kfusermobile;
    String kfgrantusername;
    String kfgrantid;
    String kfgrantmemo;
    String grant_id;
    String userId;
    String useraccount;
    String username;
    String grantusermobile;
    /**
     * grantTime is an int here but a String in CSBean, so copying it between the two beans needs
     * an explicit conversion.
     */
    int grantTime;
    int grantway;
    int grant_cardtype;
    /**
     * status, lockstatus, locktime, paytype, ispay and limittime are plain ints with no checks. An
     * unset value reads as 0, which cannot be told apart from an explicit 0.
     */
    int status;
    int lockstatus;
    int locktime;
    int paytype;
    int ispay;
    int limittime;
    String roomid;
    String roomname;
    /**
     * Holds a single lock package id, whereas CSBean keeps a list of them. Mapping between the two
     * means choosing one element or wrapping this one in a list.
     */
    String lockpackageId;
    String lockpackagename;
    /**
     * An int rather than a boolean, so any value can be stored, not only 0 or 1.
     */
    int needreal;
    String orgId;
    String orgname;
    /**
     * The card fields from here on repeat names used in CardBean, but types and spellings differ.
     * cardstyle is lower-case here against cardStyle there, and the card type is a String named
     * mjk_cardtype instead of cardtype.
     */
    String cardslot_id;
    String card_id;
    String uuid;
    String mjk_cardtype;
    /**
     * bindtime, like grantTime and locktime, is a bare int stored in whatever unit the caller
     * supplies; nothing here converts it.
     */
    int bindtime;
    /**
     * type is an int both here and in CardBean, so it can be copied directly, unlike the card type
     * strings.
     */
    int type;
    int cardstyle;
    String cardname;
    String cardimg;

    public String getAuth_user_id() {
        return auth_user_id;
    }

    public void setAuth_user_id(String auth_user_id) {
        this.auth_user_id = auth_user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public int getCertstatus() {
        return certstatus;
    }

    public void setCertstatus(int certstatus) {
        this.certstatus = certstatus;
    }

    public String getAdd_type() {
        return add_type;
    }

    public void setAdd_type(String add_type) {
        this.add_type = add_type;
    }

    public String getKfuserid() {
        return kfuserid;
    }

    public void setKfuserid(String kfuserid) {
        this.kfuserid = kfuserid;
    }

    public String getKfusermobile() {
        return kfusermobile;
    }

    public void setKfusermobile(String kfusermobile) {
        this.kfusermobile = kfusermobile;
    }

    public String getKfgrantusername() {
        return kfgrantusername;
    }

    public void setKfgrantusername(String kfgrantusername) {
        this.kfgrantusername = kfgrantusername;
    }

    public String getKfgrantid() {
        return kfgrantid;
    }

    public void setKfgrantid(String kfgrantid) {
        this.kfgrantid = kfgrantid;
    }

    public String getKfgrantmemo() {
        return kfgrantmemo;
    }

    public void setKfgrantmemo(String kfgrantmemo) {
        this.kfgrantmemo = kfgrantmemo;
    }

    public String getGrant_id() {
        return grant_id;
    }

    public void setGrant_id(String grant_id) {
        this.grant_id = grant_id;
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

    public String getGrantusermobile() {
        return grantusermobile;
    }

    public void setGrantusermobile(String grantusermobile) {
        this.grantusermobile = grantusermobile;
    }

    public int getGrantTime() {
        return grantTime;
    }

    public void setGrantTime(int grantTime) {
        this.grantTime = grantTime;
    }

    public int getGrantway() {
        return grantway;
    }

    public void setGrantway(int grantway) {
        this.grantway = grantway;
    }

    public int getGrant_cardtype() {
        return grant_cardtype;
    }

    public void setGrant_cardtype(int grant_cardtype) {
        this.grant_cardtype = grant_cardtype;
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

    public int getLocktime() {
        return locktime;
    }

    public void setLocktime(int locktime) {
        this.locktime = locktime;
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

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getLockpackageId() {
        return lockpackageId;
    }

    public void setLockpackageId(String lockpackageId) {
        this.lockpackageId = lockpackageId;
    }

    public String getLockpackagename() {
        return lockpackagename;
    }

    public void setLockpackagename(String lockpackagename) {
        this.lockpackagename = lockpackagename;
    }

    public int getNeedreal() {
        return needreal;
    }

    public void setNeedreal(int needreal) {
        this.needreal = needreal;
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

    public String getCardslot_id() {
        return cardslot_id;
    }

    public void setCardslot_id(String cardslot_id) {
        this.cardslot_id = cardslot_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCardstyle() {
        return cardstyle;
    }

    public void setCardstyle(int cardstyle) {
        this.cardstyle = cardstyle;
    }

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public String getCardimg() {
        return cardimg;
    }

    public void setCardimg(String cardimg) {
        this.cardimg = cardimg;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMjk_cardtype() {
        return mjk_cardtype;
    }

    public void setMjk_cardtype(String mjk_cardtype) {
        this.mjk_cardtype = mjk_cardtype;
    }

    public int getBindtime() {
        return bindtime;
    }

    public void setBindtime(int bindtime) {
        this.bindtime = bindtime;
    }
}
