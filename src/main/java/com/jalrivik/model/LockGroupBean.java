/*
 * Describes one lock group with ids, name, sort order, lock and authorization counts, payment
 * settings, flags and an optional list of ECBean items. Seven constructors each set a different
 * subset of fields. Fields a constructor skips keep Java defaults: null for references, 0 or 0.0
 * for numbers, false for isvaild. Plain getters and setters read or replace single fields
 * afterwards, and Serializable lets an instance go through Java serialization.
 */
package com.jalrivik.model;

import java.io.Serializable;
import java.util.ArrayList;

    public class LockGroupBean implements Serializable{
        String name;
        String lockpackageId;
        String orgId ;
        int sortnum;
        /**
         * Kept as one String; this class never splits or counts the ids in it, so it may disagree
         * with lockNum.
         */
        String lockids;
        int lockNum ;
        /**
         * authedNum and unAuthNum are stored separately; nothing here makes their sum equal
         * lockNum.
         */
        int authedNum ;
        int unAuthNum ;
        int followcnt;
        int signcnt ;
        boolean isvaild ;

        int paytype ;
        /**
         * Stored as double, so fee amounts carry binary floating-point rounding.
         */
        double monthfee ;
        long roomcount ;
        int hasadp ;
        int showflag ;

        int needreal ;

        /**
         * Stays null under every constructor and is set only through setEcBeen.
         */
        ArrayList<ECBean> ecBeen ;

        /**
         * The widest constructor; it sets eleven fields but leaves lockids, the authorization and
         * follow/sign counts, isvaild and ecBeen at their defaults.
         */
        public LockGroupBean(String name, String lockpackageId, String orgId, int sortnum, int lockNum, int paytype, double monthfee, long roomcount, int hasadp, int showflag, int needreal) {
            this.name = name;
            this.lockpackageId = lockpackageId;
            this.orgId = orgId;
            this.sortnum = sortnum;
            this.lockNum = lockNum;
            this.paytype = paytype;
            this.monthfee = monthfee;
            this.roomcount = roomcount;
            this.hasadp = hasadp;
            this.showflag = showflag;
            this.needreal = needreal;
        }

        /**
         * Sets the five identity and count fields; the payment settings and needreal stay 0.
         */
        public LockGroupBean(String name, String lockpackageId, String orgId, int sortnum, int lockNum) {
            this.name = name;
            this.lockpackageId = lockpackageId;
            this.orgId = orgId;
            this.sortnum = sortnum;
            this.lockNum = lockNum;
        }

        /**
         * Same as the five-argument form plus needreal.
         */
        public LockGroupBean(String name, String lockpackageId, String orgId, int sortnum, int lockNum, int needreal) {
            this.name = name;
            this.lockpackageId = lockpackageId;
            this.orgId = orgId;
            this.sortnum = sortnum;
            this.lockNum = lockNum;
            this.needreal = needreal;
        }

        /**
         * Only name, lockpackageId and lockids are set; lockNum stays 0 even if lockids lists
         * several ids.
         */
        public LockGroupBean(String name, String lockpackageId, String lockids) {
            this.name = name;
            this.lockpackageId = lockpackageId;
            this.lockids = lockids;
        }

        /**
         * The first two parameters come in reverse order to the other constructors (lockpackageId,
         * then name). Both are Strings, so passing them the usual way compiles and stores each
         * value in the other's field.
         */
        public LockGroupBean(String lockpackageId, String name, int lockNum, boolean isvaild) {
            this.name = name;
            this.lockpackageId = lockpackageId;
            this.lockNum = lockNum;
            this.isvaild = isvaild;
        }


        /**
         * Sets the counting fields used for summaries; orgId, sortnum and all payment settings
         * stay at defaults.
         */
        public LockGroupBean(String name, String lockpackageId, int lockNum, int authedNum, int unAuthNum, int followcnt,int signcnt) {
            this.name = name;
            this.lockpackageId = lockpackageId;
            this.lockNum = lockNum;
            this.authedNum = authedNum;
            this.unAuthNum = unAuthNum;
            this.followcnt = followcnt;
            this.signcnt = signcnt;
        }

        /**
         * Every field starts at its default; callers fill them through setters.
         */
        public LockGroupBean() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLockids() {
            return lockids;
        }

        public void setLockids(String lockids) {
            this.lockids = lockids;
        }

        public int getLockNum() {
            return lockNum;
        }

        public void setLockNum(int lockNum) {
            this.lockNum = lockNum;
        }

        public int getAuthedNum() {
            return authedNum;
        }

        public void setAuthedNum(int authedNum) {
            this.authedNum = authedNum;
        }

        public int getUnAuthNum() {
            return unAuthNum;
        }

        public void setUnAuthNum(int unAuthNum) {
            this.unAuthNum = unAuthNum;
        }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public int getSortnum() {
        return sortnum;
    }

    public void setSortnum(int sortnum) {
        this.sortnum = sortnum;
    }

    public String getLockpackageId() {
        return lockpackageId;
    }

    public void setLockpackageId(String lockpackageId) {
        this.lockpackageId = lockpackageId;
    }

    /**
     * Returns the same field as isvaild() below; both accessors always agree.
     */
    public boolean isIsvaild() {
        return isvaild;
    }

    public void setIsvaild(boolean isvaild) {
        this.isvaild = isvaild;
    }

    public int getFollowcnt() {
        return followcnt;
    }

    public void setFollowcnt(int followcnt) {
        this.followcnt = followcnt;
    }

    public int getSigncnt() {
        return signcnt;
    }

    public void setSigncnt(int signcnt) {
        this.signcnt = signcnt;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public double getMonthfee() {
        return monthfee;
    }

    public void setMonthfee(double monthfee) {
        this.monthfee = monthfee;
    }

    public long getRoomcount() {
        return roomcount;
    }

    public void setRoomcount(long roomcount) {
        this.roomcount = roomcount;
    }

    public int getHasadp() {
        return hasadp;
    }

    public void setHasadp(int hasadp) {
        this.hasadp = hasadp;
    }

    public int getShowflag() {
        return showflag;
    }

    public void setShowflag(int showflag) {
        this.showflag = showflag;
    }

    public int getNeedreal() {
        return needreal;
    }

    public void setNeedreal(int needreal) {
        this.needreal = needreal;
    }

    /**
     * Second reader for isvaild with the same result as isIsvaild.
     */
    public boolean isvaild() {
        return isvaild;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference show up in
     * this object.
     */
    public ArrayList<ECBean> getEcBeen() {
        return ecBeen;
    }

    /**
     * Takes an ArrayList rather than List, so callers holding another List type must copy it
     * first; the reference is stored as given.
     */
    public void setEcBeen(ArrayList<ECBean> ecBeen) {
        this.ecBeen = ecBeen;
    }
}
