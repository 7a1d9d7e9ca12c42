package com.jalrivik.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A community (organization): id, name, distance from the user, state, member count, address and
 * its unread message count; the area list also carries the city and package count, and the
 * unopened-lock list its locks.
 */
public class OrgInfo implements Serializable {
	private String id;
	private String name;
	private String cityId;
	private int memberCount;
	private int packNum;
	private double distance;
	private String address;
	private int status;
	private int msgNum;
	private ArrayList<ShopInfo> lockList;

	public OrgInfo(String id, String name, String cityId, int memberCount, int packNum, double distance,
			String address) {
		this.id = id;
		this.name = name;
		this.cityId = cityId;
		this.memberCount = memberCount;
		this.packNum = packNum;
		this.distance = distance;
		this.address = address;
	}

	public OrgInfo(String id, String name, double distance, int status) {
		this.id = id;
		this.name = name;
		this.distance = distance;
		this.status = status;
	}

	public String getId() {
		return id;
	}

	/** The same id as getId. */
	public String getOrgId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public double getDistance() {
		return distance;
	}

	public String getAddress() {
		return address;
	}

	public int getStatus() {
		return status;
	}

	public int getUnreadCount() {
		return msgNum;
	}

	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}

	public ArrayList<ShopInfo> getLockList() {
		return lockList;
	}

	/** The same list as getLockList. */
	public ArrayList<ShopInfo> getShopList() {
		return lockList;
	}

	public void setLockList(ArrayList<ShopInfo> lockList) {
		this.lockList = lockList;
	}
}
