/*
 * Carries a password change for one lock: the lock id, the new and old password strings and an int
 * version, all set by the single constructor and changeable through setters.
 */
package com.jalrivik.model;

public class LockPSWBean {
	
	String lockId;
	String newpassword;
	String oldpassword;
	int version;
	
	/**
	 * There is no no-arg constructor, so every instance starts with all four values supplied.
	 */
	public LockPSWBean(String lockId, String newpassword,
			String oldpassword,int version) {
		super();
		this.lockId = lockId;
		this.newpassword = newpassword;
		this.oldpassword = oldpassword;
		this.version = version;
	}

	public String getLockId() {
		return lockId;
	}

	public void setLockId(String lockId) {
		this.lockId = lockId;
	}

	public String getNewpassword() {
		return newpassword;
	}

	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}

	public String getOldpassword() {
		return oldpassword;
	}

	public void setOldpassword(String oldpassword) {
		this.oldpassword = oldpassword;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
	
	

}
