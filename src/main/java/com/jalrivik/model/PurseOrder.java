package com.jalrivik.model;

public class PurseOrder {

    private String enchashment_id;
    private int changetype;
    private double money;
    private String remark;
    private String createTime;

    public PurseOrder() {
    }

    public PurseOrder(String enchashment_id, int changetype, double money, String remark, String createTime) {
        this.enchashment_id = enchashment_id;
        this.changetype = changetype;
        this.money = money;
        this.remark = remark;
        this.createTime = createTime;
    }
}
