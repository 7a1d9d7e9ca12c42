/*
 * Serializable organization record with identity, location and contact fields, user, lock and
 * package counts, a distance, an address, a state flag and an optional LockInfoBean list. Four
 * constructors each fill a different subset, and anything not passed keeps null, 0 or 0.0.
 * Accessors do no validation or copying.
 */
package com.jalrivik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AreaBean implements Serializable {

    String orgId;
    String name;
    String province;
    String city;
    String orgtel;
    String createTime;

    /**
     * Leaves every field at its default, including state 0, which is not the value 1 that the
     * state comment marks.
     */
    public AreaBean() {
    }

    /**
     * Fills the descriptive fields and all three counts; distance, address, state, num and
     * conversationNum stay at their defaults.
     */
    public AreaBean(String orgId, String name, String province, String city, String orgtel, String createTime, int usernum, int locknum, int packnum) {
        this.orgId = orgId;
        this.name = name;
        this.province = province;
        this.city = city;
        this.orgtel = orgtel;
        this.createTime = createTime;
        this.usernum = usernum;
        this.locknum = locknum;
        this.packnum = packnum;
    }

    /**
     * Skips province, orgtel, createTime and locknum, so getLocknum returns 0 for beans built
     * here.
     */
    public AreaBean(String orgId, String name, String city, int usernum, int packnum, double distance, String address) {
        this.orgId = orgId;
        this.name = name;
        this.city = city;
        this.usernum = usernum;
        this.packnum = packnum;
        this.distance = distance;
        this.address = address;
    }

    /**
     * Minimal form that sets only id, name, distance and state; city, the counts and address stay
     * unset.
     */
    public AreaBean(String orgId, String name, double distance, int state) {
        this.orgId = orgId;
        this.name = name;
        this.distance = distance;
        this.state = state;
    }

    int usernum; //子民机构数
    int locknum;//锁数量
    int packnum;//锁包数量
    /**
     * This reads 0.0 both when the bean came from a constructor without a distance and when the
     * distance really is zero, so the value alone cannot tell the two cases apart.
     */
    double distance;//与当前机构的距离
    String address;
    int state;//1:自己机构
    /**
     * No constructor sets num or conversationNum; only their setters assign them.
     */
    int num;

    int conversationNum;

    /**
     * When this list is non-null, Java serialization writes it with the bean, which requires its
     * LockInfoBean elements to be serializable. The getter and setter pass the same list reference
     * through, so changes a caller makes show up in the bean.
     */
    private ArrayList<LockInfoBean> lockInfoBeen;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getOrgtel() {
        return orgtel;
    }

    public void setOrgtel(String orgtel) {
        this.orgtel = orgtel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getUsernum() {
        return usernum;
    }

    public void setUsernum(int usernum) {
        this.usernum = usernum;
    }

    public int getLocknum() {
        return locknum;
    }

    public void setLocknum(int locknum) {
        this.locknum = locknum;
    }

    public int getPacknum() {
        return packnum;
    }

    public void setPacknum(int packnum) {
        this.packnum = packnum;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getConversationNum() {
        return conversationNum;
    }

    public void setConversationNum(int conversationNum) {
        this.conversationNum = conversationNum;
    }

    public ArrayList<LockInfoBean> getLockInfoBeen() {
        return lockInfoBeen;
    }

    public void setLockInfoBeen(ArrayList<LockInfoBean> lockInfoBeen) {
        this.lockInfoBeen = lockInfoBeen;
    }
}
