package com.jalrivik.model;

import java.io.Serializable;

public class BuildingInfo implements Serializable {

    private String name;
    private String lockPackageId;
    private int lockNum;

    public BuildingInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getLockNum() {
        return lockNum;
    }

    public void setLockNum(int lockNum) {
        this.lockNum = lockNum;
    }

    /** The building's name as the pickers show it. */
    public String getBuildingUnit() {
        return name;
    }

    public String getUnitName() {
        return name;
    }
}
