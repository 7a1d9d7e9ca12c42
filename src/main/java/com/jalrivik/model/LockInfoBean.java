/*
 * Holds one lock's data as a plain serializable bean: identity, coordinates, password values, open
 * timing and sensitivity, online and activation status, payment terms and counters. Each
 * constructor fills a different subset of fields and leaves the rest at Java defaults: null for
 * strings, 0 or 0.0 for numbers and false for isOpen. A reader must therefore know which
 * constructor built an instance before trusting a field. Every field has a public getter and
 * setter. Constructors and setters only assign, so nothing is validated, derived or kept in step
 * with another field. openpwd, rssi, isOpen, recordType and locktype are filled only through their
 * setters.
 */
package com.jalrivik.model;

import java.io.Serializable;

public class LockInfoBean implements Serializable{
	
	String id;
	String name;
	/**
	 * Some constructors take uniqueIdentiy first and id third, while others take id first. Both
	 * are Strings, so passing them in the wrong order compiles and silently swaps the two values.
	 */
	String uniqueIdentiy;
	/**
	 * lat and lng have no range check. A constructor that omits them leaves 0.0, which cannot be
	 * told apart from a real coordinate of zero.
	 */
	double lat;
	double lng;
	String password;
	int sortnum;//开门次数、用户授权个数
	int status;
	int lockstatus;//在线状态
	int activestatus;//激活状态
	String orgId;
	/**
	 * timedelay is kept separate from usertimedelay. Constructors that take both assign each to
	 * its own field, and nothing here copies one into the other.
	 */
	int timedelay;
	int opentype;//开锁方式
	String openpwd;//临时开门密码
	String installDate;
	String address;
	int rssi;
	int versiontime;
	String lockpackageId;
	String lockgrantId;
	int usertimedelay;//用户设置的开锁时长
	/**
	 * sensitivity works the same way alongside usersensitivity: each is stored as given, with no
	 * link between the two.
	 */
	int sensitivity;//锁灵敏度
	int usersensitivity;//用户设置的锁灵敏度
	int locknum;
	int totalRecord;
	int totalGrant;
	/**
	 * The accessors are isOpen() and setOpen(), so JavaBeans-style tools see this property as
	 * open, not isOpen. No constructor sets it, so it stays false until setOpen is called.
	 */
	boolean isOpen;
	int paytype;//收费类型 0：免费；1：包年；2：计时
	int ispay;//收费方式 0：未收费；1：已经收费
	int limittime;//限制日期
	/**
	 * Only the two long payment constructors set monthfee. Every other constructor leaves it at
	 * 0.0, the same value as a zero fee.
	 */
	double monthfee;//包年收费标准
	int opentime;
	
	String userphotourl;
	String certnosix;
	int needreal;//1 需要 实名认证，0 不需要进行实名认证
	int pwdts;
	/**
	 * The other fields are package-private and can be read directly within com.jalrivik.model.
	 * This one is reachable only through getLocktype/setLocktype, and no constructor sets it.
	 */
	private int locktype;
	
	/**
	 * Only the constructor taking id, name, uniqueIdentiy, uuid and effecttime, or the setters,
	 * assign uuid and effecttime.
	 */
	String uuid;
	int effecttime;
	
	/**
	 * No constructor takes recordType, so it stays null until setRecordType is called.
	 */
	String recordType;//版本返回信息，进行版本更新

	/**
	 * Leaves every field at its default, so callers can build the bean field by field through the
	 * setters.
	 */
	public LockInfoBean(){}
	
	/**
	 * Takes id first. It fills identity, position, password, open type, all three status flags,
	 * orgId, both delay and both sensitivity values, and the package and grant ids. Payment,
	 * address and counter fields stay at their defaults.
	 */
	public LockInfoBean(String id, String name, String uniqueIdentiy,
			double lat, double lng, String password, int opentype, int sortnum, int status,
			int lockstatus, int activestatus, String orgId,int timedelay,int usertimedelay,int sensitivity,
			int usersensitivity,String lockpackageId, String lockgrantId) {
		super();
		this.id = id;
		this.name = name;
		this.uniqueIdentiy = uniqueIdentiy;
		this.lat = lat;
		this.lng = lng;
		this.password = password;
		this.opentype = opentype;
		this.sortnum = sortnum;
		this.status = status;
		this.lockstatus = lockstatus;
		this.activestatus = activestatus;
		this.orgId = orgId;
		this.timedelay = timedelay;
		this.usertimedelay = usertimedelay;
		this.sensitivity = sensitivity;
		this.usersensitivity = usersensitivity;
		this.lockpackageId = lockpackageId;
		this.lockgrantId = lockgrantId;
	}

