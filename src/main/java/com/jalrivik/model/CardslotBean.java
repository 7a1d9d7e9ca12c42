/*
 * Pairs a card slot id with a grant id, both Strings that start null; there is no constructor with
 * arguments and no validation.
 */
package com.jalrivik.model;

/**
 * 开锁权限卡槽绑定的单个实体定义
 */
public class CardslotBean {
    String cardslot_id;
    String grant_id;

    public String getCardslot_id() {
        return cardslot_id;
    }

    public void setCardslot_id(String cardslot_id) {
        this.cardslot_id = cardslot_id;
    }

    public String getGrant_id() {
        return grant_id;
    }

    public void setGrant_id(String grant_id) {
        this.grant_id = grant_id;
    }
}
