/*
 * Stores one card record as a Serializable set of seventeen fields, each with a getter and setter.
 * There is no explicit constructor, so instances start with every field null or 0 and are filled
 * one setter at a time.
 */
package com.jalrivik.model;

import java.io.Serializable;

/**
 * Default Java serialization writes all of these package-private fields, since none is transient.
 */
public class CardBean implements Serializable {
    String auth_user_id;
    String card_id;
    String org_id;
    int mjk_role;
    int type;
    String cardname;
    String cardimg;
    String uuid;
    /**
     * cardtype is a String here, whereas CardBindBean has both an int grant_cardtype and a String
     * mjk_cardtype.
     */
    String cardtype;
    /**
     * bindtime is an int, while CSBean keeps its times as Strings, so moving time values between
     * the two beans needs a conversion.
     */
    int bindtime;
    String ecId;
    String queueid;
    String truename;
    int certstatus;
    String user_relation;
    /**
     * The property here is cardStyle with a capital S, while CardBindBean names its field
     * cardstyle. Code that copies by accessor name must map the two by hand.
     */
    int cardStyle;
    String cardslot_id;
    public String getCardslot_id() {
        return cardslot_id;
    }

    public void setCardslot_id(String cardslot_id) {
        this.cardslot_id = cardslot_id;
    }

    public String getAuth_user_id() {
        return auth_user_id;
    }

    public void setAuth_user_id(String auth_user_id) {
        this.auth_user_id = auth_user_id;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public int getMjk_role() {
        return mjk_role;
    }

    public void setMjk_role(int mjk_role) {
        this.mjk_role = mjk_role;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public int getBindtime() {
        return bindtime;
    }

    public void setBindtime(int bindtime) {
        this.bindtime = bindtime;
    }

    public String getEcId() {
        return ecId;
    }

    public void setEcId(String ecId) {
        this.ecId = ecId;
    }

    public String getQueueid() {
        return queueid;
    }

    public void setQueueid(String queueid) {
        this.queueid = queueid;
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

    public String getUser_relation() {
        return user_relation;
    }

    public void setUser_relation(String user_relation) {
        this.user_relation = user_relation;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }
}