	/**
	 * Keeps the same first six arguments as the constructor above, but the seventh is pwdts rather
	 * than opentype. orgId, lockstatus, activestatus and lockpackageId are left unset.
	 */
	public LockInfoBean(String id, String name, String uniqueIdentiy,
			double lat, double lng, String password, int pwdts,int sortnum,int status,
			int timedelay,int usertimedelay,int sensitivity,int usersensitivity,String lockgrantId) {
		super();
		this.id = id;
		this.name = name;
		this.uniqueIdentiy = uniqueIdentiy;
		this.lat = lat;
		this.lng = lng;
		this.password = password;
		this.pwdts = pwdts;
		this.sortnum = sortnum;
		this.status = status;
		this.timedelay = timedelay;
		this.usertimedelay = usertimedelay;
		this.sensitivity = sensitivity;
		this.usersensitivity = usersensitivity;
		this.lockgrantId = lockgrantId;
	}



	/**
	 * Takes uniqueIdentiy first and id third. It matches the next constructor except for the extra
	 * lockpackageId String in fourth place, and the different argument counts (25 here, 24 there)
	 * keep the two overloads distinct. monthfee is passed before the photo, cert and real-name
	 * values but assigned last; the order has no effect because nothing here reads the fields.
	 */
	public LockInfoBean(String uniqueIdentiy, String name, String id,String lockpackageId,
			double lat, double lng, int sortnum, int status,
			int lockstatus, int activestatus, int timedelay, int usertimedelay,
			String orgId, String password, int opentype, int sensitivity,
			int usersensitivity, String lockgrantId, int paytype,int ispay,
			int limittime,double monthfee,String userphotourl,String certnosix,int needreal) {
		super();
		this.uniqueIdentiy = uniqueIdentiy;
		this.name = name;
		this.id = id;
		this.lockpackageId = lockpackageId;
		this.lat = lat;
		this.lng = lng;
		this.sortnum = sortnum;
		this.status = status;
		this.lockstatus = lockstatus;
		this.activestatus = activestatus;
		this.timedelay = timedelay;
		this.usertimedelay = usertimedelay;
		this.orgId = orgId;
		this.password = password;
		this.opentype = opentype;
		this.sensitivity = sensitivity;
		this.usersensitivity = usersensitivity;
		this.lockgrantId = lockgrantId;
		this.paytype = paytype;
		this.ispay = ispay;
		this.limittime = limittime;
		this.userphotourl=userphotourl;
		this.certnosix=certnosix;
		this.needreal=needreal;
		this.monthfee=monthfee;
	}

	/**
	 * Sets the same fields as the constructor above, except lockpackageId, which stays null.
	 */
	public LockInfoBean(String uniqueIdentiy, String name, String id,
			double lat, double lng, int sortnum, int status,
			int lockstatus, int activestatus, int timedelay, int usertimedelay,
			String orgId, String password, int opentype, int sensitivity,
			int usersensitivity, String lockgrantId, int paytype,int ispay,
			int limittime,double monthfee,String userphotourl,String certnosix,int needreal) {
		super();
		this.uniqueIdentiy = uniqueIdentiy;
		this.name = name;
		this.id = id;
		this.lat = lat;
		this.lng = lng;
		this.sortnum = sortnum;
		this.status = status;
		this.lockstatus = lockstatus;
		this.activestatus = activestatus;
		this.timedelay = timedelay;
		this.usertimedelay = usertimedelay;
		this.orgId = orgId;
		this.password = password;
		this.opentype = opentype;
		this.sensitivity = sensitivity;
		this.usersensitivity = usersensitivity;
		this.lockgrantId = lockgrantId;
		this.paytype = paytype;
		this.ispay = ispay;
		this.limittime = limittime;
		this.userphotourl=userphotourl;
		this.certnosix=certnosix;
		this.needreal=needreal;
		this.monthfee=monthfee;
	}

