package com.jalrivik.model;

import java.util.ArrayList;

public class EcInfo {

    private String lockPackageId;
    private String name;
    private ArrayList<Config> cardList;
    private ArrayList<Config> configList;
    private int needReal;
    private int lockNum;
    private String lockName;
    private String pkgId;
    private int userNum;
    private int applyUserNum;
    private int followcnt;
    private int signcnt;
    private String orgId;
    private int sortnum;
    private boolean isvaild;
    private int paytype;
    private double monthfee;
    private long roomcount;
    private int hasadp;
    private int showflag;

    public EcInfo() {
    }

    public EcInfo(String name, String pkgId, int lockNum, int userNum, int applyUserNum, int followcnt, int signcnt) {
        this.name = name;
        this.pkgId = pkgId;
        this.lockNum = lockNum;
        this.userNum = userNum;
        this.applyUserNum = applyUserNum;
        this.followcnt = followcnt;
        this.signcnt = signcnt;
    }

    public EcInfo(String name, String lockPackageId, String orgId, int sortnum, int lockNum) {
        this.name = name;
        this.lockPackageId = lockPackageId;
        this.orgId = orgId;
        this.sortnum = sortnum;
        this.lockNum = lockNum;
    }

    public EcInfo(String lockPackageId, String name, int lockNum, boolean isvaild) {
        this.lockPackageId = lockPackageId;
        this.name = name;
        this.lockNum = lockNum;
        this.isvaild = isvaild;
    }

    public EcInfo(String name, String lockPackageId, String orgId, int sortnum, int lockNum, int needReal) {
        this.name = name;
        this.lockPackageId = lockPackageId;
        this.orgId = orgId;
        this.sortnum = sortnum;
        this.lockNum = lockNum;
        this.needReal = needReal;
    }

    public EcInfo(String name, String lockPackageId, String orgId, int sortnum, int lockNum, int paytype, double monthfee, long roomcount, int hasadp, int showflag, int needReal) {
        this.name = name;
        this.lockPackageId = lockPackageId;
        this.orgId = orgId;
        this.sortnum = sortnum;
        this.lockNum = lockNum;
        this.paytype = paytype;
        this.monthfee = monthfee;
        this.roomcount = roomcount;
        this.hasadp = hasadp;
        this.showflag = showflag;
        this.needReal = needReal;
    }

    public String getLockPackageId() {
        return lockPackageId;
    }

    public String getLockpackageId() {
        return lockPackageId;
    }

    public void setLockPackageId(String lockPackageId) {
        this.lockPackageId = lockPackageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCardList(ArrayList<Config> cardList) {
        this.cardList = cardList;
    }

    public ArrayList<Config> getConfigList() {
        return configList;
    }

    public int getNeedReal() {
        return needReal;
    }

    public int getLockNum() {
        return lockNum;
    }

    public String getLockName() {
        return lockName;
    }
}
