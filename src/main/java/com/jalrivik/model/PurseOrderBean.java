package com.jalrivik.model;

public class PurseOrderBean {

    private int changetype;
    private double money;
    private String createTime;
    private String enchashment_id;
    private String remark;

    public PurseOrderBean() {
    }

    public PurseOrderBean(String enchashment_id, int changetype, double money, String remark, String createTime) {
        this.enchashment_id = enchashment_id;
        this.changetype = changetype;
        this.money = money;
        this.remark = remark;
        this.createTime = createTime;
    }

    public int getChangetype() {
        return changetype;
    }

    public double getMoney() {
        return money;
    }

    public String getCreateTime() {
        return createTime;
    }
}
