/*
 * Holds one lock log entry: lock and grant ids, an int installtime, user and device identifiers,
 * record type, memo, device version, uuid and card type. Four constructors fill different subsets
 * of fields, and any field a constructor omits stays null, 0 or false. Every field has a getter
 * and setter that assign without checks.
 */
package com.jalrivik.model;

public class Locklog {
	
	String lockgrantId,lockId;
	int installtime;
	boolean hasImg;
	String userId;
	String imei,mac;
	/**
	 * Etid is capitalized. setEtid assigns it without this. because its parameter etid differs in
	 * case and so does not shadow the field.
	 */
	String Etid;
	String recordType;
	String usermemo;
	String devversion;
	String uuid;
	/**
	 * cardtype is a String here, unlike the int cardtype in LockStepBean.
	 */
	String cardtype;
	
	/**
	 * This is the only constructor that sets hasImg and userId. The others leave hasImg false and
	 * userId null.
	 */
	public Locklog(String lockgrantId, String lockId, int installtime,
			boolean hasImg, String imei, String mac, String userId) {
		super();
		this.lockgrantId = lockgrantId;
		this.lockId = lockId;
		this.installtime = installtime;
		this.hasImg = hasImg;
		this.imei = imei;
		this.mac = mac;
		this.userId = userId;
	}

	public Locklog(String lockgrantId, String lockId, int installtime,
			String imei, String mac, String etid, String recordType,
			String usermemo, String devversion) {
		super();
		this.lockgrantId = lockgrantId;
		this.lockId = lockId;
		this.installtime = installtime;
		this.imei = imei;
		this.mac = mac;
		this.Etid = etid;
		this.recordType = recordType;
		this.usermemo = usermemo;
		this.devversion = devversion;
	}
	
	

	/**
	 * Takes cardtype first and uuid second, the reverse of the six-argument constructor below.
	 * Both are Strings, so a swapped call still compiles.
	 */
	public Locklog(String cardtype, String uuid, int installtime) {
		super();
		this.cardtype = cardtype;
		this.uuid = uuid;
		this.installtime = installtime;
	}

	/**
	 * Sets recordType and devversion together with uuid and cardtype, but leaves imei, mac,
	 * lockgrantId and Etid null.
	 */
	public Locklog(String uuid, String lockId,
			int installtime, String cardtype,String recordType,
			String devversion) {
		super();
		this.uuid = uuid;
		this.lockId = lockId;
		this.installtime = installtime;
		this.cardtype = cardtype;
		this.recordType=recordType;
		this.devversion=devversion;
	}


	public String getLockgrantId() {
		return lockgrantId;
	}

	public void setLockgrantId(String lockgrantId) {
		this.lockgrantId = lockgrantId;
	}

	public String getLockId() {
		return lockId;
	}

	public void setLockId(String lockId) {
		this.lockId = lockId;
	}

	public int getInstalltime() {
		return installtime;
	}

	public void setInstalltime(int installtime) {
		this.installtime = installtime;
	}

	public boolean isHasImg() {
		return hasImg;
	}

	public void setHasImg(boolean hasImg) {
		this.hasImg = hasImg;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getEtid() {
		return Etid;
	}

	public void setEtid(String etid) {
		Etid = etid;
	}

	public String getRecordType() {
		return recordType;
	}

	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}

	public String getUsermemo() {
		return usermemo;
	}

	public void setUsermemo(String usermemo) {
		this.usermemo = usermemo;
	}

	public String getDevversion() {
		return devversion;
	}

	public void setDevversion(String devversion) {
		this.devversion = devversion;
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
	
	

}
