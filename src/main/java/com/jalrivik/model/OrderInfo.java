package com.jalrivik.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    private String orderNo;
    private String goodsName;
    private String cover;
    private String remark;
    private String status;
    private int count;
    private int total;
    private String address;
    private String phone;
    private String contact;
    private String name;
    private String cardType;
    private int recordNum;
    private int lockNum;

    public OrderInfo() {
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getName() {
        return name;
    }

    public String getCardType() {
        return cardType;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public int getLockNum() {
        return lockNum;
    }
}