	/**
	 * Takes lng before lat, the reverse of every other constructor here. A caller passing latitude
	 * first still compiles but stores the coordinates swapped. usertimedelay, usersensitivity,
	 * lockstatus and activestatus stay 0.
	 */
	public LockInfoBean(String uniqueIdentiy, String name, String id,
			double lng, double lat, int sortnum, int status,
			int timedelay,String orgId, String password, int sensitivity,String lockgrantId) {
		super();
		this.uniqueIdentiy = uniqueIdentiy;
		this.name = name;
		this.id = id;
		this.lng = lng;
		this.lat = lat;
		this.sortnum = sortnum;
		this.status = status;
		this.timedelay = timedelay;
		this.orgId = orgId;
		this.password = password;
		this.sensitivity = sensitivity;
		this.lockgrantId=lockgrantId;
	}
	
	
	
	/**
	 * Adds address and installDate to the basic identity, position, status, delay, sensitivity,
	 * orgId and password fields. The user-set values and both grant and package ids stay unset.
	 */
	public LockInfoBean(String uniqueIdentiy, String name, String id,
			double lat, double lng, String address, String installDate,
			int sortnum, int status, int timedelay, int sensitivity,String orgId,String password) {
		super();
		this.uniqueIdentiy = uniqueIdentiy;
		this.name = name;
		this.id = id;
		this.lat = lat;
		this.lng = lng;
		this.address = address;
		this.installDate = installDate;
		this.sortnum = sortnum;
		this.status = status;
		this.timedelay = timedelay;
		this.sensitivity = sensitivity;
		this.orgId=orgId;
		this.password=password;
	}

	/**
	 * Extends the constructor above with totalRecord, totalGrant and opentime. The first 13
	 * arguments appear in the same order, so a caller can switch between the two by appending the
	 * three counters.
	 */
	public LockInfoBean(String uniqueIdentiy, String name, String id,
			double lat, double lng, String address, String installDate,
			int sortnum, int status, int timedelay, int sensitivity,String orgId,String password, int totalRecord,
			int totalGrant,int opentime) {
		super();
		this.uniqueIdentiy = uniqueIdentiy;
		this.name = name;
		this.id = id;
		this.lat = lat;
		this.lng = lng;
		this.address = address;
		this.installDate = installDate;
		this.sortnum = sortnum;
		this.status = status;
		this.timedelay = timedelay;
		this.sensitivity = sensitivity;
		this.orgId=orgId;
		this.password=password;
		this.totalRecord = totalRecord;
		this.totalGrant = totalGrant;
		this.opentime=opentime;
	}

	/**
	 * Sets versiontime, which no other constructor assigns. It leaves uniqueIdentiy, password and
	 * orgId null.
	 */
	public LockInfoBean(String name, String id, double lat, double lng,
			String installDate, int status, int timedelay,int versiontime) {
		super();
		this.name = name;
		this.id = id;
		this.lat = lat;
		this.lng = lng;
		this.installDate = installDate;
		this.status = status;
		this.timedelay = timedelay;
		this.versiontime = versiontime;
	}

	/**
	 * This is the only constructor that sets locknum. Together with the one below, it carries just
	 * a name and a position, and every other field stays at its default.
	 */
	public LockInfoBean(String name, double lat, double lng,int locknum) {
		super();
		this.name = name;
		this.lat = lat;
		this.lng = lng;
		this.locknum=locknum;
	}

	public LockInfoBean(String name, double lat, double lng) {
		super();
		this.name = name;
		this.lat = lat;
		this.lng = lng;
	}
	
	



