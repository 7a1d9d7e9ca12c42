/*
 * Carries a building's name, lock package id and room count; lockNum is protected, so subclasses
 * and classes in this package can write it without calling the setter.
 */
package com.jalrivik.model;

import java.io.Serializable;

public class BuildingBean implements Serializable {

	/**楼栋名字 */
	private String name;
	/**楼栋id*/
	private String lockpackageId;
	/**该楼栋房间数量*/
	protected int lockNum;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLockpackageId() {
		return lockpackageId;
	}

	public void setLockpackageId(String lockpackageId) {
		this.lockpackageId = lockpackageId;
	}

	public int getLockNum() {
		return lockNum;
	}

	public void setLockNum(int lockNum) {
		this.lockNum = lockNum;
	}
}
