/*
 * Holds the working state of one lock operation step: start and finish markers, operation type,
 * log flags, device address and versions, the command to run, signal strength, key data and a
 * connection id. The only constructor presets a few fields, and the rest start at Java defaults.
 * Every field has a getter and setter that assign without any checks.
 */
package com.jalrivik.model;

public class LockStepBean {
	int starttime;//起始时间区分锁的操作
	int finishtime;//完成时间区分锁的操作
	int opentype;//操作类型 
	int locklog;//此值表示为离线锁为0，在线锁为1,针对起始值和结束值进行更新日志
	int iclog;//1:ic操作更新,否则为0
	String mac;//mac地址
	String pwdversion;//存储秘钥版本
	String devversion;//设备版本号
	String step;//执行指令
	String lockgranId;
	int cardtype;
	int status;
	int lockstatus;
	int ecnum;//加密算法参数
	/**
	 * rssi is a String here, while LockInfoBean stores rssi as an int, so moving the value between
	 * the two needs a conversion.
	 */
	String rssi;//信号强度
	String pwd;//秘钥
	String connectId; //用于区分是否多账号选择在对账号保持连接
	int timedelay;//开门时长，根据日志上传是否记录进行锁日志记录
	/**
	 * Starts lockgranId and pwd as empty strings rather than null, and status at 1, so a fresh
	 * step reports status 1 with no grant and no key. mac, step, pwdversion, devversion, rssi and
	 * connectId stay null until set.
	 */
	public LockStepBean(){
		lockgranId = "";
		cardtype = 0;
		status = 1;
		lockstatus = 0;
		pwd = "";
		timedelay=0;
	}
	public int getStarttime() {
		return starttime;
	}
	public void setStarttime(int starttime) {
		this.starttime = starttime;
	}
	public int getFinishtime() {
		return finishtime;
	}
	public void setFinishtime(int finishtime) {
		this.finishtime = finishtime;
	}
	public int getOpentype() {
		return opentype;
	}
	public void setOpentype(int opentype) {
		this.opentype = opentype;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getPwdversion() {
		return pwdversion;
	}
	public void setPwdversion(String pwdversion) {
		this.pwdversion = pwdversion;
	}
	public String getStep() {
		return step;
	}
	public void setStep(String step) {
		this.step = step;
	}
	public String getRssi() {
		return rssi;
	}
	public void setRssi(String rssi) {
		this.rssi = rssi;
	}
	public String getDevversion() {
		return devversion;
	}
	public void setDevversion(String devversion) {
		this.devversion = devversion;
	}
	public String getConnectId() {
		return connectId;
	}
	public void setConnectId(String connectId) {
		this.connectId = connectId;
	}
	public int getLocklog() {
		return locklog;
	}
	public void setLocklog(int locklog) {
		this.locklog = locklog;
	}
	public int getIclog() {
		return iclog;
	}
	public void setIclog(int iclog) {
		this.iclog = iclog;
	}
	public int getEcnum() {
		return ecnum;
	}
	public void setEcnum(int ecnum) {
		this.ecnum = ecnum;
	}
	public String getLockgranId() {
		return lockgranId;
	}
	public void setLockgranId(String lockgranId) {
		this.lockgranId = lockgranId;
	}
	public int getCardtype() {
		return cardtype;
	}
	public void setCardtype(int cardtype) {
		this.cardtype = cardtype;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getLockstatus() {
		return lockstatus;
	}
	public void setLockstatus(int lockstatus) {
		this.lockstatus = lockstatus;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public int getTimedelay() {
		return timedelay;
	}
	public void setTimedelay(int timedelay) {
		this.timedelay = timedelay;
	}
	
	
	
}