	/**
	 * Sets uuid and effecttime alongside id, name and uniqueIdentiy. Position stays at 0.0 and
	 * every other field stays at its default.
	 */
	public LockInfoBean(String id, String name, String uniqueIdentiy,
			String uuid,int effecttime) {
		super();
		this.id = id;
		this.name = name;
		this.uniqueIdentiy = uniqueIdentiy;
		this.uuid=uuid;
		this.effecttime=effecttime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUniqueIdentiy() {
		return uniqueIdentiy;
	}

	public void setUniqueIdentiy(String uniqueIdentiy) {
		this.uniqueIdentiy = uniqueIdentiy;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getSortnum() {
		return sortnum;
	}

	public void setSortnum(int sortnum) {
		this.sortnum = sortnum;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public int getTimedelay() {
		return timedelay;
	}

	public void setTimedelay(int timedelay) {
		this.timedelay = timedelay;
	}

	public int getOpentype() {
		return opentype;
	}

	public void setOpentype(int opentype) {
		this.opentype = opentype;
	}

	public String getOpenpwd() {
		return openpwd;
	}

	public void setOpenpwd(String openpwd) {
		this.openpwd = openpwd;
	}

	public String getInstallDate() {
		return installDate;
	}

	public void setInstallDate(String installDate) {
		this.installDate = installDate;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public int getVersiontime() {
		return versiontime;
	}

	public void setVersiontime(int versiontime) {
		this.versiontime = versiontime;
	}

	

	public String getLockpackageId() {
		return lockpackageId;
	}

	public void setLockpackageId(String lockpackageId) {
		this.lockpackageId = lockpackageId;
	}

	public String getLockgrantId() {
		return lockgrantId;
	}

	public void setLockgrantId(String lockgrantId) {
		this.lockgrantId = lockgrantId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getLockstatus() {
		return lockstatus;
	}

	public void setLockstatus(int lockstatus) {
		this.lockstatus = lockstatus;
	}

	public int getUsertimedelay() {
		return usertimedelay;
	}

	public void setUsertimedelay(int usertimedelay) {
		this.usertimedelay = usertimedelay;
	}

	public int getSensitivity() {
		return sensitivity;
	}

	public void setSensitivity(int sensitivity) {
		this.sensitivity = sensitivity;
	}

	public int getUsersensitivity() {
		return usersensitivity;
	}

	public void setUsersensitivity(int usersensitivity) {
		this.usersensitivity = usersensitivity;
	}

	public int getActivestatus() {
		return activestatus;
	}

	public void setActivestatus(int activestatus) {
		this.activestatus = activestatus;
	}

	public int getLocknum() {
		return locknum;
	}

	public void setLocknum(int locknum) {
		this.locknum = locknum;
	}

	public int getTotalRecord() {
		return totalRecord;
	}

	public void setTotalRecord(int totalRecord) {
		this.totalRecord = totalRecord;
	}

	public int getTotalGrant() {
		return totalGrant;
	}

	public void setTotalGrant(int totalGrant) {
		this.totalGrant = totalGrant;
	}
	
	

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public int getPaytype() {
		return paytype;
	}

	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}

	public int getIspay() {
		return ispay;
	}

	public void setIspay(int ispay) {
		this.ispay = ispay;
	}

	public int getLimittime() {
		return limittime;
	}

	public void setLimittime(int limittime) {
		this.limittime = limittime;
	}

	public double getMonthfee() {
		return monthfee;
	}

	public void setMonthfee(double monthfee) {
		this.monthfee = monthfee;
	}

	public int getOpentime() {
		return opentime;
	}

	public void setOpentime(int opentime) {
		this.opentime = opentime;
	}

	public String getUserphotourl() {
		return userphotourl;
	}

	public void setUserphotourl(String userphotourl) {
		this.userphotourl = userphotourl;
	}

	public String getCertnosix() {
		return certnosix;
	}

	public void setCertnosix(String certnosix) {
		this.certnosix = certnosix;
	}

	public int getNeedreal() {
		return needreal;
	}

	public void setNeedreal(int needreal) {
		this.needreal = needreal;
	}

	public int getPwdts() {
		return pwdts;
	}

	public void setPwdts(int pwdts) {
		this.pwdts = pwdts;
	}

	

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getEffecttime() {
		return effecttime;
	}

	public void setEffecttime(int effecttime) {
		this.effecttime = effecttime;
	}

	public String getRecordType() {
		return recordType;
	}

	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}

	public int getLocktype() {
		return locktype;
	}

	public void setLocktype(int locktype) {
		this.locktype = locktype;
	}
	
	
	
}
