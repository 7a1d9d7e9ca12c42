/*
 * Holds a record of lock grants: a version number, a typed list of LockgrantBean entries and a
 * second list whose element type is unknown. There are no methods; callers read and write the
 * public fields directly. LockgrantBean is a static nested class, so instances can be created
 * without an outer MyLockgroundBean.
 */
package com.jalrivik.model;

import java.util.List;

public class MyLockgroundBean {

    /**
     * Separate from the version field inside each LockgrantBean; nothing here keeps the two in
     * step.
     */
    public int version;
    public List<LockgrantBean> lockgrant;
    /**
     * As a List<?>, its elements can only be read as Object, and nothing except null can be added
     * through this reference.
     */
    public List<?> lockgrant2;

    /**
     * A flat record of one grant: room, user, lock package, state and timing fields, with no
     * behaviour of its own.
     */
    public static class LockgrantBean {

        public String roomno;
        public String roomname;
        public String grantuserid;
        public String floor;
        public String id;
        public String userId;
        public String orgId;
        /**
         * Primitive int fields such as this default to 0, so a missing value cannot be told apart
         * from an actual 0.
         */
        public int changestate;
        /**
         * Time values such as activetime, grantTime, createTime and grantAcceptDate are plain
         * strings that this class never parses.
         */
        public String activetime;
        public int roomuser2;
        public String photourl;
        public String username;
        public String contactway;
        public int cardtype;
        public int roomuse2;
        public String room;
        public String lockgrantId;
        public String lockpackageId;
        /**
         * Pairs such as roomno/roomno2, roomstate/roomstate2, roomuse/roomuse2 and
         * roomuser/roomuser2 are independent fields; setting one does not affect the other.
         */
        public String roomno2;
        public int roomstate2;
        public String roomuseother2;
        public int status;
        /**
         * Object-typed fields fix no type, so they hold whatever was assigned, often null; callers
         * must check the runtime type before casting.
         */
        public Object origin;
        public int dr;
        public Object locknum;
        public Object locktime;
        public Object elocks;
        public Object ifmjkgrant;
        public Object isfollow;
        public Object unactivetime;
        public Object unactivenum;
        public Object conflictuserid;
        public Object conflictusermobile;
        public Object conflictusername;
        public Object followcnt;
        public Object signcnt;
        public Object isopenlink;
        public Object photo;
        public Object issign;
        public Object userchildtype;
        public Object kfduty;
        public Object isreal;
        public Object orgtel;
        public Object lastModifyTime;
        public Object ismphoto;
        public Object locktasknum;
        public Object recordnum;
        public Object usersign;
        public Object userlabel;
        public Object promotionid;
        public Object ownerflag;
        public int roomuse;
        public int waitcount;
        public Object masternum;
        public Object subgrantnum;
        public int version;
        public int roomstate;
        public String grantTime;
        public String createTime;
        public Object lastModifyBy;
        public Object createBy;
        public int grantway;
        public Object paytype;
        public Object monthfee;
        public Object usercardtype;
        public Object useretcode;
        public Object limittime;
        public Object delreason;
        public Object usermemo;
        public Object sex;
        public Object usernum;
        public int grantType;
        public String masteruserId;
        public Object masterusername;
        public Object masteruserimage;
        public Object truename;
        public int isauthorize;
        public int opentype;
        public int farFlag;
        public String lockpackagename;
        public Object mjkunactivecount;
        public Object hasgrantin;
        public Object grantfun;
        public Object waitconfircardmnum;
        public Object usermobile;
        public Object cname;
        public Object items;
        public String useraccount;
        public Object kflevel;
        public Object hasadpin;
        public Object mjkusercount;
        public Object cardUserNum;
        public Object deltype;
        public int findtype;
        public Object pname;
        public int sortnum;
        public Object uts;
        /**
         * Kept as a long, apart from the Object-typed limittime field; the two are never
         * synchronised here.
         */
        public long limittimeval;
        public Object opentime;
        public Object adpin;
        public Object innerStatus;
        public int activestatus;
        public Object cardSlotList;
        public Object cardgrantid;
        public Object certnosix;
        public int certstatus;
        public int faceFlag;
        public String grantAcceptDate;
        public Object grantId;
        public Object grantin;
        public int ispay;
        public int lockstatus;
        public int needreal;
        public String orgname;
        public Object origrantid;
        public Object redpacket;
        public String roomid;
        public String roomuseother;
        public int roomuser;
        public Object userimage;
        public Object userphotourl;
        public Object vaildTime;
        public int vaildnum;
        public Object waitconfirmnum;
    }
}
