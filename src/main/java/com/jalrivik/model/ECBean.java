/*
 * Holds one mutable record of the ECBean type: eight string fields that identify and place it,
 * online and activation state, nested lists of AuthInfoBean and CardBean objects, signal and
 * distance readings, and counters for progress display. Every field is package-private and reached
 * through plain getters and setters that neither copy nor check values, so whatever a caller
 * stores is exactly what later readers see.
 */
package com.jalrivik.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so the objects inside both nested lists must also be Serializable, or writing a
 * populated ECBean throws an exception.
 */
public class ECBean implements Serializable {
    String orgId;
    String lockId;
    String ecname;
    String ecmac;
    String id;
    String eclng;
    String eclat;
    String ecversion;
    /**
     * Stays null until setAuthInfoBeen is called, since neither constructor creates a list;
     * readers should handle null as well as an empty list.
     */
    ArrayList<AuthInfoBean> authInfoBeen;
    /**
     * Kept as an int rather than a boolean; it reads 0 until set.
     */
    int isonline;
    String lockgrantId;
    String cardslot_id;
    boolean  isUse; //卡是否可用
    String   useReason; //不可用原因
    boolean   isAct;/*是否已激活*/


    int mjk_role;//1主卡,2子卡,3滴卡

    ArrayList<CardBean> cardBeen;

    /**
     * Unlike the other int fields, which start at 0, this one starts at -999, so a bean whose
     * setRssi was never called reports -999.
     */
    int rssi=-999;

    int distance;

    int  activeNum;


    /*动画效果*/
    int  upgradeNum;
    int  progressNum;
    /**
     * The explicit false matches the boolean default, and neither constructor changes it.
     */
    boolean  isClick=false;

    /**
     * Leaves every field at its default: null strings and lists, 0 ints, false flags, and rssi at
     * -999.
     */
    public ECBean() {
    }

    /**
     * Fills only the eight string fields; the lists, counters, flags, lockgrantId and cardslot_id
     * keep their defaults.
     */
    public ECBean(String orgId, String lockId, String ecname, String ecmac, String id, String eclng, String eclat, String ecversion) {
        this.orgId = orgId;
        this.lockId = lockId;
        this.ecname = ecname;
        this.ecmac = ecmac;
        this.id = id;
        this.eclng = eclng;
        this.eclat = eclat;
        this.ecversion = ecversion;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getEcname() {
        return ecname;
    }

    public void setEcname(String ecname) {
        this.ecname = ecname;
    }

    public String getEcmac() {
        return ecmac;
    }

    public void setEcmac(String ecmac) {
        this.ecmac = ecmac;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEclng() {
        return eclng;
    }

    public void setEclng(String eclng) {
        this.eclng = eclng;
    }

    public String getEclat() {
        return eclat;
    }

    public void setEclat(String eclat) {
        this.eclat = eclat;
    }

    public String getEcversion() {
        return ecversion;
    }

    public void setEcversion(String ecversion) {
        this.ecversion = ecversion;
    }

    public ArrayList<AuthInfoBean> getAuthInfoBeen() {
        return authInfoBeen;
    }

    /**
     * Stores the caller's list itself, so later changes made through that list also show up in
     * getAuthInfoBeen.
     */
    public void setAuthInfoBeen(ArrayList<AuthInfoBean> authInfoBeen) {
        this.authInfoBeen = authInfoBeen;
    }

    public int getIsonline() {
        return isonline;
    }

    public void setIsonline(int isonline) {
        this.isonline = isonline;
    }

    public String getLockgrantId() {
        return lockgrantId;
    }

    public void setLockgrantId(String lockgrantId) {
        this.lockgrantId = lockgrantId;
    }

    public String getCardslot_id() {
        return cardslot_id;
    }

    public void setCardslot_id(String cardslot_id) {
        this.cardslot_id = cardslot_id;
    }

    public boolean isUse() {
        return isUse;
    }

    /**
     * The setter and getter drop the field's is prefix, so the bean property is named use while
     * the field stays isUse.
     */
    public void setUse(boolean use) {
        isUse = use;
    }

    public String getUseReason() {
        return useReason;
    }


    public void setUseReason(String useReason) {
        this.useReason = useReason;
    }

    public boolean isAct() {
        return isAct;
    }

    public void setAct(boolean act) {
        isAct = act;
    }

    public int getMjk_role() {
        return mjk_role;
    }

    public void setMjk_role(int mjk_role) {
        this.mjk_role = mjk_role;
    }

    public ArrayList<CardBean> getCardBeen() {
        return cardBeen;
    }

    public void setCardBeen(ArrayList<CardBean> cardBeen) {
        this.cardBeen = cardBeen;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getActiveNum() {
        return activeNum;
    }

    public void setActiveNum(int activeNum) {
        this.activeNum = activeNum;
    }

    public int getProgressNum() {
        return progressNum;
    }

    public void setProgressNum(int progressNum) {
        this.progressNum = progressNum;
    }

    public int getUpgradeNum() {
        return upgradeNum;
    }

    public void setUpgradeNum(int upgradeNum) {
        this.upgradeNum = upgradeNum;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }
}
