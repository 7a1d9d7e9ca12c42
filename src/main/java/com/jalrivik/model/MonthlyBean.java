/*
 * Serializable record of a monthly fee: beneficiary contact, account, photo and time strings, the
 * kf-prefixed fields, and payment numbers for a year and month. Three constructors fill different
 * subsets: beneficiary details only, beneficiary details with pay type and fee, or only the
 * payment numbers. Each leaves the other fields at Java defaults (null, 0 or 0.0). Every one of
 * the eighteen fields has a plain getter and setter, so a partly filled bean can be completed
 * later.
 */
package com.jalrivik.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and data serialized by the old shape will no longer deserialize.
 */
public class MonthlyBean implements Serializable {

    /**
     * Fields are package-private, so other classes in com.jalrivik.model can read and write them
     * directly without going through the setters.
     */
    String beneficiary;
    String beneficmobile;
    String beneficaccount;
    String beneficname;
    String beneficphoto;
    /**
     * Start and end times are kept as raw strings; nothing in this class parses, compares or
     * checks their format.
     */
    String benefictime;
    int paytype;
    int year;
    int month;
    int paymethod;
    int paytime;
    /**
     * Stored as a binary double and never rounded here, so sums can drift; for example 0.1 + 0.2
     * gives 0.30000000000000004 rather than 0.3.
     */
    double monthfee;
    String beneficendtime;
    String lastflag;
    String kfgrantid;
    String kfuserid;
    String kfusermemo;
    String kfusername;

    /**
     * Leaves paytype, year, month, paymethod and paytime at 0 and monthfee at 0.0, so a caller
     * reading them cannot tell "not set" from a real zero.
     */
    public MonthlyBean(String beneficiary, String beneficmobile, String beneficaccount, String beneficname, String beneficphoto, String benefictime, String beneficendtime, String lastflag, String kfgrantid, String kfuserid, String kfusermemo, String kfusername) {
        this.beneficiary = beneficiary;
        this.beneficmobile = beneficmobile;
        this.beneficaccount = beneficaccount;
        this.beneficname = beneficname;
        this.beneficphoto = beneficphoto;
        this.benefictime = benefictime;
        this.beneficendtime = beneficendtime;
        this.lastflag = lastflag;
        this.kfgrantid = kfgrantid;
        this.kfuserid = kfuserid;
        this.kfusermemo = kfusermemo;
        this.kfusername = kfusername;
    }

    /**
     * Same beneficiary fields as the constructor above, plus paytype and monthfee, which sit
     * between lastflag and kfgrantid in the argument list; year, month, paymethod and paytime stay
     * 0.
     */
    public MonthlyBean(String beneficiary, String beneficmobile, String beneficaccount, String beneficname, String beneficphoto, String benefictime, String beneficendtime, String lastflag, int paytype,double monthfee, String kfgrantid, String kfuserid, String kfusermemo, String kfusername) {
        this.beneficiary = beneficiary;
        this.beneficmobile = beneficmobile;
        this.beneficaccount = beneficaccount;
        this.beneficname = beneficname;
        this.beneficphoto = beneficphoto;
        this.benefictime = benefictime;
        this.beneficendtime = beneficendtime;
        this.lastflag = lastflag;
        this.paytype = paytype;
        this.monthfee = monthfee;
        this.kfgrantid = kfgrantid;
        this.kfuserid = kfuserid;
        this.kfusermemo = kfusermemo;
        this.kfusername = kfusername;
    }

    /**
     * Sets only the payment numbers, so every String field, such as beneficiary or kfuserid, stays
     * null and its getter returns null.
     */
    public MonthlyBean(int paytype, int year, int month, int paymethod, int paytime,double monthfee) {
        this.paytype = paytype;
        this.year = year;
        this.month = month;
        this.paymethod = paymethod;
        this.paytime = paytime;
        this.monthfee = monthfee;
    }

    public String getBeneficiary() {
        return beneficiary;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }

    public String getBeneficmobile() {
        return beneficmobile;
    }

    public void setBeneficmobile(String beneficmobile) {
        this.beneficmobile = beneficmobile;
    }

    public String getBeneficaccount() {
        return beneficaccount;
    }

    public void setBeneficaccount(String beneficaccount) {
        this.beneficaccount = beneficaccount;
    }

    public String getBeneficname() {
        return beneficname;
    }

    public void setBeneficname(String beneficname) {
        this.beneficname = beneficname;
    }

    public String getBeneficphoto() {
        return beneficphoto;
    }

    public void setBeneficphoto(String beneficphoto) {
        this.beneficphoto = beneficphoto;
    }

    public String getBenefictime() {
        return benefictime;
    }

    public void setBenefictime(String benefictime) {
        this.benefictime = benefictime;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public double getMonthfee() {
        return monthfee;
    }

    /**
     * Takes any double, including negative values or NaN; no check is made.
     */
    public void setMonthfee(double monthfee) {
        this.monthfee = monthfee;
    }

    public String getBeneficendtime() {
        return beneficendtime;
    }

    public void setBeneficendtime(String beneficendtime) {
        this.beneficendtime = beneficendtime;
    }

    public String getLastflag() {
        return lastflag;
    }

    public void setLastflag(String lastflag) {
        this.lastflag = lastflag;
    }

    public String getKfgrantid() {
        return kfgrantid;
    }

    public void setKfgrantid(String kfgrantid) {
        this.kfgrantid = kfgrantid;
    }

    public String getKfuserid() {
        return kfuserid;
    }

    public void setKfuserid(String kfuserid) {
        this.kfuserid = kfuserid;
    }

    public String getKfusermemo() {
        return kfusermemo;
    }

    public void setKfusermemo(String kfusermemo) {
        this.kfusermemo = kfusermemo;
    }

    public String getKfusername() {
        return kfusername;
    }

    public void setKfusername(String kfusername) {
        this.kfusername = kfusername;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    /**
     * Any int is accepted, for example 0 or 13, because no range check is made.
     */
    public void setMonth(int month) {
        this.month = month;
    }

    public int getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(int paymethod) {
        this.paymethod = paymethod;
    }

    public int getPaytime() {
        return paytime;
    }

    public void setPaytime(int paytime) {
        this.paytime = paytime;
    }
}
