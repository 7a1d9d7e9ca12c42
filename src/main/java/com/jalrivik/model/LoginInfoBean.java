/*
 * Holds one user's data: id, topic name, personal details, contact and SIM numbers, the
 * userlocknine and userlockpwd strings, a grant count, certification fields and __loginRandomcode.
 * Values arrive either through the full constructor or through setters after the no-arg
 * constructor. Nothing is checked or derived, so each getter returns exactly what was last stored.
 */
package com.jalrivik.model;

public class LoginInfoBean {
	String userId;
	String topicname;
	String username;
	int sex;
	String city;
	String birthday;
	String address;
	String usersign;
	String photourl;
	String etnum;
	String mobile;
	String userlocknine;
	String userlockpwd;
	String simcardno;
	/**
	 * grantcount is stored as given and is not tied to any other field in the class.
	 */
	int grantcount;
	
	int certstatus;//0未申请 1 未通过 2 审核中 3审核通过
	String truename;
	String certtype;
	/**
	 * No constructor sets __loginRandomcode, so it stays null until set__loginRandomcode is
	 * called.
	 */
	String __loginRandomcode;
	
	/**
	 * Leaves every String null and every int 0, so certstatus reads 0 until it is set.
	 */
	public LoginInfoBean(){}
	/**
	 * Sets every field except __loginRandomcode. Fifteen of the eighteen arguments are Strings, so
	 * any two passed in the wrong order still compile and end up in each other's fields.
	 */
	public LoginInfoBean(String userId, String topicname, String username,
			int sex, String city, String birthday, String address,
			String usersign, String photourl, String etnum, String mobile,
			String userlocknine, String userlockpwd, String simcardno,
			int grantcount,int certstatus,String truename,String certtype) {
		super();
		this.userId = userId;
		this.topicname = topicname;
		this.username = username;
		this.sex = sex;
		this.city = city;
		this.birthday = birthday;
		this.address = address;
		this.usersign = usersign;
		this.photourl = photourl;
		this.etnum = etnum;
		this.mobile = mobile;
		this.userlocknine = userlocknine;
		this.userlockpwd = userlockpwd;
		this.simcardno = simcardno;
		this.grantcount = grantcount;
		this.certstatus = certstatus;
		this.truename = truename;
		this.certtype = certtype;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getTopicname() {
		return topicname;
	}
	public void setTopicname(String topicname) {
		this.topicname = topicname;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getUsersign() {
		return usersign;
	}
	public void setUsersign(String usersign) {
		this.usersign = usersign;
	}
	public String getPhotourl() {
		return photourl;
	}
	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}
	public String getEtnum() {
		return etnum;
	}
	public void setEtnum(String etnum) {
		this.etnum = etnum;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getUserlocknine() {
		return userlocknine;
	}
	public void setUserlocknine(String userlocknine) {
		this.userlocknine = userlocknine;
	}
	public String getUserlockpwd() {
		return userlockpwd;
	}
	public void setUserlockpwd(String userlockpwd) {
		this.userlockpwd = userlockpwd;
	}
	public String getSimcardno() {
		return simcardno;
	}
	public void setSimcardno(String simcardno) {
		this.simcardno = simcardno;
	}
	public int getGrantcount() {
		return grantcount;
	}
	public void setGrantcount(int grantcount) {
		this.grantcount = grantcount;
	}
	public int getCertstatus() {
		return certstatus;
	}
	public void setCertstatus(int certstatus) {
		this.certstatus = certstatus;
	}
	public String getTruename() {
		return truename;
	}
	public void setTruename(String truename) {
		this.truename = truename;
	}
	public String getCerttype() {
		return certtype;
	}
	public void setCerttype(String certtype) {
		this.certtype = certtype;
	}
	/**
	 * The accessor names keep the double-underscore prefix, so JavaBeans-style tools expose the
	 * property as __loginRandomcode.
	 */
	public String get__loginRandomcode() {
		return __loginRandomcode;
	}
	public void set__loginRandomcode(String __loginRandomcode) {
		this.__loginRandomcode = __loginRandomcode;
	}
	
	
	
	
	
	
}
